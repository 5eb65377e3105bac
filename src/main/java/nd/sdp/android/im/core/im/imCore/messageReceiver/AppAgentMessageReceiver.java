/*
 * Keeps PersonMessageReceiver's handling unchanged and differs only in storing APP_AGENT in
 * mMessageEntity.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * AppAgent 的消息：点对点会话，按会话id查找或新建
 */
public class AppAgentMessageReceiver extends PersonMessageReceiver {
    public AppAgentMessageReceiver() {
        mMessageEntity = MessageEntity.APP_AGENT;
    }
}
