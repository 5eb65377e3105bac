/*
 * Wraps a forwarded message record with a lazily decoded ISDPMessage and a local upload flag. Both
 * extras are JsonIgnore, so they stay out of JSON mapping. The copy constructor takes six record
 * fields from a bean, and equality defers to the bean's own comparison.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import nd.sdp.android.im.core.entityGroup.ForwardMessageBean;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;

/**
 * 转发消息实体定义
 */
public class ForwardMessage extends ForwardMessageBean implements Serializable {

    /**
     * Holds the decoded message; it stays null until getMessage decodes one or setMessage supplies
     * one.
     */
    @JsonIgnore
    private ISDPMessage mMessage = null;

    /**
     * 本地用来标记上传是否成功
     */
    @JsonIgnore
    private boolean mIsUploadSuccess = true;

    public ForwardMessage() {
    }

    @JsonIgnore
    public ForwardMessage(@NonNull ForwardMessageBean messageBean) {
        setContent(messageBean.getContent());
        setTime(messageBean.getTime());
        setMsgId(messageBean.getMsgId());
        setCustomType(messageBean.getCustomType());
        setConversationId(messageBean.getConversationId());
        setSender(messageBean.getSender());
    }

    @JsonIgnore
    public void setMessage(ISDPMessage message) {
        this.mMessage = message;
    }

    /**
     * 获取转换后的消息
     * 注意：如果该消息是自定义消息，需要用户自己进行转换
     * @return ISDPMessage 消息
     */
    @JsonIgnore
    public ISDPMessage getMessage() {
        // Decoding happens only when nothing is cached and customType is empty. A custom-typed
        // message returns null unless it was given through setMessage, and a decode that yields
        // null is tried again on the next call.
        if (mMessage == null && TextUtils.isEmpty(getCustomType())) {
            mMessage = MessageDecoder.parseChatContent(getContent(), getSender(), getMsgId(), getTime(), 0L, getConversationId(), true, 0);
        }
        return mMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Any two ForwardMessages are compared by the bean's equals, so the decoded message and
        // upload flag play no part; hashCode follows the same rule.
        if (o instanceof ForwardMessage) {
            return super.equals(o);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * 用来表示该消息上传到服务器是否成功
     * true 上传成功
     * false 上传失败
     */
    @JsonIgnore
    public boolean isUploadSuccess() {
        // The flag starts as true, so a message that is never marked otherwise reports success.
        return mIsUploadSuccess;
    }

    @JsonIgnore
    public void setIsUploadSuccess(boolean isUploadSuccess) {
        this.mIsUploadSuccess = isUploadSuccess;
    }
}
