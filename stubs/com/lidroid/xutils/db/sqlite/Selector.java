/** Stand-in for xUtils 2 (not served by any registry here): a SELECT over an entity's table. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT * FROM the entity's table with an optional WHERE (bound values), ORDER BY, LIMIT and
 * OFFSET.
 */
public class Selector {

    protected Class<?> entityType;
    protected String tableName;
    protected WhereBuilder whereBuilder;
    protected List<String> orderByList;
    protected int limit = 0;
    protected int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
        this.tableName = TableInfo.get(entityType).getTableName();
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(where);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector or(WhereBuilder where) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.or(where);
        return this;
    }

    public Selector expr(String expr) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.expr(expr);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        if (orderByList == null) {
            orderByList = new ArrayList<>(2);
        }
        orderByList.add('"' + columnName + '"' + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /**
     * The SELECT with "?" placeholders; the values are {@link #getBindArgs()}.
     */
    public String toSql(String columns) {
        // The text keeps "?" placeholders for the WHERE values, so it must run together with
        // getBindArgs(), as count and query in DbUtils do. In xUtils 2, a Selector's SQL carries
        // its values inline and can run alone.
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(tableName).append('"');
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(whereBuilder.getWhereClause());
        }
        if (orderByList != null && !orderByList.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderByList.size(); i++) {
                if (i > 0) {
                    sql.append(',');
                }
                sql.append(orderByList.get(i));
            }
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
            sql.append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public String[] getBindArgs() {
        if (whereBuilder == null) {
            return new String[0];
        }
        List<Object> args = whereBuilder.getBindArgs();
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = args.get(i);
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }

    /**
     * Unlike xUtils 2, this does not give a runnable query when a WHERE value is set, because the
     * values stay out as "?" placeholders.
     */
    @Override
    public String toString() {
        return toSql("*");
    }
}
