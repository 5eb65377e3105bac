/*
 * Adds a contactType INT column to the conversation table and fills it once from entityGroupType.
 * The work runs only when the table exists and the column is still missing. A rerun therefore
 * finds the column and changes nothing. The boolean result tells the caller whether the update
 * ran.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/********************
 * 数据库升级到24版本
 *
 ********************/
public class UpgradeTo24 {
    /**
     * 数据库升级,给数据库信息加contactType字段,conversation表中新增该字段
     * @param dbUtils
     * @return true 表示成功更新, false 表示未做任何更新
     */
    public static boolean upgrade(DbUtils dbUtils) {
        boolean upgradeResult = false;
        if (dbUtils != null) {
            SQLiteDatabase db = dbUtils.getDatabase();

            if (IMDbUtils.isTableExist(db, "conversation")) {
                if (!IMDbUtils.isExistColumn(db, "conversation", "contactType")) {
                    // 给conversation表新加contactType 字段
                    IMDbUtils.alertColumn(db, "conversation", "contactType", "INT");
                    //更新数据
                    StringBuilder sbUpdateContactType = new StringBuilder();
                    // Builds: update conversation set contactType = (case when entityGroupType =
                    // P2P value then PERSON value else GROUP value end) where length(contactId) <
                    // 15. Rows whose contactId has 15 or more characters are left out of the
                    // update.
                    sbUpdateContactType.append("update ").append("conversation").append(" set ").append("contactType")
                            .append(" = (case when ").append("entityGroupType")
                            .append(" = ").append(EntityGroupType.P2P.getValue())
                            .append(" then ").append(MessageEntity.PERSON.getValue())
                            .append(" else ").append(MessageEntity.GROUP.getValue())
                            .append(" end )").append(" where ").append("length(").append("contactId")
                            .append(") < 15 ");

                    db.execSQL(sbUpdateContactType.toString());
                    // True only on this path; a null dbUtils, a missing table or an already
                    // present column all return false.
                    upgradeResult = true;
                }
            }
        }
        return upgradeResult;
    }


}
