/*
 * Callbacks DBInterface invokes before saving and after inflating objects.
 */
package com.xl.rent.db.orm;

public interface DBObj {
    public void preSave();
    public void afterLoad();
}
