/*
 * Keeps PersonMessageReceiver's handling unchanged and differs only in storing PSP_AGENT in
 * mMessageEntity.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * PspAgent 的消息：点对点会话，按会话id查找或新建
 */
public class PspAgentMessageReceiver extends PersonMessageReceiver {
    public PspAgentMessageReceiver() {
        mMessageEntity = MessageEntity.PSP_AGENT;
    }
}
