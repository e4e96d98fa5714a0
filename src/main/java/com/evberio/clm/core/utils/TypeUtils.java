/*
 * Each method tests whether an Object is an instance of the wrapper type the method names, and
 * returns false for null. Class.isInstance always returns false for a primitive class, so a
 * primitive argument, which arrives boxed, is matched by the instanceof test alone.
 */
package com.evberio.clm.core.utils;

public class TypeUtils {

    public static boolean isString(Object object) {
        return object instanceof String;
    }

    public static boolean isFloat(Object object) {
        return object instanceof Float || float.class.isInstance(object);
    }

    public static boolean isDouble(Object object) {
        return object instanceof Double || double.class.isInstance(object);
    }

    public static boolean isInt(Object object) {
        return object instanceof Integer || int.class.isInstance(object);
    }

    public static boolean isShort(Object object) {
        return object instanceof Short || short.class.isInstance(object);
    }

    public static boolean isBool(Object object) {
        return object instanceof Boolean || boolean.class.isInstance(object);
    }

    public static boolean isLong(Object object) {
        return object instanceof Long  || long.class.isInstance(object);
    }

    public static boolean isChart(Object object) {
        return object instanceof Character || char.class.isInstance(object);
    }

}
