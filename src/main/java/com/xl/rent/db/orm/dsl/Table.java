/*
 * Fields of such types are loaded through their stored id.
 */
package com.xl.rent.db.orm.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
}
