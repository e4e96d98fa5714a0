/** Stand-in for xUtils 2 (not served by any registry here): a WHERE clause whose values are bound parameters. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conditions joined with AND / OR. Values never go into the SQL text: each becomes a "?" and is
 * kept in {@link #getBindArgs()}. Operators: =, !=, <>, <, <=, >, >=, LIKE, NOT LIKE, IN, NOT IN
 * (collection or array), BETWEEN, NOT BETWEEN (two values); = / != with null become IS NULL / IS
 * NOT NULL.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<>();
    private int itemCount;

    private WhereBuilder() {
    }

    /**
     * An empty clause.
     */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /**
     * A clause with one condition.
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.appendCondition(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        appendCondition(itemCount == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        appendCondition(itemCount == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    /**
     * Appends a nested clause in brackets, joined with AND.
     */
    public WhereBuilder and(WhereBuilder where) {
        appendNested(itemCount == 0 ? null : "AND", where);
        return this;
    }

    public WhereBuilder or(WhereBuilder where) {
        appendNested(itemCount == 0 ? null : "OR", where);
        return this;
    }

    /**
     * Appends SQL text as it is (no values).
     */
    public WhereBuilder expr(String expr) {
        clause.append(' ').append(expr);
        itemCount++;
        return this;
    }

    public int getWhereItemSize() {
        return itemCount;
    }

    /**
     * The clause with "?" placeholders.
     */
    public String getWhereClause() {
        return clause.toString().trim();
    }

    public List<Object> getBindArgs() {
        return Collections.unmodifiableList(bindArgs);
    }

    @Override
    public String toString() {
        return getWhereClause();
    }

    private void appendNested(String conj, WhereBuilder where) {
        if (where == null || where.getWhereItemSize() == 0) {
            return;
        }
        if (conj != null) {
            clause.append(' ').append(conj);
        }
        clause.append(" (").append(where.getWhereClause()).append(')');
        bindArgs.addAll(where.bindArgs);
        itemCount++;
    }

    /**
     * Each value is added to the bind list and appears in the clause only as a "?" placeholder.
     * xUtils 2's own WhereBuilder differs: it writes values into the clause text as literals. A
     * clause from this stub therefore only works when its getBindArgs values are passed along with
     * it.
     */
    private void appendCondition(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            clause.append(' ').append(conj);
        }
        String operator = op == null ? "=" : op.trim().toUpperCase();
        if ("==".equals(operator)) {
            operator = "=";
        }
        clause.append(' ').append('"').append(columnName).append('"');
        if (value == null) {
            if ("=".equals(operator) || "IS".equals(operator)) {
                clause.append(" IS NULL");
            } else if ("!=".equals(operator) || "<>".equals(operator) || "IS NOT".equals(operator)) {
                clause.append(" IS NOT NULL");
            } else {
                clause.append(' ').append(operator).append(" NULL");
            }
        } else if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> values = toList(value);
            clause.append(' ').append(operator).append(" (");
            for (int i = 0; i < values.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                bindArgs.add(TableInfo.toDbValue(values.get(i)));
            }
            clause.append(')');
        } else if ("BETWEEN".equals(operator) || "NOT BETWEEN".equals(operator)) {
            List<Object> values = toList(value);
            if (values.size() != 2) {
                throw new IllegalArgumentException("value must have tow items.");
            }
            clause.append(' ').append(operator).append(" ? AND ?");
            bindArgs.add(TableInfo.toDbValue(values.get(0)));
            bindArgs.add(TableInfo.toDbValue(values.get(1)));
        } else {
            clause.append(' ').append(operator).append(" ?");
            bindArgs.add(TableInfo.toDbValue(value));
        }
        itemCount++;
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                list.add(item);
            }
        } else if (value.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                list.add(java.lang.reflect.Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }
}
