package dev.elmerix.ixiaocun.util;

/**
 * Stands in an empty bean for a missing one.
 */
public class ObjectIsEmpty {

    /** obj itself, or a new instance of cls when obj is null (null if cls cannot be built). */
    public static Object isEmpty(Object obj, Class<?> cls) {
        if (obj != null) {
            return obj;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
