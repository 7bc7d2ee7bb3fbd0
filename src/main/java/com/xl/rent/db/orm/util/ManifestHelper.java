/*
 * Reads the ORM settings from the application's manifest meta-data and falls back to a default for
 * each: database name rent.db, version 1, query logging off.
 */
package com.xl.rent.db.orm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * ORM settings from the manifest meta-data DATABASE, VERSION and QUERY_LOG.
 */
public class ManifestHelper {

    public static String getDatabaseName(Context context) {
        Object name = getMetaData(context, "DATABASE");
        return name != null ? name.toString() : "rent.db";
    }

    public static int getDatabaseVersion(Context context) {
        Object version = getMetaData(context, "VERSION");
        // Only a positive Integer is taken; a missing key, a string value or 0 all give 1.
        return version instanceof Integer && (Integer) version > 0 ? (Integer) version : 1;
    }

    public static boolean getDebugEnabled(Context context) {
        Object debug = getMetaData(context, "QUERY_LOG");
        return debug instanceof Boolean && (Boolean) debug;
    }

    private static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null ? meta.get(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
