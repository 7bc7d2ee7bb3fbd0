/*
 * SQLite ON CONFLICT algorithm choices, selected through UniqueConstraints.clause().
 */
package com.xl.rent.db.orm.dsl;

public enum ConflictClause {
    ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
