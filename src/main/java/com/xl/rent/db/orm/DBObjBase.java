package com.xl.rent.db.orm;

import com.xl.rent.db.orm.dsl.ForceDB;

/**
 * Gives rows a dbid key used by delete and findById.
 */
public class DBObjBase {

    /**
     * The Database ID used to represent a record in the DB.
     */
    @ForceDB
    public transient long dbid;

}
