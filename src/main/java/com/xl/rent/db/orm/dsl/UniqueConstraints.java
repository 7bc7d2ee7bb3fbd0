/*
 * Runtime annotation pairing a ConflictClause with a string of column names.
 */
package com.xl.rent.db.orm.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UniqueConstraints {
    ConflictClause clause();

    String columnNames();
}
