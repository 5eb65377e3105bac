/*
 * Wraps a text string in a message through TelMessageImpl, passing it on unchecked; create then
 * applies the inherited option flags.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 数据普通操作消息
 */
public class TelMessageCreator extends AbstractMessageCreator{

    public TelMessageCreator() {
    }

    /**
     * 通过文本信息创建消息
     *
     * @param cardInfo 消息的文本信息
     */
    public IMessageCreator text(String cardInfo){
        mMessage = TelMessageImpl.newInstance(cardInfo);
        return this;
    }
}
