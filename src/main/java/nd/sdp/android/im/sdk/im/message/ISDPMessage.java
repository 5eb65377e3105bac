package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息接口类
 * SDP层的消息接口
 *
 */
public interface ISDPMessage extends Serializable, Comparable<ISDPMessage> {

    /**
     * a@all
     */
    String AT_ALL = "all";

    /**
     * 回执extra的key
     */
    String EXT_KEY_RECEIPT = "receipt";

    /**
     * 获取消息接收者ID
     *
     * @return 接收者ID
     */
    String getConversationId();

    /**
     * 获取消息发送者ID
     *
     * @return 消息发送者ID
     */
    String getSender();

    /**
     * 获取发送消息的原始内容
     *
     * @return 发送消息的原始内容
     */
    String getSendContent();

    /**
     * 获取是否自己发送的消息
     *
     * @return 是否自己发送的消息
     */
    boolean isFromSelf();

    /**
     * 是否为阅后即焚消息。
     *
     * @return 否为阅后即焚消息, true: 是, false: 否。
     */
    boolean isBurn();

    /**
     * 是否需要通知
     *
     * @return true 需要通知
     */
    boolean isNeedNotify();

    /**
     * 获取解码后的内容的头部
     *
     * @param cls 头部对象的class
     * @param <T> 头部对象
     * @return 头部对象
     */
    <T extends BaseMessageHeader> T getHeader(Class<T> cls);

    /**
     * 获取消息撤回状态
     *
     * @return 撤回状态
     */
    int getRecallFlag();

    /**
     * 目前群消息的消息ID
     *
     */
    String getLocalMsgID();

    /**
     * 获取消息的未转码前的原始状态
     */
    String getRawMessage();

    /**
     * 获取消息发送状态
     *
     * @return 消息发送状态
     */
    MessageStatus getStatus();

    /**
     * 是否已读
     */
    boolean isRead();

    /**
     * 是否为搜索
     */
    boolean isSearch();

    /**
     * 获取消息内容编码格式
     *
     * @return content-encoding
     */
    String getContentEncoding();

    /**
     * 获取消息ID
     *
     * @return 消息ID
     */
    long getMsgId();

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    long getTime();

    /**
     * 获取消息内容类型
     *
     * @return content-type
     */
    String getContentType();

    /**
     * 设置自定义用户信息
     *
     * @param key    添加key
     * @param value  添加value
     * @param isSave 是否需要save到db
     */
    void addExtValue(@NonNull String key, @NonNull String value, boolean isSave);

    /**
     * 移除自定义用户信息
     *
     * @param key    key
     * @param isSave 是否需要save到db
     */
    void removeExtraValue(@NonNull String key, boolean isSave);

    /**
     * 获取自定义用户信息
     *
     * @param key key
     */
    @Nullable
    String getExtraValue(@NonNull String key);

    /**
     * 设置消息发送状态
     */
    void setStatus(MessageStatus status);

    /**
     * 设置消息撤回状态
     */
    void setRecallFlag(int recallFlag);

    /**
     * 获取消息REPLACE ID
     */
    String getReplaceId();
}
