/*
 * Database action that saves one InboxItem through InboxDbOperator without opening a transaction
 * of its own, so the transaction is left to whoever runs it, such as DbActionExecutor.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

public class SaveInboxItemAction extends AbstractDbAction<InboxItem> {
    public SaveInboxItemAction(InboxItem inboxItem) {
        super(inboxItem);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        InboxDbOperator.saveInboxItemWithoutTransaction(mData, dbUtils);
    }
}
