package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import java.io.Serializable;
import java.util.List;

/**
 * A sticker pack that the app ships, as contents.json lists it, with the bytes of its sticker files
 * and whether WhatsApp already has it.
 */
public class StickerPack implements Serializable {
    public final String identifier;
    public final String name;
    public final String publisher;
    /**
     * The whole pack travels serialized in intent extras, so Sticker must stay Serializable.
     */
    private final List<Sticker> stickers;
    /**
     * The sum of the pack's sticker file lengths, fixed at load time.
     */
    private final long totalSize;
    /**
     * This is false until the list's onResume asks WhatsApp, which happens again on every resume.
     */
    private boolean added;

    StickerPack(String identifier, String name, String publisher, List<Sticker> stickers, long totalSize) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.stickers = stickers;
        this.totalSize = totalSize;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isAdded() {
        return added;
    }

    void setAdded(boolean added) {
        this.added = added;
    }
}
