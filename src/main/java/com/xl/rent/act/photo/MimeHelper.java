package com.xl.rent.act.photo;

/**
 * MIME type helpers for the album picker.
 */
public class MimeHelper {
    /**
     * Splits "image/jpeg" into {"image", "jpeg"}; null when the text is not of the form type/subtype.
     */
    public static String[] getMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        // A slash at index 0 means an empty type, and a trailing slash means an empty subtype.
        // "/png" and "image/" both give null. Only the first slash splits, so "a/b/c" gives {"a",
        // "b/c"}.
        if (slash <= 0 || slash == mimeType.length() - 1) {
            return null;
        }
        return new String[]{mimeType.substring(0, slash), mimeType.substring(slash + 1)};
    }
}
