/*
 * Keeps one lazily created instance per class and builds it through the class's no-argument
 * declared constructor, including a private one. This is how the logic classes obtain their
 * singletons.
 */
package com.xl.rent.business;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class LogicManager {
    private static Map<Class, Object> map = new HashMap<Class, Object>();

    protected LogicManager() {

    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> cls) {
        // Double-checked lookup: a first read without the lock, then a second read under the class
        // lock, so two threads cannot both construct an instance.
        Object source = map.get(cls);
        if (source == null) {
            synchronized (LogicManager.class) {
                source = map.get(cls);
                if (source == null) {
                    try {
                        Constructor c = cls.getDeclaredConstructor();
                        c.setAccessible(true);
                        source = c.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    map.put(cls, source);
                }
            }
        }
        return (T) source;
    }

    /**
     * After clearing, the next getInstance for any class builds a new object.
     */
    public static void clearAllInstances() {
        synchronized (LogicManager.class) {
            map.clear();
        }
    }
}
