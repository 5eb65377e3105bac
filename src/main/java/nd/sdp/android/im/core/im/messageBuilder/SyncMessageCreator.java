/*
 * Wraps a data-sync text string in a sync message through SyncMessageImpl, unchecked; create then
 * applies the inherited option flags.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 数据同步消息
 */
public class SyncMessageCreator extends AbstractMessageCreator{

    public SyncMessageCreator() {
    }

    /**
     * 通过数据同步信息创建消息
     *
     * @param cardInfo 数据同步消息的文本信息
     */
    public IMessageCreator text(String cardInfo){
        mMessage = SyncMessageImpl.newInstance(cardInfo);
        return this;
    }
}
