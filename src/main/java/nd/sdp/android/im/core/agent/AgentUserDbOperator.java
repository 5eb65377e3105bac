/*
 * Reads and writes AgentUser rows in the default IM database: saveToDb replaces a row by uri and
 * getFromDb rebuilds one from a query; both return false or null when the database or argument is
 * missing.
 */
package nd.sdp.android.im.core.agent;

import android.database.Cursor;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 智能体用户的存取
 */
public final class AgentUserDbOperator {
    private AgentUserDbOperator() {
    }

    public static boolean saveToDb(AgentUser agentUser) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null || agentUser == null) {
            return false;
        }
        try {
            // Replace inserts or overwrites by primary key, so saving the same uri twice keeps one
            // row.
            dbUtils.replace(agentUser);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static AgentUser getFromDb(String uri) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null || uri == null) {
            return null;
        }
        Cursor cursor = dbUtils.execQuery("select agent, cachename from AgentUser where uri = ?", uri);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AgentUser agentUser = new AgentUser();
            // The query does not select uri, so it comes from the argument; columns 0 and 1 follow
            // the select order.
            agentUser.setUri(uri);
            agentUser.setAgent(cursor.getString(0));
            agentUser.setCachename(cursor.getString(1));
            return agentUser;
        } finally {
            // Closes the cursor on every path, including the empty-result return.
            cursor.close();
        }
    }
}
