/*
 * Builds an official-account event push message from an event name and key through
 * PspEventMessageImpl; create then applies the inherited option flags.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.PspEventMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 生成公众号事件推送消息
 */
public class PspEventMessageCreator extends AbstractMessageCreator{
    public PspEventMessageCreator() {
    }

    /**
     * 通过相关、事件名创建推送消息
     *
     * @param eventName 事件消息内容
     * @param eventKey  事件key
     */
    public IMessageCreator fromEvent(String eventName, String eventKey){
        mMessage = PspEventMessageImpl.newInstance(eventName, eventKey);
        return this;
    }
}
