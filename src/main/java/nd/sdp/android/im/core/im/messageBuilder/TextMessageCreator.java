/*
 * Builds a plain text message through TextMessageImpl; text returns this concrete type so chaining
 * keeps its methods.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

/**
 * 文本消息创建器
 */
public class TextMessageCreator extends AbstractMessageCreator{
    public TextMessageCreator() {
    }
    /**
     * 根据指定的文本创建文本消息
     *
     * @param text 文本消息的文本值
     */
    public TextMessageCreator text(String text){
        mMessage = TextMessageImpl.newInstance(text);
        return this;
    }
}
