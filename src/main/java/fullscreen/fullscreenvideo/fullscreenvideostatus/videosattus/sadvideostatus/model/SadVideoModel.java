package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model;

/**
 * One video of the API's data list (read by Gson) or of the downloads table. An ad marker has
 * isAd set and no video fields.
 */
public class SadVideoModel {
    private String id;
    private String name;
    private String view;
    private String imgurl;
    private String videourl;
    private boolean isAd;

    public SadVideoModel() {
    }

    public SadVideoModel(String id, String name, String view, String imgurl, String videourl) {
        this.id = id;
        this.name = name;
        this.view = view;
        this.imgurl = imgurl;
        this.videourl = videourl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getView() {
        return view;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public boolean getIsAd() {
        return isAd;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }
}
