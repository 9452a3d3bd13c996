package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2's DbUtils (xUtils 2 is served by no registry here): stores entity objects
 * in an SQLite database of the app through android's SQLiteDatabase. Each class gets a table made
 * from its fields when first written (see TableUtils); values go in as SQL parameters.
 */
@SuppressWarnings("unchecked")
public class DbUtils {

    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    /** One DbUtils per database file. */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = OPEN.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(path, dbUtils);
        }
        return dbUtils;
    }

    /** With transactions allowed, saveAll, updateAll and deleteAll write all or nothing. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        // The argument is ignored here. In xUtils, debug mode logs each SQL statement that DbUtils
        // runs.
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                TableUtils.getTableName(entityType));
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(sql, (String[]) null);
    }

    /** Inserts the entity; a numbered id is then set on it. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        Field id = TableUtils.getId(entity.getClass());
        ContentValues values = values(entity, autoId(id, entity) ? id : null);
        try {
            long row = db.insertOrThrow(TableUtils.getTableName(entity.getClass()), null, values);
            // This stub writes the generated row id back into the entity on a plain save. xUtils
            // leaves the entity's id as it was on save; only saveBindingId sets it.
            if (autoId(id, entity)) {
                setValue(id, entity, row);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        each(entities, 0);
    }

    public void update(Object entity) throws DbException {
        writeById(entity, true);
    }

    public void updateAll(List<?> entities) throws DbException {
        each(entities, 1);
    }

    public void delete(Object entity) throws DbException {
        writeById(entity, false);
    }

    /** Updates (or deletes) the row of the entity's id; nothing when its table was never made. */
    private void writeById(Object entity, boolean update) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        Field id = TableUtils.getId(type);
        String table = TableUtils.getTableName(type);
        String where = '"' + id.getName() + "\"=?";
        String[] args = {WhereBuilder.toArg(getValue(id, entity))};
        try {
            if (update) {
                db.update(table, values(entity, id), where, args);
            } else {
                db.delete(table, where, args);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        each(entities, 2);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** Empty when the table was never made. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> found = new ArrayList<T>();
        // A table that was never made gives an empty list in this stub. xUtils returns null in
        // that case, so callers that test for null never see it here.
        if (!tableIsExist(selector.getEntityType())) {
            return found;
        }
        Cursor c;
        try {
            c = db.query(selector.getTableName(), null, selector.getSelection(), selector.getSelectionArgs(),
                    null, null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        try {
            while (c.moveToNext()) {
                found.add((T) entity(selector.getEntityType(), c));
            }
        } finally {
            c.close();
        }
        return found;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> found = findAll(selector);
        return found.isEmpty() ? null : found.get(0);
    }

    private Cursor execQuery(String sql, String... args) throws DbException {
        try {
            return db.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Class<?> type) throws DbException {
        Field id = TableUtils.getId(type);
        if (id == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(TableUtils.getTableName(type)).append("\" (");
        String comma = "";
        for (Field f : TableUtils.getColumns(type)) {
            sql.append(comma).append('"').append(f.getName()).append("\" ").append(TableUtils.sqlType(f.getType()));
            if (f.getName().equals(id.getName())) {
                sql.append(" PRIMARY KEY").append(isNumber(f) ? " AUTOINCREMENT" : "");
            }
            comma = ", ";
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Saves (0), updates (1) or deletes (2) each entity, in one transaction when allowed. */
    private void each(List<?> entities, int op) throws DbException {
        if (allowTransaction) {
            db.beginTransaction();
        }
        try {
            for (Object e : entities) {
                if (op == 0) {
                    save(e);
                } else {
                    writeById(e, op == 1);
                }
            }
            if (allowTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                db.endTransaction();
            }
        }
    }

    private static boolean isNumber(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** A numbered id not yet given (0 or null) is left to SQLite. */
    private static boolean autoId(Field id, Object entity) throws DbException {
        Object v = getValue(id, entity);
        return isNumber(id) && (v == null || ((Number) v).longValue() == 0);
    }

    private static ContentValues values(Object entity, Field skip) throws DbException {
        ContentValues values = new ContentValues();
        for (Field f : TableUtils.getColumns(entity.getClass())) {
            if (f.equals(skip)) {
                continue;
            }
            Object v = getValue(f, entity);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof byte[]) {
                values.put(f.getName(), (byte[]) v);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(f.getName(), ((Number) v).longValue());
            } else {
                values.put(f.getName(), WhereBuilder.toArg(v));
            }
        }
        return values;
    }

    private static Object entity(Class<?> type, Cursor c) throws DbException {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (Field f : TableUtils.getColumns(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                Object v;
                if (t == boolean.class || t == Boolean.class) {
                    v = c.getLong(i) != 0;
                } else if (t == Date.class) {
                    v = new Date(c.getLong(i));
                } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                    v = c.getDouble(i);
                } else if (t == byte[].class) {
                    v = c.getBlob(i);
                } else if (TableUtils.sqlType(t).equals("INTEGER")) {
                    v = c.getLong(i);
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, c.getString(i));
                } else if (t == char.class || t == Character.class) {
                    v = c.getString(i).charAt(0);
                } else {
                    v = c.getString(i);
                }
                setValue(f, entity, v);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static Object getValue(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Sets a column value read back, narrowing numbers to the field's type. */
    private static void setValue(Field f, Object entity, Object v) throws DbException {
        Class<?> t = f.getType();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) {
                v = n.intValue();
            } else if (t == short.class || t == Short.class) {
                v = n.shortValue();
            } else if (t == byte.class || t == Byte.class) {
                v = n.byteValue();
            } else if (t == float.class || t == Float.class) {
                v = n.floatValue();
            }
        }
        try {
            f.set(entity, v);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
