/*
 * Builds a push-dispatch message from an event type, content and header through
 * DispatchMessageImpl; the inherited create applies the option flags.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 生成推送分发消息
 */
public class DispatchEventMessageCreator extends AbstractMessageCreator{
    public DispatchEventMessageCreator() {
    }

    /**
     * 通过事件消息创建分发消息
     *
     * @param eventType 事件类型
     * @param content 事件消息内容
     * @param header 消息头
     */
    public IMessageCreator fromEvent(@NonNull String eventType, @NonNull String content, String header){
        // Only type and content are marked non-null; header may be null and is passed on as given.
        mMessage = DispatchMessageImpl.newInstance(eventType, content, header);
        return this;
    }
}
