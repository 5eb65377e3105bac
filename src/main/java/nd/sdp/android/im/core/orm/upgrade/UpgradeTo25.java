/*
 * Adds a TEXT tag column to InboxItem and an INT origin column to messages. Each column is added
 * only when its table exists and still lacks it, so a second run adds nothing.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/********************
 * 数据库升级到25版本
 *
 ********************/
public class UpgradeTo25 {

    /**
     * 升级数据库到v25版本
     * @param dbUtils
     * @return true 表示已执行升级, false 表示dbUtils为空
     */
    public static boolean upgrade(DbUtils dbUtils) {
        boolean upgradeResult = false;
        if (dbUtils != null) {
            SQLiteDatabase db = dbUtils.getDatabase();

            upgradeInboxTable(db);
            upgradeMessageTable(db);

            // True for any non-null dbUtils, even when both tables were missing or both columns
            // already present; only a null dbUtils gives false.
            upgradeResult = true;
        }
        return upgradeResult;
    }

    private static void upgradeInboxTable(SQLiteDatabase db) {
        // 修改InboxItem表
        if (IMDbUtils.isTableExist(db, "InboxItem")) {
            if (!IMDbUtils.isExistColumn(db, "InboxItem", "tag")) {
                IMDbUtils.alertColumn(db, "InboxItem", "tag", "TEXT");
            }
        }
    }

    private static void upgradeMessageTable(SQLiteDatabase db) {
        // 修改messages表
        if (IMDbUtils.isTableExist(db, "messages")) {
            if (!IMDbUtils.isExistColumn(db, "messages", "origin")) {
                IMDbUtils.alertColumn(db, "messages", "origin", "INT");
            }
        }
    }

}
