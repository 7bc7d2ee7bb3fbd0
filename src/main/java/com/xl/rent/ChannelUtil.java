/*
 * Reads the distribution channel name from the app's manifest meta-data. It falls back to the
 * caller's default when that entry is absent, empty or unreadable.
 */
package com.xl.rent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Distribution channel from the manifest meta-data "UMENG_CHANNEL".
 */
public class ChannelUtil {

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("UMENG_CHANNEL");
                // A non-text value, such as a number, is accepted through toString, and empty text
                // counts as missing.
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            // Any failure is only logged and falls through to the default, so the caller always
            // gets a value back.
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
