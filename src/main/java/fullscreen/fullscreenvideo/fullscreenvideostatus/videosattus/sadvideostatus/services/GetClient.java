package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one AsyncHttpClient that every request of the app goes through.
 */
public class GetClient {
    private static AsyncHttpClient client;

    public static AsyncHttpClient MyClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
}
