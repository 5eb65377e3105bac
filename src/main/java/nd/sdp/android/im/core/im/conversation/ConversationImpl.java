/*
 * Conversation object that pairs a saved ConversationBean with the message table. Outgoing
 * messages are stamped and handed to a MessageSendOrderController, and onMessageStatusChanged lets
 * a finished send release the next queued one. All message reads and deletes go through
 * MessageDbOperator, filtered by this conversation's id and ordered newest first. The unread count
 * is cached and set to -1 by every event that can change it, so the next getUnreadMessageAmount
 * recounts it from the database. Extra info lives only in memory, keyed by its runtime class.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.messageOrderControl.MessageSendOrderController;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;

/**
 * 会话：发送（经有序发送队列）、消息的存取、未读数与扩展信息
 */
public class ConversationImpl implements IConversation {
    /**
     * Every message query binds this conversation's id as its first argument.
     */
    private static final String WHERE_CONVERSATION = SDPMessageImpl.COLUMN_CONVERSATION_ID + " = ?";
    /**
     * Newest first. Equal times fall back to msgId so the order is stable: two messages at time
     * 100 with ids 7 and 5 come out as 7, then 5.
     */
    private static final String ORDER_DESC = SDPMessageImpl.COLUMN_TIME + " DESC, " + SDPMessageImpl.COLUMN_MSG_ID + " DESC";

    protected final ConversationBean mBean;
    private final MessageEntity mChatterEntity;
    /**
     * The controller is given this conversation when it is built, and it queues outgoing messages
     * so they go out in order.
     */
    private final MessageSendOrderController mOrderController = new MessageSendOrderController(this);
    /**
     * Copy-on-write, so observers can be added or removed while another thread iterates over the
     * list.
     */
    private final List<IConversationObserver> mObservers = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one extra-info object per concrete class, so a new object of the same class
     * replaces the old one.
     */
    private final ConcurrentHashMap<Class<?>, IConversationExt> mExtInfo = new ConcurrentHashMap<>();
    /** 未读数缓存，-1 表示需要重新统计 */
    private volatile int mUnreadCount = -1;

    public ConversationImpl(@NonNull ConversationBean bean, MessageEntity chatterEntity) {
        mBean = bean;
        mChatterEntity = chatterEntity;
    }

    public ConversationBean getBean() {
        return mBean;
    }

    public MessageSendOrderController getOrderController() {
        return mOrderController;
    }

    @Override
    public String getConversationId() {
        return mBean.getConversationId();
    }

    /**
     * 发送消息：填上会话、发送者与本地消息id（在服务端id之后排序），按序发送
     */
    @Override
    public boolean sendMessage(ISDPMessage msg) {
        // Only the SDK's own message class can be sent; any other implementation is refused with
        // false.
        if (!(msg instanceof SDPMessageImpl)) {
            return false;
        }
        SDPMessageImpl message = (SDPMessageImpl) msg;
        message.setConversationId(getConversationId());
        message.setSender(IMSDKGlobalVariable.getCurrentUri());
        message.setEntityGroupType(EntityGroupType.getType(mBean.getEntityGroupType()));
        // msgId 0 means the message has no id yet. It gets DEFAULT_MSG_ID plus its msgSeq, so
        // ORDER_DESC and the msgId filter in getHistoryMessages still have a value to work with.
        if (message.getMsgId() == 0) {
            message.setMsgId(IMSDKConst.DEFAULT_MSG_ID + message.getMsgSeq());
        }
        // Returning true only means the message was accepted into the queue, not that it reached
        // the server.
        mOrderController.sendMessage(message);
        return true;
    }

    /** 消息状态改变：保存；发送结束（成功或失败）时发送同类型的下一条有序消息 */
    public void onMessageStatusChanged(SDPMessageImpl message) {
        // The new status is saved before the next message is released, so the stored row reflects
        // this outcome first.
        MessageDbOperator.saveOrUpdate(message);
        MessageStatus status = message.getStatus();
        // Only a finished send, success or failure, releases the next queued message. Other
        // statuses are just saved.
        if (status == MessageStatus.SEND_SUCCESS || status == MessageStatus.SEND_FAIL) {
            mOrderController.sendNext(message);
        }
    }

