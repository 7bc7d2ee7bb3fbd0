/*
 * Derives SQL identifiers for the ORM from Java fields and classes. An explicit Column or Table
 * annotation name wins; otherwise the Java name is turned into upper snake case by
 * toSQLNameDefault.
 */
package com.xl.rent.db.orm.util;

import com.xl.rent.db.orm.dsl.Column;
import com.xl.rent.db.orm.dsl.Table;

import java.lang.reflect.Field;

public class NamingHelper {

	/**
	 * Upper-cases each letter and digit. It puts an underscore before a capital that follows a
	 * lower-case letter, or that starts a new word after a run of capitals: userName becomes
	 * USER_NAME and URLPath becomes URL_PATH. Any other character after the first, such as an
	 * underscore, is dropped, so my_field becomes MYFIELD, while _id in any case stays _id.
	 */
	public static String toSQLNameDefault(String fieldName) {
		String dbName = "";;
		if (fieldName.equalsIgnoreCase("_id")) {
			dbName = "_id";
		} else {
			StringBuilder sb = new StringBuilder();
			char[] buf = fieldName.toCharArray();
			for (int i = 0; i < buf.length; i++) {
				char c0 = (i > 0 ? buf[i - 1] : 0);
				char c1 = buf[i];
				char c2 = (i < buf.length - 1 ? buf[i + 1] : 0);
				boolean b0 = (i == 0);
				if (b0 || Character.isLowerCase(c1) || Character.isDigit(c1)) {
					sb.append(Character.toUpperCase(c1));
				} else if (Character.isUpperCase(c1)) {
					if (Character.isLetterOrDigit(c0)) {
						if (Character.isLowerCase(c0)) {
							sb.append('_').append(c1);
						} else if (c2 > 0 && Character.isLowerCase(c2)) {
							sb.append('_').append(c1);
						} else {
							sb.append(c1);
						}
					} else {
						sb.append(c1);
					}
				}
			}
			dbName = sb.toString();
		}
		return dbName;
	}

	public static String toSQLName(Field field) {
		String dbName = "";
		if (field.isAnnotationPresent(Column.class)) {
			Column col = field.getAnnotation(Column.class);
			dbName = col.name();
		} else {
			dbName = toSQLNameDefault(field.getName());
		}
		return dbName;
	}

	public static String toSQLName(Class<?> clazz) {
		String dbName = "";
		if (clazz.isAnnotationPresent(Table.class)) {
			Table tableAnno = (Table) clazz.getAnnotation(Table.class);
			// An empty Table name counts as unset and falls back to the class's simple name.
			if (!"".equals(tableAnno.name())) {
				dbName = tableAnno.name();
			} else {
				dbName = toSQLNameDefault(clazz.getSimpleName());
			}
		} else {
			dbName = toSQLNameDefault(clazz.getSimpleName());
		}
		return dbName;
	}

	

}
