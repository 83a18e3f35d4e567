package com.obnenex.ui.emoji;

import java.io.Serializable;

/**
 * One emoji: the text code that goes into a post (for example "[em1]") and the drawable that
 * shows it. Two emojis are equal when their codes are.
 */
public class Emoji implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;
    /** A drawable resource id (the name stays: recent emojis are stored serialised). */
    private final int imageUri;

    public Emoji(String content, int imageResId) {
        this.content = content;
        this.imageUri = imageResId;
    }

    public String getContent() {
        return content;
    }

    /** The drawable resource id of the emoji's picture. */
    public int getImageResId() {
        return imageUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && content.equals(((Emoji) o).content);
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }
}
