/*
 * Maps between entity objects and SQLite rows by reflection. getTableFields decides, once per
 * class, which fields are columns. addFieldValueToColumn turns one field of an object into a
 * ContentValues entry for a write, and setFieldValueFromCursor does the reverse for a read, both
 * naming the column through NamingHelper. Values are stored so the two directions match: booleans
 * as 1 and 0, Date and Calendar as epoch milliseconds. The id column is handled apart: it is only
 * written when positive, and setFieldValueForId fills it in from a Long.
 */
package com.xl.rent.db.orm.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.xl.rent.db.orm.ORMap;
import com.xl.rent.db.orm.dsl.ForceDB;
import com.xl.rent.db.orm.dsl.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Field access for the ORM. A table column is every field (own and inherited) of a type known to
 * TypeBuilder that is not static, not @Ignore, and not transient unless @ForceDB.
 */
public class ReflectionUtil {
    /**
     * Cache of column fields per class, filled by getTableFields under its class-level lock; the
     * lists are unmodifiable, so all callers share one copy.
     */
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<Class<?>, List<Field>>();

    public static synchronized List<Field> getTableFields(Class<?> table) {
        List<Field> fields = sFields.get(table);
        if (fields == null) {
            List<Class<?>> chain = new ArrayList<Class<?>>();
            // Each class is inserted at the front, so the chain runs from the top superclass down.
            // For TradeTipsEntity it is DBObjBase, then TradeTipsEntity, and inherited columns
            // come first in the table.
            for (Class<?> c = table; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            fields = new ArrayList<Field>();
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields whose type TypeBuilder gives no column type for are skipped, so
                    // getColumnType alone decides which field types can be stored.
                    if (Modifier.isStatic(mod) || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)
                            || (Modifier.isTransient(mod) && !field.isAnnotationPresent(ForceDB.class))
                            || TypeBuilder.getColumnType(field.getType()).length() == 0) {
                        continue;
                    }
                    // Made accessible once here, so later get and set calls also work on private
                    // fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            fields = Collections.unmodifiableList(fields);
            sFields.put(table, fields);
        }
        return fields;
    }

    static boolean isIdField(Field field) {
        return ORMap.TableKeyId.equalsIgnoreCase(NamingHelper.toSQLName(field));
    }

    public static void addFieldValueToColumn(ContentValues values, Field field, Object object) {
        String column = NamingHelper.toSQLName(field);
        Object value;
        try {
            field.setAccessible(true);
            value = field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Any null or non-positive id is left out entirely rather than put as NULL or 0.
        if (isIdField(field)) {
            // A new row (id 0) gets its id from SQLite.
            if (value instanceof Number && ((Number) value).longValue() > 0) {
                values.put(column, ((Number) value).longValue());
            }
            return;
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            // Booleans go in as 1 or 0; setFieldValueFromCursor reads any non-zero value back as
            // true.
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Calendar) {
            values.put(column, ((Calendar) value).getTimeInMillis());
        } else {
            // Any other type, such as a Character, is stored as its String.valueOf text.
            values.put(column, String.valueOf(value));
        }
    }

    /**
     * Sets the first column field that NamingHelper names as the id column; an object without one
     * is left unchanged. Field.set unboxes the Long for a long field.
     */
    public static void setFieldValueForId(Object object, Long value) {
        for (Field field : getTableFields(object.getClass())) {
            if (isIdField(field)) {
                try {
                    field.set(object, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }

    public static void setFieldValueFromCursor(Cursor cursor, Field field, Object object) {
        int index = cursor.getColumnIndex(NamingHelper.toSQLName(field));
        // A column missing from the result, for example in a projected query, leaves the field as
        // it is.
        if (index < 0) {
            return;
        }
        // The checks are exact type matches, so a field type with no branch below is left
        // unchanged.
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                // A NULL read into a primitive field is ignored, so the field keeps its current
                // value, such as 0 on a fresh object.
                if (!type.isPrimitive()) {
                    field.set(object, null);
                }
            } else if (type == long.class || type == Long.class) {
                field.set(object, cursor.getLong(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(object, cursor.getInt(index));
            } else if (type == short.class || type == Short.class) {
                field.set(object, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(object, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(object, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(object, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(object, cursor.getDouble(index));
            } else if (type == byte[].class) {
                field.set(object, cursor.getBlob(index));
            } else if (type == String.class) {
                field.set(object, cursor.getString(index));
            } else if (type == char.class) {
                // A char is read as the first character of the stored text, matching the
                // String.valueOf write; empty text gives '\0'.
                String s = cursor.getString(index);
                field.set(object, s.length() > 0 ? s.charAt(0) : '\0');
            } else if (type == java.sql.Date.class) {
                field.set(object, new java.sql.Date(cursor.getLong(index)));
            } else if (type == Date.class) {
                field.set(object, new Date(cursor.getLong(index)));
            } else if (type == Calendar.class) {
                // Calendar.getInstance uses the default time zone and locale; only the instant
                // comes from the row.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(cursor.getLong(index));
                field.set(object, c);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
