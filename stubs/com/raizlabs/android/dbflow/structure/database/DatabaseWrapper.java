// Stand-in for DBFlow's writable database wrapper (DBFlow is not served on Maven Central): its four calls query,
// insertWithOnConflict, delete and updateWithOnConflict. The tables' models are absent, so a column that a write
// names is added to its table first, typed as the value it first meets (a number numeric, text text), so that the
// text arguments a ContentResolver passes compare with stored numbers.
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class DatabaseWrapper {

    private final SQLiteDatabase db;

    public DatabaseWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        addColumns(table, values);
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                                    int conflictAlgorithm) {
        addColumns(table, values);
        return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    private void addColumns(String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (String column : values.keySet()) {
            if (!columns.contains(column)) {
                Object value = values.get(column);
                String type = value instanceof Number || value instanceof Boolean ? " NUMERIC"
                        : value instanceof String ? " TEXT" : "";
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\"" + type);
            }
        }
    }
}
