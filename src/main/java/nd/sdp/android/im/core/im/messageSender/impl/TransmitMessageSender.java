/*
 * Sends transmit (media, file and link) messages. After packing and saving the picture key, a
 * message with no upload file goes straight to the core operator. Otherwise uploadMessage checks
 * the network, then either sends a message whose file is already uploaded or starts the upload and
 * registers the message as a listener on its conversation's upload manager. getRealStatus
 * re-registers that listener while the file's path is still uploading and otherwise asks the
 * transport.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 透传消息发送
 * 
 */
public class TransmitMessageSender implements IMessageSender {
    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {

        // Debug log tagged with the message id for tracing send order.
        Log.d("MessageSendOrderControl", "TransmitMessageSender:"+message.getMsgId());

        // Packing happens before the type check, so non-transmit messages are packed too, even
        // though they are not sent.
        message.packMessage();

        // 检查message是否是透传消息
        if (message instanceof BaseTransmitMessageImpl) {
            MessageStatus status = MessageStatus.SEND_SENDING;
            // 保存picture key
            PictureKeyTableOperator.savePictureKey(message);

            SDPFileImpl uploadFile = message.getUploadFile();
            // Messages with no upload file skip the network check and are sent directly as
            // SENDING.
            if (uploadFile == null) {
                _IMManager.instance.getCoreOperator().sendMessage(message);
            } else {
                status = uploadMessage(message, conversation, uploadFile);
            }
            // Notified after the send or upload start, with SENDING or, if the upload could not
            // start, SEND_FAIL.
            IMSDKMessageUtils.setStatusAndNotify(status, message, conversation);
        } else {
            Logger.e("TransmitMessageSender", "send a non-transmit message on TransmitMessageSender");
        }
    }

    /**
     * 上传消息
     * @param message 包含文件上传内容的消息
     * @param conversation 消息会话
     * @param uploadFile 待上传文件
     * @return 上传后的消息状态
     */
    public MessageStatus uploadMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation, SDPFileImpl uploadFile) {
        // 进行网络判断
        MessageStatus status = MessageStatus.SEND_SENDING;
        // Without a network, no upload is attempted and the caller notifies SEND_FAIL.
        if (!NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            status = MessageStatus.SEND_FAIL;
        } else {
            // 绑定消息
            uploadFile.setMessage(message);
            // Avoids uploading again: an already uploaded file means the message can be sent
            // directly.
            if (message.isUploadSuccess()) {
                // 文件早就上传成功了，直接调用发送接口
                _IMManager.instance.getCoreOperator().sendMessage(message);
            } else {
                try {
                    // The upload starts before the listener is added; if upload() throws, neither
                    // the manager nor the listener is touched.
                    uploadFile.upload();
                    CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(
                            conversation.getBean().getConversationId());
                    uploadManager.addUploadListener((BaseTransmitMessageImpl)message);
                } catch (IMException e) {
                    // 设置失败状态
                    e.printStackTrace();
                    // Only IMException is caught here; the message is then notified as failed.
                    status = MessageStatus.SEND_FAIL;
                }
            }
        }
        return status;
    }

    @Override
    public MessageStatus getRealStatus(SDPMessageImpl message) {
        // Non-transmit messages report FAIL. Transmit messages without an upload file were sent
        // directly, so the transport knows their status.
        MessageStatus status = MessageStatus.SEND_FAIL;
        // Non-transmit messages keep the FAIL default set above.
        if (message instanceof BaseTransmitMessageImpl) {
            SDPFileImpl uploadFile = message.getUploadFile();
            // The manager is looked up by the message's conversation id even when there is no
            // upload file.
            CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(message.getConversationId());
            if (uploadFile == null) {
                status = MessageSenderUtils.getRealStatusFromTransportLayer(message.getLocalMsgID());
            } else if (uploadManager.isUploading(uploadFile.getPath())) {
                // 文件正在上传中，重新注册上传监听
                uploadManager.addUploadListener((BaseTransmitMessageImpl)message);
                // Still uploading, so the transport is not asked; the message stays SENDING until
                // the listener reports the outcome.
                status = MessageStatus.SEND_SENDING;
            } else {
                // 调用Transport得到最新的发送状态
                status = MessageSenderUtils.getRealStatusFromTransportLayer(message.getLocalMsgID());
            }
        }
        // Once the upload has finished, the result comes from the transport code, e.g. 2 gives
        // SEND_FAIL.
        return status;
    }
}
