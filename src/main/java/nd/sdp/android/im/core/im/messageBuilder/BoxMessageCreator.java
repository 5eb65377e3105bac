/*
 * Wraps a card text string in a box message through BoxMessageImpl, passing the text on unchecked;
 * create then applies the inherited option flags.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 生成盒子消息
 */
public class BoxMessageCreator extends AbstractMessageCreator{

    public BoxMessageCreator() {
    }

    /**
     * 通过文本信息创建消息
     *
     * @param cardInfo 消息的文本信息
     */
    public IMessageCreator text(String cardInfo){
        mMessage = BoxMessageImpl.newInstance(cardInfo);
        return this;
    }
}
