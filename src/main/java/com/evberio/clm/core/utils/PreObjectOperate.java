/*
 * Saves and restores objects in a named SharedPreferences file by reflection, keyed by field name,
 * and reads or writes single keys. save walks a class's declared fields, optionally its direct
 * superclass first, through saveFields into one editor that is applied once. get creates an
 * instance with the no-argument constructor and fills it through getFilelds from the same keys.
 * Only String, integral, floating and boolean fields are handled; byte and short are stored as int
 * and double as float. Values line up only when both sides use the same shareName and class.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class PreObjectOperate {

    /**
     * Shared helper that commits every editor with apply, so writes are asynchronous and a save
     * returns before the data reaches disk.
     */
    private static SharedPreferencesCompat.EditorCompat sEditorCompat = SharedPreferencesCompat.EditorCompat
            .getInstance();

    /**
     * 保存对象（只能保存简单类型的，比如int，String这些所以的）
     *
     * @param context
     * @param preClass
     */
    public static <T> void save(Context context, String shareName, Class<T> preClass
            , T preObject, boolean saveFatherField) throws IllegalArgumentException, IllegalAccessException {
        // A null class, name or object returns silently without writing anything.
        if (preClass == null || shareName == null || preObject == null)
            return;
        SharedPreferences sp = SharePreferencesUtils.getSharedPreferences(context, shareName);
        SharedPreferences.Editor editor = sp.edit();
        // Only the direct superclass is read, not further ancestors; its fields go into the editor
        // first, so a same-named field of preClass is put later and wins.
        if (saveFatherField) {
            Class<?> pSuperClass = preClass.getSuperclass();
            Field[] usperField = pSuperClass.getDeclaredFields();
            try {
                // A failure stops the rest of that group of fields, but values already put stay in
                // the editor and are still applied at the end.
                saveFields(context, usperField, editor, preObject);
            } catch (Exception ex) {
                LogUtil.i("PreObjectOperate", "保存父类属性出现异常");
            }
        }

        Field[] field = preClass.getDeclaredFields();
        try {
            saveFields(context, field, editor, preObject);
        } catch (Exception ex) {
            LogUtil.i("PreObjectOperate", "保存属性出现异常");
        }
        sEditorCompat.apply(editor);
    }

    /**
     * Writes one key with the putter matching the value's runtime class; a Double, a Short or any
     * other class matches no branch, so nothing is stored while the empty apply still runs.
     */
    public static void saveField(Context context, String shareName, String key, Object value) {
        if (context == null || shareName == null || key == null || value == null)
            return;
        SharedPreferences sPreferences = SharePreferencesUtils.getSharedPreferences(context, shareName);
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        }
        sEditorCompat.apply(editor);
    }

    /**
     * The value serves as both type selector and default, so getField(ctx, "cfg", "count", 0)
     * reads an int and returns 0 when the key is absent. Null input or an unhandled type returns
     * null, and a key stored under another type makes the getter throw ClassCastException.
     */
    public static Object getField(Context context, String shareName, String key, Object value) {
        Object temObject = null;
        if (context == null || shareName == null || key == null || value == null)
            return temObject;
        SharedPreferences sPreferences = SharePreferencesUtils.getSharedPreferences(context, shareName);
        if (value instanceof String) {
            temObject = sPreferences.getString(key, (String) value);
        } else if (value instanceof Float) {
            temObject = (Float) sPreferences.getFloat(key, (float) value);
        } else if (value instanceof Long) {
            temObject = (Long) sPreferences.getLong(key, (long) value);
        } else if (value instanceof Boolean) {
            temObject = (Boolean) sPreferences.getBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            temObject = (Integer) sPreferences.getInt(key, (int) value);
        }
        return temObject;
    }

    /**
     * Types are matched by the text of Type.toString, so only the listed names are handled. Null
     * values are not written, so an earlier stored value of that field survives.
     */
    private static void saveFields(Context context, Field[] field,
            SharedPreferences.Editor editor, Object preObject) throws IllegalArgumentException,
            IllegalAccessException {
        int num = field.length;
        for (int tem = 0; tem < num; ++tem) {
            Field temField = field[tem];
            String fieldName = temField.getName();
            Type fieldType = temField.getGenericType();
            String typeStr = fieldType.toString();
            // Needed for private fields; without it get throws IllegalAccessException, which ends
            // the loop.
            temField.setAccessible(true);
            // Static and final fields are not skipped here, unlike on the read side.
            if (typeStr.equals("class java.lang.String")) {
                String value = (String) temField.get(preObject);
                if (value != null) {
                    editor.putString(fieldName, value);
                }
            } else if (typeStr.equals("class java.lang.Integer") || typeStr.equals("int") ||
                    typeStr.equals("class java.lang.Short") || typeStr.equals("short") ||
                    typeStr.equals("class java.lang.Byte") || typeStr.equals("byte")) {
                // Short and byte values are widened through intValue, e.g. a short 7 is stored by
                // putInt as 7.
                Number number = (Number) temField.get(preObject);
                if (number != null) {
                    editor.putInt(fieldName, number.intValue());
                }
            } else if (typeStr.equals("class java.lang.Long") || typeStr.equals("long")) {
                long value = (Long) temField.get(preObject);
                editor.putLong(fieldName, value);
            } else if (typeStr.equals("class java.lang.Double") || typeStr.equals("class java.lang.Float") ||
                    typeStr.equals("double") || typeStr.equals("float")) {
                // Double values are narrowed through floatValue, so precision beyond float is
                // lost; 0.1 reads back as the float nearest 0.1.
                Number number = (Number) temField.get(preObject);
                if (number != null) {
                    editor.putFloat(fieldName, number.floatValue());
                }
            } else if (typeStr.equals("class java.lang.Boolean") || typeStr.equals("boolean")) {
                Boolean value = (Boolean) temField.get(preObject);
                if (value != null) {
                    editor.putBoolean(fieldName, value);
                }
            }
        }

    }

    /**
     * 获取对象
     *
     * @param context
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String shareName, Class<T> preClass, boolean getFatherField) {
        // Null inputs return null before the file is opened.
        if (context == null || shareName == null || preClass == null)
            return null;
        SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context, shareName);
        T t = null;
        try {
            // Needs an accessible no-argument constructor; any failure here, such as an abstract
            // class, returns null.
            t = preClass.newInstance();
        } catch (Exception e) {
            return null;
        }
        // Superclass fields are filled first, then preClass's own fields, matching the order used
        // by save.
        if (getFatherField) {
            Class<?> pSuperClass = preClass.getSuperclass();
            Field[] pField = pSuperClass.getDeclaredFields();
            try {
                getFilelds(context, pField, t, sharedPreferences);
            } catch (Exception ex) {
                LogUtil.i("PreObjectOperate", "获取父属性值出现异常");
                return null;
            }
        }
        Field[] field = preClass.getDeclaredFields();
        try {
            // getFilelds catches each field's failure itself, logs it and moves on, so one bad
            // field leaves the others filled.
            getFilelds(context, field, t, sharedPreferences);
        } catch (Exception ex) {
            LogUtil.i("PreObjectOperate", "获取属性值出现异常");
            t = null;
        }
        return t;
    }

    /**
     * Sets each field of t from the key named after it; an absent key gives the read default
     * (null, 0 or false), which replaces any value the constructor set.
     */
    private static <T> void getFilelds(Context context, Field[] field, T t,
            SharedPreferences sharedPreferences) throws IllegalArgumentException,
            IllegalAccessException {
        int num = field.length;
        String fieldName = null;
        for (int tem = 0; tem < num; ++tem) {
            try {
                Field temField = field[tem];
                // Final and static fields are skipped, so constants and class-wide values are
                // never overwritten from preferences.
                if (Modifier.isFinal(temField.getModifiers()) || Modifier.isStatic(temField.getModifiers())) {
                    continue;
                }

                fieldName = temField.getName();
                Type fieldType = temField.getGenericType();
                String typeStr = fieldType.toString();
                temField.setAccessible(true);
                if (typeStr.equals("class java.lang.String")) {
                    String value = sharedPreferences.getString(fieldName, null);
                    temField.set(t, value);
                } else if (typeStr.equals("class java.lang.Integer") || typeStr.equals("int") ||
                        typeStr.equals("class java.lang.Short") || typeStr.equals("short") ||
                        typeStr.equals("class java.lang.Byte") || typeStr.equals("byte")) {
                    // An int that was never stored reads back as 0.
                    int value = sharedPreferences.getInt(fieldName, 0);
                    // The stored int is cast down to the field's width, so 300 saved from an int
                    // field and read into a byte field becomes 44.
                    if (typeStr.equals("class java.lang.Short") || typeStr.equals("short")) {
                        temField.set(t, (short) value);
                    } else if (typeStr.equals("class java.lang.Byte") || typeStr.equals("byte")) {
                        temField.set(t, (byte) value);
                    } else {
                        temField.set(t, value);
                    }
                } else if (typeStr.equals("class java.lang.Long") || typeStr.equals("long")) {
                    long value = sharedPreferences.getLong(fieldName, 0);
                    temField.set(t, value);
                } else if (typeStr.equals("class java.lang.Double") || typeStr.equals("class java.lang.Float") ||
                        typeStr.equals("double") || typeStr.equals("float")) {
                    // A float is read for both float and double fields; for a primitive double
                    // field, Field.set widens the float value.
                    float value = sharedPreferences.getFloat(fieldName, 0);
                    temField.set(t, value);
                } else if (typeStr.equals("class java.lang.Boolean") || typeStr.equals("boolean")) {
                    Boolean value = sharedPreferences.getBoolean(fieldName, false);
                    temField.set(t, value);
                }
            } catch (Exception ex) {
                // Logs the failure and continues with the next field instead of rethrowing.
                LogUtil.e("PreObjectOperate", ex, "fieldName=" + fieldName + "," + ex.getMessage());
            }
        }
    }
}
