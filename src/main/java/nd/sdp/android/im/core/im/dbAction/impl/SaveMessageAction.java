/*
 * Chain step that writes its message through DbUtils.replace, inserting the row or replacing an
 * existing one with the same key.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 保存一条消息
 */
public class SaveMessageAction extends AbstractDbAction<SDPMessageImpl> {
    public SaveMessageAction(SDPMessageImpl message) {
        super(message);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        dbUtils.replace(mData);
    }
}
