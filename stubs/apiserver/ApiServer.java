// Stand-in for the app's video API and update server (https://updates.example, videoapi.example,
// videoapp.example and status-api.example, which can't be had here). It serves their four paths on
// 127.0.0.1:443 (and :80) from a data file (data.json beside it, or one handed in), computing each
// answer from the data and the request, and the thumbnails that the data lists (thumbs/ beside it,
// over http). The JVM's jdk.net.hosts.file points the host names here; the https key
// comes from the stub.keystore and stub.password properties (pom.xml, build/prepare.sh).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
    static final int PAGE_SIZE = 8;

    static class Video {
        String id;
        String name;
        String view;
        String imgurl;
        String videourl;
        String artist_id;
        String category_id;
    }

    static class Data {
        List<Video> videos = new ArrayList<>();
        /** Update record by package name. */
        Map<String, JsonObject> updates = new HashMap<>();
    }

    private final Data data;
    private final HttpServer http;
    private final HttpsServer https;
    private int failures;
    private volatile int pageSize = PAGE_SIZE;

    /** Serves the data.json shipped beside this class. */
    public static ApiServer start() throws Exception {
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new ApiServer(reader);
        }
    }

    public ApiServer(Reader dataFile) throws Exception {
        data = new Gson().fromJson(dataFile, Data.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this);
            server.start();
        }
    }

    static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The next count API requests (thumbnails aside) are answered with a 500 and a text body. */
    public synchronized void failNext(int count) {
        failures = count;
    }

    /** The lists are answered with the given number of videos a page from now on. */
    public void pageSize(int videos) {
        pageSize = videos;
    }

    private synchronized boolean takeFailure() {
        if (failures == 0) {
            return false;
        }
        failures--;
        return true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/thumbs/") && ApiServer.class.getResource(path.substring(1)) != null) {
            try (InputStream image = ApiServer.class.getResourceAsStream(path.substring(1))) {
                send(exchange, 200, "image/png", readAll(image));
            }
        } else if (takeFailure()) {
            send(exchange, 500, "text/plain", "Server error");
        } else if (path.equals("/app_update")) {
            send(exchange, 200, "application/json", update(params.get("package_name")));
        } else if (path.equals("/admin_panel/api/deenew_api.php") || path.equals("/admin/api/deenew_api.php")
                || path.equals("/admin/api/status_api.php")) {
            String answer = videos(params);
            if (answer == null) {
                send(exchange, 400, "text/plain", "Unknown req");
            } else {
                send(exchange, 200, "application/json", answer);
            }
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    String update(String packageName) {
        JsonObject answer = new JsonObject();
        JsonObject record = packageName == null ? null : data.updates.get(packageName);
        answer.addProperty("flag", record != null);
        if (record != null) {
            answer.add("data", record);
        }
        return answer.toString();
    }

    /** statuslist filters by artist_id or category_id; popularstatus orders by views, most first. */
    String videos(Map<String, String> params) {
        List<Video> selected = new ArrayList<>();
        String req = params.get("req");
        if ("statuslist".equals(req)) {
            for (Video video : data.videos) {
                if (matches(params.get("artist_id"), video.artist_id) && matches(params.get("category_id"), video.category_id)) {
                    selected.add(video);
                }
            }
        } else if ("popularstatus".equals(req)) {
            selected.addAll(data.videos);
            Collections.sort(selected, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video b) {
                    return Long.compare(Long.parseLong(b.view), Long.parseLong(a.view));
                }
            });
        } else {
            return null;
        }
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        int from = Math.min(selected.size(), (page - 1) * pageSize);
        int to = Math.min(selected.size(), from + pageSize);
        Map<String, Object> answer = new HashMap<>();
        answer.put("data", selected.subList(from, to));
        return new Gson().toJson(answer);
    }

    static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
