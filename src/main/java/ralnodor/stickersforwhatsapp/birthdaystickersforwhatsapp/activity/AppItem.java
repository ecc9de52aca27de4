/*
 * A plain record for one listed app: an image file name, a title and a subtitle; CategoryAdapter
 * uses only the image name and the title.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

public class AppItem {
    private String imageName;
    private String title;
    private String subtitle;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
