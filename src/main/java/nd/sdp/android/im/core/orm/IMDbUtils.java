/*
 * Opens the current user's IM database, one file per user URI, and creates every @Table class that
 * is missing. On upgrade it runs each UpgradeToNN step the old version needs, in order, and then
 * creates any tables that are still missing. Helpers are cached by file name and the cache is
 * dropped when the global context changes. The remaining static methods inspect tables and
 * columns, and add new columns to every message-like table.
 */
package nd.sdp.android.im.core.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.im.conversation.ConversationBean;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo12;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo24;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo25;

/**
 * 当前用户的IM数据库：按 @Table 建表，版本升级时依次执行 UpgradeToNN
 */
public final class IMDbUtils {
    /** IM数据库的表 */
    private static final Class<?>[] TABLES = {SDPMessageImpl.class, ConversationBean.class, InboxItem.class, AgentUser.class};

    /**
     * Helpers are keyed by database file name, so each user's database keeps one SQLiteOpenHelper
     * while the context stays the same.
     */
    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<String, SQLiteOpenHelper>();
    private static Context sContext;

    private IMDbUtils() {
    }

    /**
     * 当前用户的IM数据库，没有上下文时返回null
     */
    public static synchronized DbUtils createDefaultIM() {
        Context context = IMSDKGlobalVariable.getContext();
        if (context == null) {
            return null;
        }
        // A new context invalidates every cached helper, because each helper was built on the old
        // context.
        if (context != sContext) {
            HELPERS.clear();
            sContext = context;
        }
        // The file name includes the current user URI, so switching users opens a separate
        // database file.
        String name = "im_" + IMSDKGlobalVariable.getCurrentUri() + ".db";
        SQLiteOpenHelper helper = HELPERS.get(name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, name, null, IMSDKConst.DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DbUtils dbUtils = new DbUtils(db);
                    // The steps are cumulative and run in ascending order: from version 11 all
                    // three run, while from version 24 only UpgradeTo25 runs.
                    if (oldVersion < 12) {
                        UpgradeTo12.upgrade(dbUtils);
                    }
                    if (oldVersion < 24) {
                        UpgradeTo24.upgrade(dbUtils);
                    }
                    if (oldVersion < 25) {
                        UpgradeTo25.upgrade(dbUtils);
                    }
                    // Creating tables after the steps covers tables added since the old version;
                    // tables that already exist are skipped.
                    createTables(db);
                }
            };
            HELPERS.put(name, helper);
        }
        // A new DbUtils wraps the helper's writable database on every call; opening the database
        // is what triggers onCreate or onUpgrade.
        return new DbUtils(helper.getWritableDatabase());
    }

    /** 建立尚不存在的表，并执行其建表后语句 */
    static void createTables(SQLiteDatabase db) {
        for (Class<?> cls : TABLES) {
            // Every class in TABLES must carry @Table, because the annotation is dereferenced
            // without a null check.
            Table table = cls.getAnnotation(Table.class);
            if (isTableExist(db, table.name())) {
                continue;
            }
            db.execSQL(table.createTable());
            // The follow-up statements are split on ";" and blank pieces are skipped, so the
            // default empty string runs nothing. Each %s, up to four of them, is filled with the
            // table name.
            for (String sql : table.execAfterTableCreated().split(";")) {
                if (!sql.trim().isEmpty()) {
                    db.execSQL(String.format(sql, table.name(), table.name(), table.name(), table.name()));
                }
            }
        }
    }

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // The table name is bound as a parameter, and the method returns true only when the
            // count row exists and is above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static boolean isExistColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // Column names are compared without regard to case, matching SQLite's
                // case-insensitive identifiers.
                if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * The new column is added with the given SQL type; the caller must first check that it is
     * missing, because SQLite rejects adding a duplicate column.
     */
    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String type) {
        db.execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN \"" + columnName + "\" " + type);
    }

    /**
     * 给每张消息表（含contentType列的表）加上尚不存在的列
     */
    public static void doAlertColumns(DbUtils dbUtils, List<String> columns, List<String> dataTypes) {
        SQLiteDatabase db = dbUtils.getDatabase();
        List<String> tables = new ArrayList<String>();
        // All table names are read first and the cursor is closed before any ALTER TABLE runs, so
        // the schema is never changed while the sqlite_master cursor is open.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            // Only tables that have a contentType column are treated as message tables; all other
            // tables are left alone.
            if (!isExistColumn(db, table, "contentType")) {
                continue;
            }
            // columns and dataTypes are parallel lists: for example, with columns ["a"] and
            // dataTypes ["TEXT"], each message table lacking "a" gets ADD COLUMN "a" TEXT.
            // dataTypes must be at least as long as columns.
            for (int i = 0; i < columns.size(); i++) {
                if (!isExistColumn(db, table, columns.get(i))) {
                    alertColumn(db, table, columns.get(i), dataTypes.get(i));
                }
            }
        }
    }
}
