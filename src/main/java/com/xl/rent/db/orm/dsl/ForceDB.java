/*
 * Runtime marker; DBObjBase.dbid carries it despite being transient.
 */
package com.xl.rent.db.orm.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForceDB {
}
