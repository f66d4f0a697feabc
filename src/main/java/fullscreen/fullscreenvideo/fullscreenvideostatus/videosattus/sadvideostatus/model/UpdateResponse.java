/*
 * Gson fills these fields by reflection and the getters only read them, so there are no setters;
 * an absent key leaves its field false or null.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model;

/**
 * The update server's answer, read by Gson: {"flag": true, "data": {"versionCode": "7", ...}}.
 */
public class UpdateResponse {
    private boolean flag;
    private Data data;

    public boolean getFlag() {
        return flag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The version code stays the JSON string, e.g. "7", so comparing it with an int version
         * needs a parse first.
         */
        private String versionCode;
        private String api_key;
        private String param_key;
        private String redirectUrl;

        public String getVersionCode() {
            return versionCode;
        }

        public String getApi_key() {
            return api_key;
        }

        public String getParam_key() {
            return param_key;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
