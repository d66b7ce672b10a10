// Stand-in for the LiteOrm object database (com.litesuits.orm.LiteOrm): keeps an object's declared non-static
// fields in an SQLite table named after its class, the field "id" being the primary key. save inserts or
// replaces the row with the same id; a numeric id of 0 gets a new id assigned.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public long save(Object entity) {
        try {
            String table = table(entity.getClass());
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (f.getName().equals("id")) {
                    idField = f;
                    if (v instanceof Number && ((Number) v).longValue() == 0) continue;
                }
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
                else values.put(f.getName(), v.toString());
            }
            long row = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (row != -1 && idField != null && !values.containsKey("id")) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(entity, (int) row);
                else if (idField.getType() == long.class || idField.getType() == Long.class) idField.set(entity, row);
            }
            return row;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> clazz = builder.getQueryClass();
        ArrayList<T> list = new ArrayList<>();
        // Every row of the table comes back in storage order, since this stub's QueryBuilder
        // carries only the class; the library's QueryBuilder can also add where, order-by and
        // limit clauses.
        Cursor cursor = db.query(table(clazz), null, null, null, null, null, null);
        try {
            List<Field> fields = fields(clazz);
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> t = f.getType();
                    // Fields of any other type are written as their toString text by save but
                    // never read back in this stub; the library stores serializable values as
                    // blobs and restores them.
                    if (t == int.class || t == Integer.class) f.set(item, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(item, cursor.getLong(i));
                    else if (t == double.class || t == Double.class) f.set(item, cursor.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(item, cursor.getFloat(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, cursor.getInt(i) != 0);
                    else if (t == String.class) f.set(item, cursor.getString(i));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The class's table, created on first use with one column per field. */
    private String table(Class<?> clazz) {
        // Tables are named by the simple class name here, and the primary key is the field named
        // id; the library reads both from annotations (@Table and @PrimaryKey) when they are
        // present.
        String name = clazz.getSimpleName();
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (Field f : fields(clazz)) {
                sql.append(f.getName());
                if (f.getName().equals("id")) {
                    boolean integral = f.getType() == int.class || f.getType() == long.class
                            || f.getType() == Integer.class || f.getType() == Long.class;
                    sql.append(integral ? " INTEGER PRIMARY KEY" : " PRIMARY KEY");
                }
                sql.append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            // Every non-static, non-synthetic field gets a column in this stub; the library also
            // skips fields marked @Ignore.
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }
}
