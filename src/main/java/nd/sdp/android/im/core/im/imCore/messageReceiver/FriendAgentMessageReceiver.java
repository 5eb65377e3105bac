/*
 * Keeps PersonMessageReceiver's handling unchanged and differs only in storing FRIEND_AGENT in
 * mMessageEntity.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * FriendAgent 的消息：点对点会话，按会话id查找或新建
 */
public class FriendAgentMessageReceiver extends PersonMessageReceiver {
    public FriendAgentMessageReceiver() {
        mMessageEntity = MessageEntity.FRIEND_AGENT;
    }
}
