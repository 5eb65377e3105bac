/*
 * Stores and reads message rows in the current user's IM database. Each method opens the database
 * through IMDbUtils.createDefaultIM and quietly returns false, 0 or an empty list when no context
 * is available. Rows are mapped back to messages with SDPMessageImpl.parseFromCursor, and saving
 * goes through the annotation-based DbUtils.replace.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 消息表（messages）的存取
 */
public final class MessageDbOperator {
    private MessageDbOperator() {
    }

    /** 按本地消息id插入或更新，不入库的消息不保存 */
    public static boolean saveOrUpdate(SDPMessageImpl message) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // Messages flagged as not stored, such as dispatch and public-account events, are refused
        // here and return false; a database failure is printed and also returns false.
        if (dbUtils == null || message == null || !message.isSaveDb()) {
            return false;
        }
        try {
            dbUtils.replace(message);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 按条件查询消息，条件中的值以?传入 */
    public static List<SDPMessageImpl> query(String where, String[] args, String orderBy, String limit) {
        List<SDPMessageImpl> messages = new ArrayList<SDPMessageImpl>();
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return messages;
        }
        // Passing null for the columns selects all columns, which parseFromCursor then reads;
        // limit is an SQL limit string such as "1".
        Cursor cursor = dbUtils.getDatabase().query(SDPMessageImpl.TABLE_NAME, null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                messages.add(SDPMessageImpl.parseFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public static SDPMessageImpl getMessageByMsgSeq(String conversationId, long msgSeq) {
        List<SDPMessageImpl> messages = query("conversationId = ? AND msgSeq = ?",
                new String[]{String.valueOf(conversationId), String.valueOf(msgSeq)}, null, "1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    /** 本地已有条件（会话id\n消息id）所指的消息时为true */
    public static boolean isAbandon(String condition) {
        // The condition must be exactly two lines, conversation id and then message id; for
        // example "c1\n42" counts rows where conversationId is c1 and msgId is 42. Any other shape
        // returns false.
        String[] keys = condition == null ? new String[0] : condition.split("\n");
        return keys.length == 2 && count("conversationId = ? AND msgId = ?", keys) > 0;
    }

    public static int delete(String where, String[] args) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // Returns the number of rows deleted, or 0 when no database is available.
        return dbUtils == null ? 0 : dbUtils.getDatabase().delete(SDPMessageImpl.TABLE_NAME, where, args);
    }

    public static int count(String where, String[] args) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return 0;
        }
        Cursor cursor = dbUtils.getDatabase().query(SDPMessageImpl.TABLE_NAME, new String[]{"count(*)"}, where, args,
                null, null, null);
        try {
            // A count query always returns one row; the moveToFirst check still makes an empty
            // cursor give 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 会话中msgId及之前的消息标为已读
     *
     * @param dbUtils 为空时使用当前用户的IM数据库
     */
    public static int syncMessageRead(String conversationId, long msgId, DbUtils dbUtils) {
        // A given DbUtils lets the caller, for example an upgrade step, reuse an open database
        // instead of reopening the current one.
        if (dbUtils == null) {
            dbUtils = IMDbUtils.createDefaultIM();
        }
        if (dbUtils == null || conversationId == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(SDPMessageImpl.COLUMN_IS_READ, 1);
        // Only rows still unread are updated, so the result is the number of newly read messages.
        // For example, with msgId 100, unread messages 98 and 100 are marked but 101 is not.
        return dbUtils.getDatabase().update(SDPMessageImpl.TABLE_NAME, values,
                "conversationId = ? AND msgId <= ? AND isRead = 0",
                new String[]{conversationId, String.valueOf(msgId)});
    }
}
