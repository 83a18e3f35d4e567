// Replacement for PictureSelector v2's PictureMimeType (library not served): the media kinds the app picks.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    /** The MIME type a system picker is asked for, for a media kind. */
    public static String mimeType(int kind) {
        return kind == ofImage() ? "image/*" : "*/*";
    }
}
