/*
 * Static helpers that write one conversation row and list the conversations that have unread
 * messages. Each opens the default IM database through IMDbUtils and gives back a neutral result,
 * false or an empty list, when no database is available.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.Cursor;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 会话表（conversation）的存取
 */
public final class ConversationDbOperator {
    private ConversationDbOperator() {
    }

    public static boolean save(ConversationBean bean) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // A bean without a conversation id is never written. A DbException is printed and turned
        // into false, so callers only ever see a boolean.
        if (dbUtils == null || bean.getConversationId() == null) {
            return false;
        }
        try {
            dbUtils.replace(bean);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 有未读消息的会话id */
    public static ArrayList<String> getAllConversationWithUnreadMessage() {
        ArrayList<String> ids = new ArrayList<String>();
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return ids;
        }
        // DISTINCT keeps each conversation id once even when it has many unread rows. The finally
        // block closes the cursor even if reading throws.
        Cursor cursor = dbUtils.execQuery("SELECT DISTINCT conversationId FROM messages WHERE isRead = ?", "0");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
