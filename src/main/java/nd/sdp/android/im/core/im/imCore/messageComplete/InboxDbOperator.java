/*
 * Stores an inbox record by calling replace on the caller's DbUtils. The caller owns the
 * connection and any surrounding transaction, and a DbException is passed back to it.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 收件箱记录的存取
 */
public final class InboxDbOperator {
    private InboxDbOperator() {
    }

    /**
     * 不开启事务，由调用方的事务包含
     */
    public static void saveInboxItemWithoutTransaction(InboxItem item, DbUtils dbUtils) throws DbException {
        dbUtils.replace(item);
    }
}
