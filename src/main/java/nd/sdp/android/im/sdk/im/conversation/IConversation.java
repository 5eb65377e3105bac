package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;

/**
 * 会话接口，可以进行消息收发与会话内成员管理
 */
public interface IConversation extends Comparable<IConversation> {
    /**
     * 获取会话Id
     */
    String getConversationId();

    /**
     * IM 客户端服务器交互filter 中的key
     */
    String ACTION_GET_CONVERSATION_ID = "ACTION_GET_CONVERSATION_ID";
    /**
     * bundle 参数 会话id
     */
    String RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID";
    /**
     * bundle 参数 聊天对象id
     */
    String RESULT_CONTACT_ID = "RESULT_CONTACT_ID";


    /**
     * 发送消息
     *
     * @param msg 消息对象
     * @return 发送结果
     */
    boolean sendMessage(ISDPMessage msg);

    /**
     * 保存或更新信息
     *
     * @param msg 保存或更新的信息
     */
    void saveOrUpdateMessage(ISDPMessage msg);

    /**
     * 获取最后的消息
     */
    ISDPMessage getLatestMessage();

    /**
     * 撤回消息
     *
     * @param msg 要撤回的消息
     */
    boolean recallMessage(ISDPMessage msg);

    /**
     * 获取该会话的总的未读消息数
     *
     * @return 总未读消息数
     */
    int getUnreadMessageAmount();

    /**
     * 删除该会话下的所有消息
     *
     * @return 删除结果
     */
    boolean deleteAllMessages();

    /**
     * 删除该会话指定消息
     *
     * @return 删除结果
     */
    boolean deleteMessage(ISDPMessage msg);

    /**
     * 设置该会话本地所有消息为"已读"状态
     *
     * @return 设置结果
     */
    boolean setAllMessagesRead();

    /**
     * 获取会话实体
     */
    MessageEntity getChatterEntity();

    /**
     * 获取会话实体的URI
     */
    String getChatterURI();

    /**
     * 获取会话实体的类型值
     */
    int getEntityGroupTypeValue();

    /**
     * 添加会话观察者
     */
    void addConversationObserver(IConversationObserver observer);

    /**
     * 移除会话观察者
     */
    void removeConversationObserver(IConversationObserver observer);

    /**
     * 查询本地会话在maxMsgId之前条数不超过count的消息
     * <p>注意：</p>
     * <p>1.备注的maxMsgId一般需要设置为0</p>
     * <p>2.需要注意：如果本地的消息没有达到最新消息时，maxMsgId的范围`(maxMsgId, 0]`</p>
     * <p>3.异步返回结果</p>
     *
     * @param maxMsgId 最大的消息Id
     * @param iCount   返回条数
     */
    Observable<QueryHistoryResult> getHistoryMessages(final long maxMsgId, final int iCount);

    /**
     * 获取会话中，消息Id小于msg的消息
     * <p>[<strong>Obtain the latest messages in the conversation</strong>]最新消息</p>
     * <p>1.根据IConversation#getLatestMessage方法,如果返回值为null， 则参数msg置为null</p>
     * <p>2.如msg是<strong>已经读过的最后一条信息</strong>， 则置msg为null</p>
     * <p>3.如msg是<strong>历史消息最小的一条</strong>，返回结果为空</p>
     * <p>如result为null，msg为null，则会话中没有任何消息信息</p>
     *
     * @param msg    最新的一条消息，如null则表示会话中没有任何消息
     * @param iCount 查询的条数
     */
    List<ISDPMessage> getEarlierMessages(final ISDPMessage msg, final int iCount);


    /**
     * 获取会话中所有的消息信息，包含关键字信息
     *
     * @param strKeyWords  查询的关键字
     * @param start        开始的时间
     * @param iMinInterval 时间间隔
     * @param contentField 查询消息的内容key
     * @param typeField    查询消息的类型key
     * @return 返回消息信息
     */
    List<ISDPMessage> searchHistory(String strKeyWords, long start, int iMinInterval, String contentField, String typeField) throws DaoException;

    /**
     * 获取未读消息观察者
     */
    Observable<Integer> getUnreadCountObservable();

    /**
     * Unlike getLatestMessage, which returns the message directly, this hands it back as an rx
     * Observable, so the caller receives it only after subscribing.
     */
    Observable<ISDPMessage> getLatestMsg();

    /**
     * This is a primitive long, so an empty conversation cannot be signalled with null and callers
     * must agree on a sentinel value with the implementation.
     */
    long getLastMsgTime();

     /**
      * 保存或更新会话扩展信息
     */
    boolean saveOrUpdateExtraInfo(@NonNull IConversationExt info);

    /**
     * 删除会话扩展信息
     *
     * @param info 扩展信息
     * @return 删除是否成功
     */
    boolean deleteExtraInfo(@NonNull IConversationExt info);

    /**
     * 获取某条会话扩展内容
     * @param clazz              Class Reference
     * @param <T>               数据类型
     * @return  {@link IConversationExt}
     */
    @Nullable
    <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> clazz);


    /**
     * 监听会话扩展内容变化
     * @param clazz         IExtraInfo for {@link T}
     * @return              {@link Observable}, event input (T, bDelete)pair object
     */
    <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(Class<T> clazz);

    /**
     * 查询结果封装
     */
     class QueryHistoryResult {
        /**
         * 会话Id
         */
        public String conversationId;

        /**
         * 查询到最小的消息Id,可以用来做下一次查询的maxstart
         */
        public long minMsgId;
        /**
         * 查询到最大的msgId
         */
        public long maxMsgId;

        /**
         * All fields are public and set directly, and nothing here keeps conversationId, minMsgId
         * and maxMsgId consistent with this list. An empty or unset list and the two ids must be
         * checked by the caller. Because the type is ArrayList rather than List, a change to the
         * declared type would affect every reader.
         */
        public ArrayList<ISDPMessage> messages;
    }
}
