/*
 * Keeps PersonMessageReceiver's handling unchanged and differs only in storing GROUP_AGENT in
 * mMessageEntity.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * GroupAgent 的消息：点对点会话，按会话id查找或新建
 */
public class GroupAgentMessageReceiver extends PersonMessageReceiver {
    public GroupAgentMessageReceiver() {
        mMessageEntity = MessageEntity.GROUP_AGENT;
    }
}
