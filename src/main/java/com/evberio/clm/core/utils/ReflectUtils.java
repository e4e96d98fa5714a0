/*
 * Wraps Java reflection to look up fields and methods by name through a class hierarchy, invoke
 * methods, and read or write fields. Lookups start at the object's class, or at the object itself
 * when it is a Class, and climb superclasses until a declared member matches. Most failures are
 * logged and turned into null or false instead of being thrown.
 */
package com.evberio.clm.core.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    private final static String TAG = ReflectUtils.class.getSimpleName();

    /**
     * Private, so no instance can be created from outside.
     */
    private ReflectUtils() {

    }

    /**
     * 通过反射获取对象属性
     *
     * @param clazz 对应类
     * @param fieldName 字段名
     * @return 字段
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        // Walks up from clazz through each superclass; the nearest declaration wins, so a subclass
        // field hides a same-named superclass field, and null is returned once Object has been
        // searched.
        Field field = null;
        while (true) {
            try {
                field = clazz.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
                if (clazz != null) {
                    continue;
                }
                Log.e(TAG, String.format("Not found field:%s", fieldName), e);
                break;
            }
        }
        return field;
    }

    /**
     * 通过反射获取对象方法
     *
     * @param clazz 对应类
     * @param name 方法名
     * @param parameterTypes 参数列表
     * @return 方法
     */
    public static Method getMethod(Class<?> clazz, String name,
            Class<?>... parameterTypes) {
        Method method = null;
        while (true) {
            try {
                // getDeclaredMethod needs the exact parameter classes, so Integer.class does not
                // match an int parameter.
                method = clazz.getDeclaredMethod(name, parameterTypes);
                break;
            } catch (NoSuchMethodException|NullPointerException e) {
                clazz = clazz.getSuperclass();
                if (clazz != null) {
                    continue;
                }
                Log.e(TAG, String.format("Not found method:%s", name), e);
                break;
            }
        }
        return method;
    }

    /**
     * 反射调用方法
     *
     * @param object 对象示例
     * @param methodName 方法名
     * @param objects 对应参数
     * @return 方法执行后返回值
     */
    public static Object invokeMethod(Object object,
            String methodName, Object... objects) {
        Object result = null;
        try {
            // A Class passed as object makes lookup start at that class; Method.invoke ignores the
            // receiver for static methods, so static methods can be called this way.
            Class clazz = objectToClass(object);
            // Parameter types come from the arguments' runtime classes, so invokeMethod(o,
            // "setCount", 5) looks for setCount(Integer), not setCount(int); a null argument
            // throws NullPointerException here, which is caught below.
            Method method = getMethod(clazz, methodName, objectToClass(objects));
            if (method == null) {
                Log.e(TAG, "method not found:" + methodName);
            } else {
                // Allows calling private methods found anywhere up the hierarchy.
                method.setAccessible(true);
                result = method.invoke(object, objects);
            }
        } catch (IllegalAccessException| NullPointerException| InvocationTargetException|
                IllegalArgumentException e) {
            // Exceptions thrown by the invoked method arrive as InvocationTargetException and are
            // only logged, so null is returned both for void methods and for any failure.
            Log.e(TAG, String.format("Invoke method fail," +
                    "object is:%s,method name is:%s", getType(object), methodName));
        }

        return result;
    }

    /**
     * 反射获取成员变量的值
     *
     * @param object 对象
     * @param fieldName 成员名
     * @return 成员变量
     */
    public static Object getFiledValue(Object object,
            String fieldName) {
        Object value = null;
        try {
            // With a Class argument only static fields can be read, since Field.get on an instance
            // field with a Class receiver throws IllegalArgumentException, which is caught below.
            Class clazz = objectToClass(object);
            Field field = getField(clazz, fieldName);
            if (field == null) {
                Log.e(TAG, "[getFiledValue] field not found:" + fieldName);
            } else {
                field.setAccessible(true);
                value = field.get(object);
            }

        } catch (IllegalAccessException e) {
            Log.e(TAG, String.format("Access field fail,object is:%s,field name:%s", getType
                    (object), fieldName));
        } catch (IllegalArgumentException|NullPointerException e) {
            Log.e(TAG, String.format("Access field fail,object is:%s,field name:%s", getType
                    (object), fieldName));
        }

        return value;

    }

    /**
     * 反射设置成员变量的值
     *
     * @param object 对象
     * @param fieldName 成员名
     * @param value 成员变量的值
     * @return 是否成功
     */
    public static boolean setFieldValue(Object object, String fieldName, Object value) {
        Class clazz = objectToClass(object);
        Field field = getField(clazz, fieldName);
        if (field != null) {
            // Delegates to the private overload, which reports failure by returning false.
            return setFieldValue(object, field, value);
        } else {
            Log.e(TAG, String.format("Not found field:%s", fieldName));
            return false;
        }
    }

    /**
     * 反射设置成员变量的值
     *
     * @param object 对象
     * @param field 成员变量
     * @param value 成员变量的值
     * @return 是否成功
     */
    private static boolean setFieldValue(Object object, Field field, Object value) {
        try {
            field.setAccessible(true);
            // Field.set unboxes and widens, so an Integer can set an int or long field, while a
            // String for an int field throws IllegalArgumentException and returns false.
            field.set(object, value);
        } catch (IllegalAccessException|IllegalArgumentException|NullPointerException e) {
            Log.e(TAG, String.format(
                    "set field value fail, "
                            + "object is:%s filed name:%s filed type:%s,value type:%s",
                            object.getClass(),
                            field.getName(), field.getType(), getType(value)), e);
            return false;
        }
        return true;
    }

    /**
     * Maps each argument to its class in order; no arguments give an empty array, which selects
     * the no-argument overload.
     */
    public static Class<?>[] objectToClass(Object... objects) {
        int length = objects.length;
        Class<?>[] clazz = new Class<?>[length];
        for (int i = 0; i < length; i++) {
            clazz[i] = objectToClass(objects[i]);
        }
        return clazz;
    }

    /**
     * Class objects pass through unchanged, so an argument that is a Class is looked up as that
     * type rather than as Class.
     */
    private static Class objectToClass(Object o) {
        if (o instanceof Class) {
            return (Class) o;
        } else {
            return o.getClass();
        }
    }

    /**
     * Returns "Null" for null so log messages can describe a missing value without throwing.
     */
    private static String getType(Object value) {
        if (value == null) {
            return "Null";
        } else {
            return value.getClass().toString();
        }
    }
}
