/*
 * Bundles one user's database: the constructor opens a helper on a file named from the uid and
 * wraps it in a DBInterface, and close shuts the helper's cached connection.
 */
package com.xl.rent.db.orm;

import android.content.Context;

import com.xl.rent.db.orm.util.ManifestHelper;

public class DBContext {
    DBInterface dbInterface;
    private DBOpenHelper openHelper;
    private Context context;
    private long uid;

    public DBContext(Context context, long uid) {
        this.context = context;
        this.uid = uid;
        openHelper = new DBOpenHelper(context, uid);
        dbInterface = new DBInterface(openHelper);
    }

    /**
     * For uid 42 and a manifest name "app.db", this yields "42_app.db".
     */
    public static String getDBName(Context context, long uid) {
        return uid + "_" + ManifestHelper.getDatabaseName(context);
    }

    public void close() {
        if (openHelper != null) {
            openHelper.getDB().close();
        }
    }

    public DBOpenHelper getOpenHelper() {
        return openHelper;
    }

    public DBInterface getDbInterface() {
        return dbInterface;
    }
}
