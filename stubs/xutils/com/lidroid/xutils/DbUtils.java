// Stand-in for xUtils 2 (com.lidroid.xutils): entity storage over Android SQLite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores plain objects as rows: one table per class (named by @Table, else the class name with '.'
 * turned into '_'), one column per non-static, non-transient field of a simple type (numbers,
 * boolean, char, String, Date, byte[]), keyed by the @Id field (else "id" or "_id"). An int or
 * long key is AUTOINCREMENT and left to SQLite on save. Tables are made on the first save; reads
 * from a missing table give null.
 */
public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private DbUtils(DaoConfig config) {
        database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        // When the stored version differs, this stub only records the new number and keeps every
        // table and row; xUtils 2 passes an existing database of another version to the config's
        // upgrade listener, or drops all its tables when no listener is set.
        if (database.getVersion() != config.getDbVersion()) {
            database.setVersion(config.getDbVersion());
        }
    }

    /** One instance per database name. */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dao = INSTANCES.get(config.getDbName());
        if (dao == null || !dao.database.isOpen()) {
            dao = new DbUtils(config);
            INSTANCES.put(config.getDbName(), dao);
        }
        return dao;
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (table.exists) {
            return true;
        }
        try (Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name})) {
            table.exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            return table.exists;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void save(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExist(table);
        ContentValues values = new ContentValues();
        for (Field column : table.columns.values()) {
            if (column != table.id || !table.autoIncrement) {
                put(values, column, entity);
            }
        }
        try {
            database.insertOrThrow(quote(table.name), null, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all but the key when none are named) to the rows whereBuilder picks. */
    public synchronized void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        ContentValues values = new ContentValues();
        List<String> names = updateColumnNames == null || updateColumnNames.length == 0
                ? null : Arrays.asList(updateColumnNames);
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            if (names == null ? column.getValue() != table.id : names.contains(column.getKey())) {
                put(values, column.getValue(), entity);
            }
        }
        try {
            database.update(quote(table.name), values, whereBuilder == null ? null : whereBuilder.toString(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        TableInfo table = table(selector.getEntityType());
        return (List<T>) query(table, selector.toSql(table.name), selector.getArgs());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        TableInfo table = table(entityType);
        List<?> rows = query(table, "SELECT * FROM " + quote(table.name) + " WHERE " + quote(table.id.getName())
                + " = ? LIMIT 1", new String[]{String.valueOf(idValue)});
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    private List<Object> query(TableInfo table, String sql, String[] args) throws DbException {
        List<Object> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Object entity = table.constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = table.columns.get(cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        field.set(entity, read(cursor, i, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void createTableIfNotExist(TableInfo table) throws DbException {
        if (tableIsExist(table.type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        String separator = "";
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            sql.append(separator).append(quote(column.getKey())).append(' ').append(sqlType(column.getValue().getType()));
            if (column.getValue() == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            separator = ", ";
        }
        try {
            database.execSQL(sql.append(')').toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        table.exists = true;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    // ---- mapping ----

    private static final class TableInfo {
        Class<?> type;
        String name;
        Constructor<?> constructor;
        final Map<String, Field> columns = new LinkedHashMap<>();
        Field id;
        boolean autoIncrement;
        boolean exists;
    }

    private TableInfo table(Class<?> type) throws DbException {
        TableInfo table = tables.get(type);
        if (table != null) {
            return table;
        }
        table = new TableInfo();
        table.type = type;
        Table annotation = type.getAnnotation(Table.class);
        table.name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : type.getName().replace('.', '_');
        try {
            table.constructor = type.getDeclaredConstructor();
            table.constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new DbException(type.getName() + " needs a no-argument constructor");
        }
        for (Class<?> z = type; z != null && z != Object.class; z = z.getSuperclass()) {
            for (Field field : z.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || sqlType(field.getType()) == null
                        || table.columns.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                table.columns.put(field.getName(), field);
                if (field.isAnnotationPresent(Id.class)) {
                    table.id = field;
                }
            }
        }
        if (table.id == null) {
            table.id = table.columns.containsKey("id") ? table.columns.get("id") : table.columns.get("_id");
        }
        if (table.id == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        Class<?> idType = table.id.getType();
        table.autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        tables.put(type, table);
        return table;
    }

    private static String sqlType(Class<?> type) {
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
        return type == byte[].class ? "BLOB" : null;
    }

    private static void put(ContentValues values, Field field, Object entity) throws DbException {
        String key = field.getName();
        Object value;
        try {
            value = field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(key, (int) (Character) value);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> type) throws ReflectiveOperationException {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) == 1;
        } else if (type == char.class || type == Character.class) {
            return (char) cursor.getInt(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (Date.class.isAssignableFrom(type)) {
            return type.getConstructor(long.class).newInstance(cursor.getLong(i));
        } else if (type == byte[].class) {
            return cursor.getBlob(i);
        }
        return cursor.getString(i);
    }
}
