/*
 * Maps objects to SQLite rows by reflection, all through the helper's single cached writable
 * connection. Saving runs the preSave hook, copies table fields into ContentValues, inserts with
 * replace-on-conflict and writes the new row id back into the object. Loading builds each row's
 * object with its no-argument constructor, fills fields from the cursor, loads fields whose type
 * carries @Table by their stored id, then runs afterLoad. Batch save and delete wrap their loops
 * in one transaction.
 */
package com.xl.rent.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xl.rent.db.orm.dsl.Table;
import com.xl.rent.db.orm.util.NamingHelper;
import com.xl.rent.db.orm.util.ReflectionUtil;
import com.xl.rent.log.QLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DBInterface {

    DBOpenHelper db;

    public DBInterface(DBOpenHelper helper) {
        this.db = helper;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either falls back to the name derived
     * from the class.
     */
    String getTable(String tableName, Class type) {
        return TextUtils.isEmpty(tableName) ? NamingHelper.toSQLName(type) : tableName;
    }

    /**
     * Passing a null where clause makes SQLite delete every row in the table.
     */
    public <T> void deleteAll(String tableName, Class<T> type) {
        SQLiteDatabase sqLiteDatabase = db.getDB();
        sqLiteDatabase.delete(getTable(tableName, type), null, null);
    }

    public <T> void deleteAll(String tableName, Class<T> type, String whereClause, String... whereArgs) {
        SQLiteDatabase sqLiteDatabase = db.getDB();
        sqLiteDatabase.delete(getTable(tableName, type), whereClause, whereArgs);
    }

    /**
     * Deletes all the records in list. This will be done in a transaction so that if one fails everything will be rolled back.
     *
     * @param objects that needs to be deleted.
     */
    public <T> void deleteAll(String tableName, Collection<T> objects) {
        SQLiteDatabase sqLiteDatabase = db.getDB();
        try {
            // Any exception is logged and swallowed; since setTransactionSuccessful is then
            // skipped, endTransaction rolls back the whole batch and the caller is not told.
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.setLockingEnabled(false);
            for (T object : objects) {
                // getDB returns the same cached connection, so each delete joins the open
                // transaction.
                delete(db.getDB(), tableName, object);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            QLog.d(this, "Error in saving in transaction " + e.getMessage());
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.setLockingEnabled(true);
        }
    }


    /**
     * Deletes the reference from Database.
     *
     * @param object record that needs to be deleted.
     */
    void delete(SQLiteDatabase db, String tableName, Object object) {
        // The object must extend DBObjBase, otherwise the cast throws; its dbid is matched as a
        // string argument.
        deleteAll(tableName, object.getClass(), "dbid=?", String.valueOf(((DBObjBase) object).dbid));
    }


    /**
     * Saves all the records in list. This will be done in a transaction so that if one fails everything will be rolled back.
     *
     * @param objects list of records that needs to be saved.
     */
    public <T> void saveInTx(String tableName, Collection<T> objects) {
        SQLiteDatabase sqLiteDatabase = db.getDB();
        try {
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.setLockingEnabled(false);
            for (T object : objects) {
                // With an empty tableName each object's table is derived from its own class.
                save(db.getDB(), tableName, object);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            QLog.d(this, "Error in saving in transaction " + e.getMessage());
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.setLockingEnabled(true);
        }
    }


    public <T> List<T> listAll(String tableName, Class<T> type) {
        // Null selection, grouping, ordering and limit return every row in the order SQLite yields
        // them.
        return (List<T>) find(tableName, type, null, null, null, null, null);
    }

    public <T> T findById(String tableName, Class<T> type, Long id) {
        // The "1" limit stops after the first match; no match gives null.
        List<T> list = (List<T>) find(tableName, type, "dbid=?", new String[]{String.valueOf(id)}, null, null, "1");
        return list.isEmpty() ? null : (T) list.get(0);
    }

    /**
     * Runs the statement without returning rows.
     */
    public void executeQuery(String query, String... arguments) {
        db.getDB().execSQL(query, arguments);
    }

    public <T> List<T> find(String tableName, Class<T> type, String whereClause, String[] whereArgs) {
        return (List<T>) find(tableName, type, whereClause, whereArgs, null, null, null);
    }

    public <T> List<T> find(String tableName, Class<T> type, String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        SQLiteDatabase sqLiteDatabase = db.getDB();
        List<T> toRet = new ArrayList<T>();
        // A null column list selects all columns; having is always null.
        Cursor c = sqLiteDatabase.query(
                getTable(tableName, type),
                null,
                whereClause,
                whereArgs,
                groupBy,
                null,
                orderBy,
                limit
        );
        try {
            // If constructing or inflating a row throws, the error is printed and the rows built
            // so far are returned; the cursor is still closed in finally.
            while (c.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) type.getDeclaredConstructor().newInstance();
                inflate(c, entity);
                toRet.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return toRet;
    }

    public <T> List<T> findWithQuery(Class<T> type, String query, String... arguments) {
        SQLiteDatabase sqLiteDatabase = db.getDB();
        List<T> toRet = new ArrayList<T>();
        Cursor c = sqLiteDatabase.rawQuery(query, arguments);
        try {
            while (c.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) type.getDeclaredConstructor().newInstance();
                inflate(c, entity);
                toRet.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return toRet;
    }

    public long save(Object object) {
        // An empty tableName makes the table name come from the object's class.
        return save(db.getDB(), "", object);
    }

    long save(SQLiteDatabase db, String tableName, Object object) {
        // The hook runs before fields are read, so its changes reach the stored row.
        if (object instanceof DBObj) {
            ((DBObj) object).preSave();
        }
        List<Field> columns = ReflectionUtil.getTableFields(object.getClass());
        ContentValues values = new ContentValues(columns.size());
        for (Field column : columns) {
            ReflectionUtil.addFieldValueToColumn(values, column, object);
        }
        // CONFLICT_REPLACE deletes any row clashing on a unique or primary key and inserts the new
        // one; the result is the new row id, or -1 on error.
        long id = db.insertWithOnConflict(getTable(tableName, object.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The returned id is written back even when it is -1.
        ReflectionUtil.setFieldValueForId(object, id);
        QLog.d(this, object.getClass().getSimpleName() + " saved : " + id);
        return id;
    }

    public void inflate(Cursor cursor, Object object) {
        List<Field> columns = ReflectionUtil.getTableFields(object.getClass());
        for (Field field : columns) {
            // Such a field's column holds the referenced row's id: 0 or less gives null, otherwise
            // findById runs a separate query against the class-derived table, inflating nested
            // objects recursively.
            if (field.getType().isAnnotationPresent(Table.class)) {
                try {
                    long id = cursor.getLong(cursor.getColumnIndex(NamingHelper.toSQLName(field)));
                    field.set(object, id > 0 ? findById("", field.getType(), id) : null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                ReflectionUtil.setFieldValueFromCursor(cursor, field, object);
            }
        }
        // Runs only after every field has been set.
        if (object instanceof DBObj) {
            ((DBObj) object).afterLoad();
        }
    }


}
