package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model;

/**
 * One cell of the category or celebrity grid: its name and a local drawable id.
 */
public class CategoryData {
    private String category;
    private int localimg;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getLocalimg() {
        return localimg;
    }

    public void setLocalimg(int localimg) {
        this.localimg = localimg;
    }
}
