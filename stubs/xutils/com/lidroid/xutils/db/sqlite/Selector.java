// Stand-in for xUtils 2 (com.lidroid.xutils): a SELECT over one entity's table.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        this.orderBy = '"' + columnName + '"' + (desc ? " DESC" : "");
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

    /** The statement for the given table name; its values are in getArgs(), in order. */
    public String toSql(String tableName) {
        // The where value, limit and offset go out as ? parameters bound from getArgs, whereas
        // xUtils 2's Selector writes the values into the SQL text.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ? OFFSET ?");
        }
        return sql.toString();
    }

    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        if (where != null) {
            for (String arg : where.getArgs()) {
                args.add(arg);
            }
        }
        if (limit > 0) {
            args.add(String.valueOf(limit));
            args.add(String.valueOf(offset));
        }
        return args.toArray(new String[0]);
    }
}
