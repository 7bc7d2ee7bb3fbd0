/*
 * Opens the per-user database file named by DBContext.getDBName, taking the cursor factory's debug
 * flag and the schema version from the manifest. Creating and upgrading the schema are handed to
 * SchemaGenerator, with elapsed milliseconds logged. getDB opens the writable database once and
 * hands back that same instance afterwards.
 */
package com.xl.rent.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xl.rent.db.orm.util.ManifestHelper;
import com.xl.rent.db.orm.util.SugarCursorFactory;
import com.xl.rent.log.QLog;

public class DBOpenHelper extends SQLiteOpenHelper {

    private final SchemaGenerator schemaGenerator;

    private SQLiteDatabase sqLiteDatabase;

    public DBOpenHelper(Context context, long uid) {
        // Raising the manifest version makes the next open call onUpgrade with the old and new
        // numbers.
        super(context, DBContext.getDBName(context, uid), new SugarCursorFactory(ManifestHelper.getDebugEnabled(context)), ManifestHelper.getDatabaseVersion(context));
        schemaGenerator = new SchemaGenerator(context);
        QLog.d("db.openhelper", "construct");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        long begin = System.currentTimeMillis();
        schemaGenerator.createDatabase(sqLiteDatabase);
        QLog.d("db.onCreate", "elapse " + (System.currentTimeMillis() - begin));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        long begin = System.currentTimeMillis();
        schemaGenerator.doUpgrade(sqLiteDatabase, oldVersion, newVersion);
        QLog.d("db.onUpgrade", " ov " + oldVersion + " nv " + newVersion + " elapse " + (System.currentTimeMillis() - begin));
    }

    /**
     * Synchronized so that concurrent first calls open only one connection.
     */
    public synchronized SQLiteDatabase getDB() {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = getWritableDatabase();
        }
        return sqLiteDatabase;
    }
}
