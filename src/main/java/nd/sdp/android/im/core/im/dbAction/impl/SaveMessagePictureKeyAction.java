/*
 * Chain step that stores the message's picture key through PictureKeyTableOperator. It declares no
 * DbException, so it does not stop the chain through one.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

/**
 * 保存消息的图片索引
 */
public class SaveMessagePictureKeyAction extends AbstractDbAction<SDPMessageImpl> {
    public SaveMessagePictureKeyAction(SDPMessageImpl message) {
        super(message);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) {
        PictureKeyTableOperator.savePictureKey(mData);
    }
}
