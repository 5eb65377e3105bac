/*
 * Wraps one SQLiteDatabase for raw statements and for saving annotated objects. replace finds the
 * @Table on the entity's class chain, maps every @Column field that is not @Transient to a column
 * value, and inserts or replaces one row. SQL failures are rethrown as DbException.
 */
package nd.sdp.android.im.core.orm.frame;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 数据库操作：语句执行，及按 @Table/@Column 注解保存对象
 */
public class DbUtils {
    private final SQLiteDatabase mDatabase;

    public DbUtils(SQLiteDatabase database) {
        mDatabase = database;
    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            mDatabase.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * The returned cursor belongs to the caller, who must close it.
     */
    public Cursor execQuery(String sql, String... args) {
        return mDatabase.rawQuery(sql, args);
    }

    /**
     * 按主键（或唯一索引）插入或替换一行
     */
    public void replace(Object entity) throws DbException {
        Table table = null;
        // The search walks up the superclasses until it finds a @Table, so a subclass without its
        // own annotation is stored in its parent's table.
        for (Class<?> cls = entity.getClass(); table == null && cls != null; cls = cls.getSuperclass()) {
            table = cls.getAnnotation(Table.class);
        }
        if (table == null) {
            throw new DbException("no table: " + entity.getClass().getName());
        }
        ContentValues values = new ContentValues();
        try {
            // Fields are read from the subclass first, and a column already filled is skipped, so
            // a subclass field wins over a superclass field mapped to the same column.
            for (Class<?> cls = entity.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || field.getAnnotation(Transient.class) != null
                            || values.containsKey(column.column())) {
                        continue;
                    }
                    field.setAccessible(true);
                    putValue(values, column.column(), field.get(entity));
                }
            }
            // replaceOrThrow deletes any row that conflicts on the primary key or a unique index
            // and then inserts, so saving an existing message updates it.
            mDatabase.replaceOrThrow(table.name(), null, values);
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Converts a field value into a column value: null stays null, Boolean becomes 1 or 0, any
     * Number is cast to long (so 2.7 is stored as 2), an Enum is stored as its ordinal, and
     * anything else is stored as its string form.
     */
    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Enum) {
            values.put(key, ((Enum<?>) value).ordinal());
        } else {
            values.put(key, String.valueOf(value));
        }
    }
}
