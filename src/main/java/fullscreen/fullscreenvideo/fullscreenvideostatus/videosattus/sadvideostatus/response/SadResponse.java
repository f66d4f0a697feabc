package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.response;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;

import java.util.List;

/**
 * A page of the video API, read by Gson: {"data": [video, ...]}.
 */
public class SadResponse {
    private List<SadVideoModel> data;

    public List<SadVideoModel> getData() {
        return data;
    }
}
