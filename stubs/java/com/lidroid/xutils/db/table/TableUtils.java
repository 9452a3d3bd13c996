package com.lidroid.xutils.db.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for xUtils 2's TableUtils: how the DbUtils stand-in maps an entity class to a table.
 * The table is named after the class (dots made underscores); each field of a plain type (number,
 * boolean, String, enum, Date, byte[]) that is not static or transient is a column of its name;
 * the field "id" (or "_id") is the key, numbered by SQLite when it is an int or long.
 */
public class TableUtils {

    public static String getTableName(Class<?> entityType) {
        // This stub reads no @Table annotation; xUtils 2 takes the name from @Table and uses this
        // class-name form only when there is none.
        return entityType.getName().replace('.', '_');
    }

    public static List<Field> getColumns(Class<?> entityType) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    columns.add(f);
                }
            }
        }
        return columns;
    }

    public static Field getId(Class<?> entityType) {
        for (Field f : getColumns(entityType)) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    /** The SQLite type of a column of this Java type, or null when the type is not stored. */
    public static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        return t == byte[].class ? "BLOB" : null;
    }
}
