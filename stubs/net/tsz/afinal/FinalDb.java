// Small working replacement of the afinal ORM (net.tsz.afinal), which can't be had here: each class
// is a table named after it, each of its fields a column; values are bound as parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
    private final SQLiteOpenHelper helper;

    private FinalDb(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context, dbName);
    }

    public boolean checkTableExist(Class<?> clazz) {
        Cursor cursor = helper.getWritableDatabase().rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName(clazz)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteAll(Class<?> clazz) {
        if (checkTableExist(clazz)) {
            helper.getWritableDatabase().delete(tableName(clazz), null, null);
        }
    }

    public void saveList(List<?> list) {
        if (list.isEmpty()) {
            return;
        }
        Class<?> clazz = list.get(0).getClass();
        List<Field> fields = fields(clazz);
        StringBuilder columns = new StringBuilder();
        for (Field field : fields) {
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName()).append(" TEXT");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Any class gets a table here, with no key column, and an id field is kept as plain TEXT.
        // afinal itself needs an id field, one marked @Id or named id or _id, and throws for an
        // entity without one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName(clazz) + " (" + columns + ")");
        try {
            for (Object row : list) {
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    Object value = field.get(row);
                    values.put(field.getName(), value == null ? null : value.toString());
                }
                db.insert(tableName(clazz), null, values);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (!checkTableExist(clazz)) {
            return list;
        }
        List<Field> fields = fields(clazz);
        Cursor cursor = helper.getWritableDatabase().query(tableName(clazz), null, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                T row = clazz.newInstance();
                for (Field field : fields) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    field.set(row, TypeUtils.cast(value, field.getType(), ParserConfig.getGlobalInstance()));
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
