package com.xl.rent.act.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * BitmapFactory that survives running out of memory: it retries with a coarser sample size and
 * gives null when even that fails.
 */
public class SafeBitmapFactory {
    private static final int MAX_RETRY = 3;

    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        for (int i = 0; ; i++) {
            try {
                return BitmapFactory.decodeFile(path, opts);
            } catch (OutOfMemoryError e) {
                // Null opts cannot be coarsened, so the first OutOfMemoryError gives null.
                // Otherwise there are four attempts in all, at the caller's size and then at 2, 4
                // and 8 times it (from 1). The caller's opts is changed.
                if (opts == null || i >= MAX_RETRY) {
                    return null;
                }
                opts.inSampleSize = Math.max(1, opts.inSampleSize) * 2;
            }
        }
    }
}
