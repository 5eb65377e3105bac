/*
 * Keeps PersonMessageReceiver's handling unchanged and differs only in storing FILE_ASSISTANT in
 * mMessageEntity.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * FileAssistant 的消息：点对点会话，按会话id查找或新建
 */
public class FileAssistantMessageReceiver extends PersonMessageReceiver {
    public FileAssistantMessageReceiver() {
        mMessageEntity = MessageEntity.FILE_ASSISTANT;
    }
}
