/*
 * Brings the schema to version 12 in two independent steps. First it hands one BIGINT column named
 * msgSeq to IMDbUtils.doAlertColumns. Then it creates the messages table with its full column
 * list, msgSeq included. The second step runs whether or not the first had any effect.
 */
package nd.sdp.android.im.core.orm.upgrade;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 升级数据库到12版本：添加msgSeq列，并且新建messages表（若不存在）
 */
public class UpgradeTo12 {

    /**
     * 根据数据库升级规则修改数据库
     * @param db 数据库操作对象
     */
    public static void upgrade(DbUtils db) {

        // 1.  添加msgSeq字段
        ArrayList<String> newColumns = new ArrayList<String>();
        // Names and types are parallel lists, so the entry at each index of one belongs with the
        // same index of the other, and both must grow together.
        ArrayList<String> dataTypes = new ArrayList<String>();
        // 添加字段
        newColumns.add("msgSeq");
        dataTypes.add("BIGINT");

        // 调用框架
        IMDbUtils.doAlertColumns(db, newColumns, dataTypes);

        // 2.  新建messages表
        try {
            // IF NOT EXISTS leaves an existing messages table as it is; a DbException is only
            // printed, and the method still returns normally.
            db.execNonQuery("CREATE TABLE IF NOT EXISTS messages ( \"localMsgId\"  varchar(60) PRIMARY KEY not null,\"recall_flag\"  INTEGER,\"ext2\"  TEXT,\"time\"  INTEGER,\"msgId\"  INTEGER NOT NULL,\"rawMessage\"  TEXT,\"inBoxMsgId\"  INTEGER,\"entityGroupType\"  INTEGER,\"contentType\"  varchar(20) not null,\"contentEncoding\"  varchar(20),\"ext_values\"  TEXT,\"isResend\"  INTEGER,\"conversationId\"  varchar(20),\"status\"  INTEGER,\"searchText\"  TEXT,\"wseq\"  INTEGER,\"ext1\"  TEXT,\"replaceId\"  TEXT,\"header\"  TEXT,\"qosflag\"  INTEGER,\"localPath\"  varchar(200),\"isRead\"  INTEGER,\"sender\"  varchar(20),\"isAck\"  INTEGER,\"origin\"  INTEGER,\"msgSeq\"  BIGINT )");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
