/*
 * Maps Java field types to the SQL column type names the ORM declares for them.
 */
package com.xl.rent.db.orm.util;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TypeBuilder {
	/**
	 * Keys are exact Class objects, so lookup matches neither subclasses nor interfaces. Boxed and
	 * primitive types need their own entries, and the three date types map to a nullable INTEGER
	 * column.
	 */
	public static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();
	static {
		TYPES.put(byte.class, "INTEGER");
		TYPES.put(boolean.class, "INTEGER");
		TYPES.put(short.class, "INTEGER");
		TYPES.put(int.class, "INTEGER");
		TYPES.put(long.class, "INTEGER");
		TYPES.put(float.class, "REAL");
		TYPES.put(double.class, "REAL");
		TYPES.put(Boolean.class, "INTEGER");
		TYPES.put(Integer.class, "INTEGER");
		TYPES.put(Long.class, "INTEGER");
		TYPES.put(Byte.class, "INTEGER");
		TYPES.put(Short.class, "INTEGER");
		TYPES.put(Float.class, "REAL");
		TYPES.put(Double.class, "REAL");
		TYPES.put(byte[].class, "BLOB");
		TYPES.put(String.class, "TEXT");
		TYPES.put(char.class, "TEXT");
		TYPES.put(Date.class, "INTEGER NULL");
		TYPES.put(java.sql.Date.class, "INTEGER NULL");
		TYPES.put(Calendar.class, "INTEGER NULL");
	}

	public static String getColumnType(Class<?> type) {
		// Returns an empty string, not null, for any unmapped type such as a List or an enum.
		return TYPES.containsKey(type) ? TYPES.get(type) : "";
	}
}
