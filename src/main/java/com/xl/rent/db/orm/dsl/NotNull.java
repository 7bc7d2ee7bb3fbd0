/*
 * Marker annotation retained at runtime for detection through reflection.
 */
package com.xl.rent.db.orm.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
}
