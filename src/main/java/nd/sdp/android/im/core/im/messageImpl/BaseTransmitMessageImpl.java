/*
 * Abstract base for messages whose attachment must be uploaded before the message is sent, backed
 * by the annotated messages table. It acts as the upload listener. onProgress copies byte counts
 * to the file from getUploadFile. onSuccess checks the conversation and the path, then records the
 * server's md5, size and dentry id on that file and runs the doSuccssOnSub hook. It then
 * unregisters from the upload manager and passes the message to the sender for its content type.
 * onFail marks the message SEND_FAIL and unregisters. isValidNotify ignores callbacks whose path
 * does not match the current upload file's path.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.im.messageSender.MessageSenderFactory;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息实体基类 —— 需要上传文件的消息
 */
@Table(name = "messages", createTable =
        "CREATE TABLE IF NOT EXISTS messages ( " +
                "\"localMsgId\"  varchar(60) PRIMARY KEY not null," +
                "\"recall_flag\"  INTEGER," +
                "\"ext2\"  TEXT," +
                "\"time\"  INTEGER," +
                "\"msgId\"  INTEGER NOT NULL," +
                "\"rawMessage\"  TEXT," +
                "\"inBoxMsgId\"  INTEGER," +
                "\"entityGroupType\"  INTEGER," +
                "\"contentType\"  varchar(20) not null," +
                "\"contentEncoding\"  varchar(20)," +
                "\"ext_values\"  TEXT," +
                "\"isResend\"  INTEGER," +
                "\"conversationId\"  varchar(20)," +
                "\"status\"  INTEGER," +
                "\"searchText\"  TEXT," +
                "\"wseq\"  INTEGER," +
                "\"ext1\"  TEXT," +
                "\"replaceId\"  TEXT," +
                "\"header\"  TEXT," +
                "\"qosflag\"  INTEGER," +
                "\"localPath\"  varchar(200)," +
                "\"isRead\"  INTEGER," +
                "\"sender\"  varchar(20)," +
                "\"isAck\"  INTEGER," +
                "\"origin\"  INTEGER," +
                "\"msgSeq\"  BIGINT )",
        execAfterTableCreated =
                "CREATE UNIQUE INDEX unique_index_%s ON %s (conversationId,msgid);" +
                        "create index index_%s on %s (conversationId,time,isRead)")
public abstract class BaseTransmitMessageImpl extends SDPMessageImpl implements ICSFileUploadListener {
    // The file is fetched before doSuccssOnSub runs. A subclass such as AssociateMessageImpl
    // advances to its next pending upload in that hook, and the size and URL set afterwards must
    // still land on the file that just finished.
    @Override
    public void onSuccess(Dentry dentry, String path) {
        System.out.print("onSuccess:" + path + "," + dentry.getDentryId() + "," + dentry.getINode().getMd5() + "\n");
        // The conversation is looked up through _IMManager here, while onFail looks it up through
        // IMSDKInstanceHolder's conversation manager.
        ConversationImpl conversation = (ConversationImpl) _IMManager.instance.getConversation(this
                .getConversationId());
        if (conversation == null) {
            String errorMsg = "onSuccess but conversation is null";
            Logger.e("FileMessageImpl", errorMsg);
            // With no conversation but a valid path, onFail marks the message SEND_FAIL and drops
            // the listener.
            this.onFail(path, new Exception(errorMsg));
        } else if (!this.isValidNotify(path)) {
            String errorMsg = "path not valid::md5:" + dentry.getINode().getMd5() + ","
                    + "path:" + path + ","
                    + "url:" + dentry.getDentryId().toString();
            Logger.e("BaseTransmitMessageImpl", errorMsg);
            this.onFail(path, new Exception(errorMsg));
        } else {
            //所有附件都上传完毕时才加上上传标志
            if (this.isAllUploaded()) {
                // isAllUploaded returns true unless a subclass overrides it, so by default
                // KEY_UPLOAD is added on the first successful upload.
                this.addToExtraValueMap(KEY_UPLOAD, Boolean.TRUE.toString());
            }
            SDPFileImpl file = this.getUploadFile();

            //服务端返回了md5时更新文件的md5
            if (!TextUtils.isEmpty(dentry.getINode().getMd5())) {
                file.setMd5(dentry.getINode().getMd5());
            }
            doSuccssOnSub();

            file.setFilesize(dentry.getINode().getSize());
            file.setUrl(dentry.getDentryId().toString());

            // The listener is removed before sending, so no further callbacks for this message
            // reach it through this manager.
            CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(this.mConversationId);
            uploadManager.removeUploadListener(this);

            //上传成功后发送消息
            IMessageSender sender = MessageSenderFactory.INSTANCE.getMessageSender(this.getContentType());
            if (sender != null) {
                sender.sendMessage(this, conversation);
            }
        }
    }

    @Override
    public void onFail(String pPath, Exception pE) {
        // Failures for a path other than the current upload file's path are ignored, so the status
        // and the listener stay unchanged.
        if (isValidNotify(pPath)) {
            //文件上传失败，设置发送失败并通知UI
            ConversationImpl conversation = (ConversationImpl) IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(this.getConversationId());
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL, this, conversation);

            CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(this.mConversationId);
            uploadManager.removeUploadListener(this);
        }
    }

    @Override
    public void onProgress(String path, long now, long total) {
        // Progress overwrites both counts, e.g. now 512 and total 2048 set transmitted bytes to
        // 512 and size to 2048; non-matching paths are ignored.
        if (this.isValidNotify(path)) {
            SDPFileImpl file = this.getUploadFile();
            file.setTransmitBytes(now);
            file.setFilesize(total);
        }
    }

    // Returns false and logs when there is no upload file or its path is empty. Otherwise a
    // callback is valid only when its path exactly equals the file's path.
    private boolean isValidNotify(String pPath) {
        SDPFileImpl file = this.getUploadFile();

        boolean isValid = false;
        if (file != null && !TextUtils.isEmpty(file.getPath())) {
            isValid = file.getPath().equals(pPath);
        } else {
            Logger.e("FileMessageImpl", "onSuccess but file or path is null");
        }

        return isValid;
    }

    @Override
    public String getSendContent() {
        //发送之前去上传，需要先更新消息体的内容
        this.packMessage();
        return super.getSendContent();
    }

    /**
     * true，表示该消息上传完整之后， 就可以进行发送了, false，表示等所有的都上传之后，发送给包含多个附件的多个地址进行发送
     */
    protected boolean isAllUploaded() {
        return true;
    }

    // Called from onSuccess after the md5 update and before size, URL, unregistering and sending.
    // It does nothing here, and subclasses use it to advance their own upload state.
    protected void doSuccssOnSub() {
    }
}
