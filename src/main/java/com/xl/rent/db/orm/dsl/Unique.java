/*
 * Marker annotation kept at runtime, readable by reflection.
 */
package com.xl.rent.db.orm.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {
}
