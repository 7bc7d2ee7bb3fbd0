/*
 * Turns the table classes registered in ORMap into SQLite schema. createDatabase issues one CREATE
 * TABLE IF NOT EXISTS per registered name and class pair. doUpgrade brings an existing database in
 * line by creating tables that have no columns yet and adding each field column a table lacks.
 * Columns come from ReflectionUtil.getTableFields, and their names and types from NamingHelper and
 * TypeBuilder, the same sources the row mapping uses, so stored rows and schema agree. Every
 * statement is logged under db.schema before it runs.
 */
package com.xl.rent.db.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xl.rent.db.orm.dsl.NotNull;
import com.xl.rent.db.orm.dsl.Unique;
import com.xl.rent.db.orm.dsl.UniqueConstraints;
import com.xl.rent.db.orm.util.NamingHelper;
import com.xl.rent.db.orm.util.ReflectionUtil;
import com.xl.rent.db.orm.util.TypeBuilder;
import com.xl.rent.log.QLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates one table per class registered in ORMap; an upgrade creates missing tables and adds
 * missing columns.
 */
public class SchemaGenerator {

    /**
     * The context is not used; the generator holds no state.
     */
    public SchemaGenerator(Context context) {
    }

    public void createDatabase(SQLiteDatabase db) {
        for (Map.Entry<String, Class> table : ORMap.getInstance().getTables().entrySet()) {
            createTable(db, table.getKey(), table.getValue());
        }
    }

    /**
     * oldVersion and newVersion are not read: each upgrade compares the live schema with the
     * current classes, so it does the same whatever the version step. Columns no longer mapped
     * stay in the table.
     */
    public void doUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Map.Entry<String, Class> table : ORMap.getInstance().getTables().entrySet()) {
            Set<String> existing = getColumns(db, table.getKey());
            if (existing.isEmpty()) {
                createTable(db, table.getKey(), table.getValue());
                continue;
            }
            for (Field field : ReflectionUtil.getTableFields(table.getValue())) {
                String column = NamingHelper.toSQLName(field);
                // Both sides are upper-cased, so a field named seq matches an existing SEQ column.
                // An added column carries only its type, without the NOT NULL or UNIQUE markers
                // that createTable would give it.
                if (!existing.contains(column.toUpperCase())) {
                    String sql = "ALTER TABLE " + table.getKey() + " ADD COLUMN " + column + " "
                            + TypeBuilder.getColumnType(field.getType());
                    QLog.d("db.schema", sql);
                    db.execSQL(sql);
                }
            }
        }
    }

    private Set<String> getColumns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<String>();
        Cursor c = db.rawQuery("SELECT name FROM pragma_table_info(?)", new String[]{table});
        try {
            while (c.moveToNext()) {
                columns.add(c.getString(0).toUpperCase());
            }
        } finally {
            c.close();
        }
        return columns;
    }

    private void createTable(SQLiteDatabase db, String table, Class<?> type) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (Field field : ReflectionUtil.getTableFields(type)) {
            String column = NamingHelper.toSQLName(field);
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(column).append(' ');
            // The id column becomes SQLite's auto-incrementing row key, with no other type or
            // constraint; ReflectionUtil leaves it out of writes for new rows so SQLite assigns
            // it.
            if (ORMap.TableKeyId.equalsIgnoreCase(column)) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sb.append(TypeBuilder.getColumnType(field.getType()));
            if (field.isAnnotationPresent(NotNull.class)) {
                sb.append(" NOT NULL");
            }
            if (field.isAnnotationPresent(Unique.class)) {
                sb.append(" UNIQUE");
            }
        }
        UniqueConstraints constraints = type.getAnnotation(UniqueConstraints.class);
        if (constraints != null) {
            // For TradeTipsEntity this appends ", UNIQUE(seq) ON CONFLICT REPLACE", so inserting a
            // row whose seq is already stored replaces that row. columnNames is copied into the
            // SQL as written.
            sb.append(", UNIQUE(").append(constraints.columnNames()).append(") ON CONFLICT ")
                    .append(constraints.clause().name());
        }
        sb.append(")");
        QLog.d("db.schema", sb.toString());
        db.execSQL(sb.toString());
    }
}
