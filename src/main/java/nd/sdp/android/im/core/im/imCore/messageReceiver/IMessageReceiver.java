/*
 * IMSDKMessageUtils.onMessageReceived gets one implementation per MessageEntity and calls it with
 * a null conversation.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 收到消息的处理者（按聊天实体类型）
 */
public interface IMessageReceiver {
    boolean onReceiveMessage(SDPMessageImpl message, IConversation conversation);
}
