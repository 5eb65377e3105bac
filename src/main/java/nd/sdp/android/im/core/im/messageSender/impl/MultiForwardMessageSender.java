/*
 * Sends associate (multi-forward) messages, which need a server resource id (rid) before the
 * transport can send them. With no network the message fails at once. With no rid, an attached
 * upload file is uploaded and the message is registered as its listener; with no file, the message
 * is cached as SENDING and the resource is created on an RxJava IO thread. When that succeeds, the
 * rid and upload flag are set and sendMessage runs again, now taking the direct-send path.
 * mSendingMessage, keyed by localMsgId, lets getRealStatus report SENDING while an upload or
 * creation is pending.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.entityGroup.ForwardMessageResource;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 关联文件消息发送器
 * 
 */
public class MultiForwardMessageSender implements IMessageSender {

    /* 正在发送中的消息列表 */
    private ConcurrentHashMap<String, ISDPMessage> mSendingMessage = new ConcurrentHashMap<>();

    /**
     * Packs the message, decides between failing, uploading, creating a resource or sending
     * directly, and always ends with setStatusAndNotify.
     */
    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        // A message of any other type is only logged: it is not packed, sent or given a status.
        if (message instanceof AssociateMessageImpl) {
            message.packMessage();
            MessageStatus status = MessageStatus.SEND_SENDING;
            // Defers resource creation until after the status has been set and the message cached.
            boolean createResource = false;
            // 进行网络判断
            if (!NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
                status = MessageStatus.SEND_FAIL;
            } else {
                // An empty or null rid means no resource exists yet; processResource sets it, so
                // the second pass goes to the direct send.
                if (TextUtils.isEmpty(((AssociateMessageImpl) message).getRid())) {
                    // 尚未上传关联文件消息资源：有上传文件则先上传，否则先创建资源
                    SDPFileImpl uploadFile = message.getUploadFile();
                    if (uploadFile != null) {
                        // Returns SEND_FAIL if the upload could not start, otherwise SEND_SENDING.
                        status = uploadMessage(uploadFile, message, conversation);
                    } else {
                        // The status here stays SENDING, so the message is cached first; the
                        // resource is created after that, and processResource sets the real
                        // outcome on an IO thread.
                        createResource = true;
                    }
                } else {
                    // 消息资源已创建，直接调用发送接口
                    _IMManager.instance.getCoreOperator().sendMessage(message);
                }
            }
            // 设置状态以及通知
            setStatusAndNotify(status, message, conversation);
            // Called after setStatusAndNotify, so the message is already in the cache before the
            // IO thread can report the outcome and remove it.
            if (createResource) {
                createMultiForwardMessageResource(message, conversation);
            }
        } else {
            Logger.e("chat", "send a non-associate message by MultiForwardMessageSender");
        }
    }

    /**
     * 创建关联消息资源
     * @param message 关联消息
     * @param conversation 消息会话
     */
    protected void createMultiForwardMessageResource(@NonNull final SDPMessageImpl message,
                                                     @NonNull final ConversationImpl conversation) {
        // 放入子线程调用创建资源接口
        Observable.create(new Observable.OnSubscribe<Object>() {
            // Runs on the IO scheduler because resource creation is a blocking network call.
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The create call receives a fresh ForwardMessageBeanList holding the same
                // messages as the associate message.
                ForwardMessageBeanList list = new ForwardMessageBeanList();
                list.messages.addAll(((AssociateMessageImpl)message).getMessageList().messages);
                // 创建资源
                try {
                    ForwardMessageResource messageResource = EntityGroupCom.createMultiForwardMessageResource(list);
                    // A null resource is handled inside processResource as SEND_FAIL.
                    processResource(messageResource, message, conversation);
                } catch (ResourceException e) {
                    // A ResourceException marks the message failed, which also drops it from the
                    // cache.
                    e.printStackTrace();
                    // 失败设置状态以及通知
                    setStatusAndNotify(MessageStatus.SEND_FAIL, message, conversation);
                } finally {
                    // Completes the subscriber on both success and ResourceException.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 构造完多消息转发消息，进行下一步处理
     *
     * @param messageResource 创建得到的多消息转发资源
     * @param message 关联消息
     * @param conversation 消息会话
     */
    protected void processResource(ForwardMessageResource messageResource, @NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        // 若成功获取到多消息转发资源，则继续发送，否则设置失败
        if (messageResource != null) {
            ((AssociateMessageImpl)message).setRid(messageResource.rid);
            // Marks the upload in the message's ext values before it is sent again.
            message.addExtValue(SDPMessageImpl.KEY_UPLOAD, "true", false);
            // 重新调用发消息函数，资源已创建，直接去走发送
            sendMessage(message, conversation);
        } else {
            // 设置状态及通知
            setStatusAndNotify(MessageStatus.SEND_FAIL, message, conversation);
        }
    }

    /**
     * 上传关联文件消息
     * @param uploadFile 待上传文件
     * @param message 关联消息
     * @param conversation 消息会话
     * @return 上传后的消息状态
     */
    protected MessageStatus uploadMessage(@NonNull SDPFileImpl uploadFile, @NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        // Stays SENDING when the upload starts; the outcome arrives later through the registered
        // listener.
        MessageStatus status = MessageStatus.SEND_SENDING;
        CSFileUploadManager uploadManager = null;

        // 绑定消息
        uploadFile.setMessage(message);
        // If upload() throws, no listener is registered and the result is SEND_FAIL.
        try {
            uploadFile.upload();
            // Upload managers are looked up per conversation id.
            uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(conversation.getBean().getConversationId());
            uploadManager.addUploadListener((AssociateMessageImpl) message);
        } catch (IMException e) {
            // 设置失败状态
            e.printStackTrace();
            status = MessageStatus.SEND_FAIL;
        }
        return status;
    }

    /**
     * Keeps the pending cache in step with each status update before the shared notification is
     * sent.
     */
    private void setStatusAndNotify(MessageStatus status, @NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        // A failed or already-uploaded message leaves the cache. Any other message, including one
        // sent directly on the rid path, is cached as pending.
        if (status == MessageStatus.SEND_FAIL || message.isUploadSuccess()) {
            // 若消息已经失败或已上传成功，从缓存中移除该消息
            removeFromCache(message);
        } else {
            // 该消息需要先上传,则将它缓存起来
            addToCache(message);
        }

        // 设置状态及通知
        IMSDKMessageUtils.setStatusAndNotify(status, message, conversation);
    }

    /**
     * The cache takes priority: a cached message reports SENDING whatever the transport says.
     */
    @Override
    public MessageStatus getRealStatus(@NonNull SDPMessageImpl message) {
        String localMsgId = message.getLocalMsgID();
        if (mSendingMessage.containsKey(localMsgId)) {
            // 若在缓存中，则返回正在发送中
            return MessageStatus.SEND_SENDING;
        } else {
            return MessageSenderUtils.getRealStatusFromTransportLayer(localMsgId);
        }
    }

    /**
     * 添加到缓存中
     * @param message 待缓存的消息
     */
    private void addToCache(SDPMessageImpl message) {
        // Null messages are ignored, and an existing entry for the same localMsgId is kept.
        if (message != null) {
            String localMsgId = message.getLocalMsgID();
            if (!mSendingMessage.containsKey(localMsgId)) {
                mSendingMessage.put(localMsgId, message);
            }
        }
    }

    /**
     * 从缓存中移除
     * @param message 待移除的消息
     */
    private void removeFromCache(SDPMessageImpl message) {
        if (message != null) {
            // Removing an id that is not cached has no effect.
            mSendingMessage.remove(message.getLocalMsgID());
        }
    }
}