    /** 收到消息（已由接收者入库） */
    public void onMessageReceived(SDPMessageImpl message) {
        message.setConversationId(getConversationId());
        // Only the cache is dropped here; the count is rebuilt lazily on the next
        // getUnreadMessageAmount.
        mUnreadCount = -1;
    }

    public void resetUnreadCount() {
        mUnreadCount = -1;
    }

    public void syncReadMessage(long msgId) {
        // The database sync changes which rows are unread, so the cached count is dropped and
        // recounted when next asked for.
        MessageDbOperator.syncMessageRead(getConversationId(), msgId, null);
        mUnreadCount = -1;
    }

    public void setEntityGroupId(String entityGroupId) {
        mBean.setEntityGroupId(entityGroupId);
        // The change is written straight through, so the stored row matches the in-memory bean.
        // The save result is ignored.
        ConversationDbOperator.save(mBean);
    }

    @Override
    public void saveOrUpdateMessage(ISDPMessage msg) {
        if (msg instanceof SDPMessageImpl) {
            MessageDbOperator.saveOrUpdate((SDPMessageImpl) msg);
        }
    }

    @Override
    public ISDPMessage getLatestMessage() {
        List<SDPMessageImpl> messages = MessageDbOperator.query(WHERE_CONVERSATION,
                new String[]{getConversationId()}, ORDER_DESC, "1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    @Override
    public boolean recallMessage(ISDPMessage msg) {
        // A message of another class, or one from another conversation, is refused. A recall only
        // sets the flag and saves the row locally.
        if (!(msg instanceof SDPMessageImpl) || !getConversationId().equals(msg.getConversationId())) {
            return false;
        }
        msg.setRecallFlag(1);
        return MessageDbOperator.saveOrUpdate((SDPMessageImpl) msg);
    }

    @Override
    public int getUnreadMessageAmount() {
        // -1 means unknown. A cached 0 is a valid count and is not queried again.
        if (mUnreadCount < 0) {
            // Unread rows are those in this conversation with isRead = 0.
            mUnreadCount = MessageDbOperator.count(WHERE_CONVERSATION + " AND " + SDPMessageImpl.COLUMN_IS_READ + " = 0",
                    new String[]{getConversationId()});
        }
        return mUnreadCount;
    }

    @Override
    public boolean deleteAllMessages() {
        // The send queue is cleared first, so it holds no message whose row is about to be
        // deleted.
        mOrderController.clear();
        // The check is >= 0, so deleting zero rows counts as success and an empty conversation
        // still returns true.
        return MessageDbOperator.delete(WHERE_CONVERSATION, new String[]{getConversationId()}) >= 0;
    }

    @Override
    public boolean deleteMessage(ISDPMessage msg) {
        if (!(msg instanceof SDPMessageImpl)) {
            return false;
        }
        // The message is taken out of the send queue as well as the table. Here success needs at
        // least one row deleted, matched by local message id.
        mOrderController.deleteMessage((SDPMessageImpl) msg);
        return MessageDbOperator.delete(SDPMessageImpl.COLUMN_LOCAL_MSG_ID + " = ?",
                new String[]{msg.getLocalMsgID()}) > 0;
    }

    @Override
    public boolean setAllMessagesRead() {
        // Long.MAX_VALUE is passed as the message id. The cache is then set straight to 0 instead
        // of being dropped, so the next read needs no query.
        MessageDbOperator.syncMessageRead(getConversationId(), Long.MAX_VALUE, null);
        mUnreadCount = 0;
        return true;
    }

    @Override
    public MessageEntity getChatterEntity() {
        return mChatterEntity;
    }

    @Override
    public String getChatterURI() {
        return mBean.getContactId();
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mBean.getEntityGroupType();
    }

    @Override
    public void addConversationObserver(IConversationObserver observer) {
        // Null and duplicate observers are ignored, so each observer is held once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeConversationObserver(IConversationObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public Observable<QueryHistoryResult> getHistoryMessages(final long maxMsgId, final int iCount) {
        QueryHistoryResult result = new QueryHistoryResult();
        result.conversationId = getConversationId();
        // Returns up to iCount messages whose msgId is strictly below maxMsgId, newest first.
        // Passing the previous result's minMsgId pages further back.
        result.messages = new ArrayList<ISDPMessage>(MessageDbOperator.query(
                WHERE_CONVERSATION + " AND " + SDPMessageImpl.COLUMN_MSG_ID + " < ?",
                new String[]{getConversationId(), String.valueOf(maxMsgId)}, ORDER_DESC, String.valueOf(iCount)));
        for (ISDPMessage message : result.messages) {
            // For minMsgId, 0 counts as unset. For example, ids 9, 7 and 8 give minMsgId 7 and
            // maxMsgId 9. With no messages, both fields keep their values as constructed.
            result.minMsgId = result.minMsgId == 0 ? message.getMsgId() : Math.min(result.minMsgId, message.getMsgId());
            result.maxMsgId = Math.max(result.maxMsgId, message.getMsgId());
        }
        // The query has already run on the calling thread; the Observable only delivers the
        // finished result.
        return Observable.just(result);
    }

    @Override
    public List<ISDPMessage> getEarlierMessages(final ISDPMessage msg, final int iCount) {
        // A null anchor starts from the newest message. The time filter is strict, so messages
        // with exactly the anchor's time are left out.
        long time = msg == null ? Long.MAX_VALUE : msg.getTime();
        return new ArrayList<ISDPMessage>(MessageDbOperator.query(
                WHERE_CONVERSATION + " AND " + SDPMessageImpl.COLUMN_TIME + " < ?",
                new String[]{getConversationId(), String.valueOf(time)}, ORDER_DESC, String.valueOf(iCount)));
    }

    @Override
    public List<ISDPMessage> searchHistory(String strKeyWords, long start, int iMinInterval, String contentField,
                                           String typeField) throws DaoException {
        // The keyword is wrapped in % for a substring match, and start is inclusive. No limit is
        // given, so every match at or after start is returned, newest first.
        return new ArrayList<ISDPMessage>(MessageDbOperator.query(
                WHERE_CONVERSATION + " AND " + SDPMessageImpl.COLUMN_SEARCH_TEXT + " LIKE ? AND "
                        + SDPMessageImpl.COLUMN_TIME + " >= ?",
                new String[]{getConversationId(), "%" + strKeyWords + "%", String.valueOf(start)}, ORDER_DESC, null));
    }

    @Override
    public Observable<Integer> getUnreadCountObservable() {
        // Worked out once when this is called and wrapped, so later changes to the count are not
        // emitted.
        return Observable.just(getUnreadMessageAmount());
    }

    @Override
    public Observable<ISDPMessage> getLatestMsg() {
        return Observable.just(getLatestMessage());
    }

    @Override
    public long getLastMsgTime() {
        ISDPMessage latest = getLatestMessage();
        // Returns 0 when the conversation has no messages, which sorts it last in compareTo.
        return latest == null ? 0 : latest.getTime();
    }

    @Override
    public boolean saveOrUpdateExtraInfo(@NonNull IConversationExt info) {
        // Kept in memory only, and the result is always true.
        mExtInfo.put(info.getClass(), info);
        return true;
    }

    @Override
    public boolean deleteExtraInfo(@NonNull IConversationExt info) {
        return mExtInfo.remove(info.getClass()) != null;
    }

    @Nullable
    @Override
    public <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> clazz) {
        // The lookup uses the exact class passed. An object stored under its own subclass is not
        // found through a parent class.
        return clazz.cast(mExtInfo.get(clazz));
    }

    @Override
    public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(Class<T> clazz) {
        T info = getExtraInfo(clazz);
        // The flag says whether info was found, so subscribers need not test for null.
        return Observable.just(new Pair<T, Boolean>(info, info != null));
    }

    @Override
    public int compareTo(@NonNull IConversation another) {
        // The arguments are swapped so that the conversation with the newer last message sorts
        // first. Each comparison runs two latest-message queries.
        return Long.compare(another.getLastMsgTime(), getLastMsgTime());
    }
}
