package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

import java.util.List;

/**
 * Stand-in for xUtils 2's Selector: a query on one entity's table for DbUtils.findAll/findFirst.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where = new WhereBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getSelection() {
        return where.clause.length() == 0 ? null : where.clause.toString();
    }

    public String[] getSelectionArgs() {
        List<String> args = where.args;
        return args.toArray(new String[args.size()]);
    }

    public String getTableName() {
        return TableUtils.getTableName(entityType);
    }
}
