package com.xl.rent.act.photo;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides which media rows the album picker lists. The picker looks its filter up by the
 * "SHOW_MEDIA" extra (default 1 = images only).
 */
public class MediaFileFilter {
    public static final Map<Integer, MediaFileFilter> MEDIA_FILTER_MAP = new HashMap<Integer, MediaFileFilter>();

    static {
        // Only key 1 is registered; looking up any other "SHOW_MEDIA" value gives null.
        MEDIA_FILTER_MAP.put(1, new MediaFileFilter());
    }

    /**
     * @return true when the row with this MIME type must be left out
     */
    public boolean filter(String mimeType) {
        String[] type = MimeHelper.getMimeType(mimeType);
        // A null or malformed MIME type is left out as well as any non-image type.
        return type == null || !"image".equals(type[0]);
    }

    public boolean showImage() {
        return true;
    }
}
