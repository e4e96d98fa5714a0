/** Stand-in for xUtils 2 (not served by any registry here): the table an entity class maps to (from its fields and annotations). */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table name: {@code @Table(name)}, else the class name with dots as underscores. Columns: every
 * non-static field of a storable type (numbers, boolean, char, String, byte[], Date) of the class
 * and its superclasses, unless {@code @Transient}; the column name is {@code @Column(column)} or
 * the field name. The id is the {@code @Id} field, else a field named "id" or "_id"; an int/long id
 * is AUTOINCREMENT.
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new LinkedHashMap<>();

    private final Class<?> entityType;
    private final String tableName;
    private final String execAfterTableCreated;
    private final ColumnInfo id;
    private final List<ColumnInfo> columns;

    public static synchronized TableInfo get(Class<?> entityType) {
        TableInfo info = CACHE.get(entityType);
        if (info == null) {
            info = new TableInfo(entityType);
            CACHE.put(entityType, info);
        }
        return info;
    }

    private TableInfo(Class<?> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        if (table != null && !TextUtils.isEmpty(table.name())) {
            tableName = table.name();
        } else {
            tableName = entityType.getName().replace('.', '_');
        }
        execAfterTableCreated = table == null ? "" : table.execAfterTableCreated();

        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        Field idField = null;
        for (Field field : fields) {
            if (field.getAnnotation(Id.class) != null && !Modifier.isStatic(field.getModifiers())) {
                idField = field;
                break;
            }
        }
        if (idField == null) {
            for (Field field : fields) {
                if (!Modifier.isStatic(field.getModifiers())
                        && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    idField = field;
                    break;
                }
            }
        }
        if (idField == null) {
            throw new IllegalStateException("the class[" + entityType + "]'s id field is not defined");
        }
        Id idAnnotation = idField.getAnnotation(Id.class);
        String idColumn = idAnnotation != null && !TextUtils.isEmpty(idAnnotation.column())
                ? idAnnotation.column() : idField.getName();
        id = new ColumnInfo(idField, idColumn, "");

        List<ColumnInfo> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        names.add(idColumn);
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            if (field == idField || Modifier.isStatic(modifiers) || field.getAnnotation(Transient.class) != null
                    || field.isSynthetic() || sqlTypeOf(field.getType()) == null) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            String name = column != null && !TextUtils.isEmpty(column.column()) ? column.column() : field.getName();
            if (!names.add(name)) {
                continue;
            }
            list.add(new ColumnInfo(field, name, column == null ? "" : column.defaultValue()));
        }
        columns = Collections.unmodifiableList(list);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getTableName() {
        return tableName;
    }

    public ColumnInfo getId() {
        return id;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public boolean isAutoIncrement() {
        Class<?> type = id.field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /**
     * CREATE TABLE IF NOT EXISTS for this table.
     */
    public String buildCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        if (isAutoIncrement()) {
            sql.append('"').append(id.name).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        } else {
            sql.append('"').append(id.name).append("\" ").append(sqlTypeOf(id.field.getType())).append(" PRIMARY KEY");
        }
        // Each column gets only its SQL type and an optional DEFAULT here, while xUtils 2 also
        // writes UNIQUE, NOT NULL and CHECK clauses taken from the matching field annotations.
        for (ColumnInfo column : columns) {
            sql.append(", \"").append(column.name).append("\" ").append(sqlTypeOf(column.field.getType()));
            if (!TextUtils.isEmpty(column.defaultValue)) {
                sql.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(column.defaultValue));
            }
        }
        sql.append(')');
        return sql.toString();
    }

    public String getExecAfterTableCreated() {
        return execAfterTableCreated;
    }

    /**
     * Column values of {@code entity}; the id is included only when it has a value (or is not
     * auto-increment).
     */
    public ContentValues toContentValues(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        if (withId) {
            Object idValue = id.getValue(entity);
            if (!isAutoIncrement() || !isEmptyId(idValue)) {
                put(values, id.name, idValue);
            }
        }
        for (ColumnInfo column : columns) {
            put(values, column.name, column.getValue(entity));
        }
        return values;
    }

    /**
     * True when the id of {@code entity} is unset (null, or 0 for an auto-increment id).
     */
    public boolean hasNoId(Object entity) {
        Object idValue = id.getValue(entity);
        return isAutoIncrement() ? isEmptyId(idValue) : idValue == null;
    }

    private static boolean isEmptyId(Object value) {
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
    }

    private static void put(ContentValues values, String name, Object value) {
        Object dbValue = toDbValue(value);
        if (dbValue == null) {
            values.putNull(name);
        } else if (dbValue instanceof String) {
            values.put(name, (String) dbValue);
        } else if (dbValue instanceof Long) {
            values.put(name, (Long) dbValue);
        } else if (dbValue instanceof Integer) {
            values.put(name, (Integer) dbValue);
        } else if (dbValue instanceof Short) {
            values.put(name, (Short) dbValue);
        } else if (dbValue instanceof Byte) {
            values.put(name, (Byte) dbValue);
        } else if (dbValue instanceof Double) {
            values.put(name, (Double) dbValue);
        } else if (dbValue instanceof Float) {
            values.put(name, (Float) dbValue);
        } else if (dbValue instanceof byte[]) {
            values.put(name, (byte[]) dbValue);
        } else {
            values.put(name, dbValue.toString());
        }
    }

    /**
     * A Java value as stored: boolean as 1/0, Date as ms, char as its code.
     */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return (int) (Character) value;
        }
        return value;
    }

    /**
     * A new entity filled from the current row of {@code cursor}.
     */
    public <T> T fromCursor(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            T entity = (T) constructor.newInstance();
            id.setFromCursor(entity, cursor);
            for (ColumnInfo column : columns) {
                column.setFromCursor(entity, cursor);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + entityType, e);
        }
    }

    static String sqlTypeOf(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == char.class || type == Character.class
                || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // A null type makes the constructor skip the field, so only the built-in types listed
        // above ever become columns; xUtils 2 can also store types handled by a registered column
        // converter.
        return null;
    }

    /**
     * One column: its field and name.
     */
    public static final class ColumnInfo {
        public final Field field;
        public final String name;
        public final String defaultValue;

        ColumnInfo(Field field, String name, String defaultValue) {
            this.field = field;
            this.name = name;
            this.defaultValue = defaultValue;
            field.setAccessible(true);
        }

        public Object getValue(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public void setValue(Object entity, Object value) {
            try {
                Class<?> type = field.getType();
                if (value == null && type.isPrimitive()) {
                    return;
                }
                if (value instanceof Number) {
                    Number n = (Number) value;
                    if (type == int.class || type == Integer.class) {
                        value = n.intValue();
                    } else if (type == long.class || type == Long.class) {
                        value = n.longValue();
                    }
                }
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setFromCursor(Object entity, Cursor cursor) throws IllegalAccessException {
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                return;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            Object value;
            if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) == 1;
            } else if (type == char.class || type == Character.class) {
                value = (char) cursor.getInt(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (Date.class.isAssignableFrom(type)) {
                long ms = cursor.getLong(index);
                value = type == java.sql.Date.class ? new java.sql.Date(ms) : new Date(ms);
            } else {
                return;
            }
            field.set(entity, value);
        }
    }
}
