package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the LitePal database library, which can't be had here: each model class keeps its
 * rows in a SQLite table of its own, named after the class, with a column per field (text,
 * integer or real). Conditions take their values as parameters.
 */
public class LitePal {

    private static SQLiteOpenHelper helper;

    /**
     * This stub reads no litepal.xml, whereas LitePal takes its database name, version and mapped
     * classes from that file.
     */
    public static void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(row, cursor.getString(column));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(column));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(column));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(column) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(column));
                    } else if (type == float.class || type == Float.class) {
                        field.set(row, cursor.getFloat(column));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /**
     * Deletes the rows that match the condition, e.g. ("SSID = ?", value); no condition deletes
     * all. Gives the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return table(modelClass).delete(modelClass.getSimpleName(), where, args);
    }

    /** Saves the object as a new row. */
    public static boolean save(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The new row's id is not written back to the model here, while LitePal sets the saved
        // object's id after an insert.
        return table(model.getClass()).insert(model.getClass().getSimpleName(), null, values) != -1;
    }

    /** The database, with the class's table made if it is not there yet. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT" : type == double.class || type == float.class || type == Double.class || type == Float.class ? "REAL" : "INTEGER";
            columns.append(", ").append(field.getName()).append(' ').append(sqlType);
        }
        // IF NOT EXISTS leaves a table that is already there as it is, so a field added to a model
        // later gets no column and its insert gives -1, which save reports as false; LitePal
        // alters its tables when the version in litepal.xml goes up.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (" + columns + ")");
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
