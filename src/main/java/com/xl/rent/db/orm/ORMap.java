/*
 * Static registry of mapped classes: registerClass adds each class to a list and to a map keyed by
 * table name. The singleton only exposes these shared static collections.
 */
package com.xl.rent.db.orm;

import com.xl.rent.db.orm.util.NamingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ORMap {

    public static final String TableKeyId = "dbid";

    private static ORMap sIns;

    public static ORMap getInstance() {
        if (sIns == null) {
            synchronized (ORMap.class) {
                if (sIns == null) {
                    sIns = new ORMap();
                }
            }
        }
        return sIns;
    }

    /**
     * Registering a class twice adds a duplicate list entry while the map entry is overwritten.
     */
    public static void registerClass(Class c) {
        mappedClasses.add(c);
        orMaps.put(NamingHelper.toSQLName(c), c);
    }

    public static void registerClass(String key, Class c) {
        mappedClasses.add(c);
        orMaps.put(key, c);
    }

    /**
     * Getters hand out these live collections, so callers see later registrations.
     */
    static Map<String, Class> orMaps = new HashMap<>();
    static List<Class> mappedClasses = new ArrayList<>();


    public List<Class> getDomainClass() {
        return mappedClasses;
    }

    public Map<String, Class> getTables() {
        return orMaps;
    }

}
