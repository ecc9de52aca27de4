package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import java.io.Serializable;

/**
 * One sticker of a pack: its image file in the pack's assets folder.
 */
public class Sticker implements Serializable {
    /**
     * A file name inside assets/<identifier>/ of its pack, such as 1.webp.
     */
    public final String imageFileName;

    Sticker(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
