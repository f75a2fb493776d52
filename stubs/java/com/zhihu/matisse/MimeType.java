package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Matisse's MimeType (com.zhihu.matisse.MimeType), not served here: the image types
 * the picker offers, each with its MIME type. The obfuscated name b_2 hands on to this class.
 */
public enum MimeType {
    /**
     * The real enum also lists video types (MP4, MPEG and others) and keeps file extensions per
     * type; this stub has image types only.
     */
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** The set the app picks from: every image type above. */
    public static Set<MimeType> a() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
