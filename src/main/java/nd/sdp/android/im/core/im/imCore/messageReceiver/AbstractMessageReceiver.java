/*
 * Takes one incoming message through conversation lookup, queued database writes, listener
 * dispatch and ack. Subclasses supply getConversation and set the entity and group type fields
 * that createNewConversation passes on. Writes are queued in DbActionExecutor under the message's
 * local id and leave the queue in one step, through executeAction or removeAction; each exit after
 * the first action is queued takes one of these. Abandoned messages stop early, and so do own
 * messages from platform type 3 whose copy is already stored.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.dbAction.DbActionExecutor;
import nd.sdp.android.im.core.im.dbAction.impl.SaveInboxItemAction;
import nd.sdp.android.im.core.im.dbAction.impl.SaveMessageAction;
import nd.sdp.android.im.core.im.dbAction.impl.SaveMessagePictureKeyAction;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息接收器基类
 *
 */
public abstract class AbstractMessageReceiver implements IMessageReceiver {
    /**
     * Set in the concrete receivers' constructors and read only by createNewConversation, which
     * passes both to the conversation manager.
     */
    protected EntityGroupType mEntityGroupType;
    protected MessageEntity mMessageEntity;

    /**
     * Always returns true: for a null message, a missing conversation, an abandoned message and a
     * normal receive alike. A supplied conversation must be a ConversationImpl, because it is cast
     * below.
     */
    @Override
    public boolean onReceiveMessage(SDPMessageImpl sdkMessage, IConversation conversation) {
        if (sdkMessage != null) {
            if (conversation == null) {
                // The lookup may create the conversation. In the receivers shown, a null result
                // means the message was pooled, acked or ignored there.
                conversation = getConversation(sdkMessage);
                if (conversation == null) {
                    // Nothing has been queued yet, so no executor cleanup is needed on this exit.
                    return true;
                }
            }
            // The local id groups this message's inbox, message and picture-key actions so that
            // one executeAction runs them together.
            String uuid = sdkMessage.getLocalMsgID();

            if (sdkMessage.getInboxMsgId() > 0) {
                InboxItem inboxItem = new InboxItem();
                // Keeps only the upper 32 bits of the message time; for example,
                // 0x0000000500000007 gives 5.
                inboxItem.setMsgTime(sdkMessage.getTime() >> 32);
                inboxItem.setInboxId(sdkMessage.getInboxMsgId());
                inboxItem.setTag("normal message");

                SaveInboxItemAction saveInboxItemAction = new SaveInboxItemAction(inboxItem);
                DbActionExecutor.INSTANCE.addAction(uuid, saveInboxItemAction);
            }

            boolean isOrNeedSavetoDb = sdkMessage.isSaveDb();
            if (isOrNeedSavetoDb) {
                // The abandon test is a stored condition built from this message; it is checked
                // only for messages marked for saving.
                String abandonCondition = AbandonConditionBuilder.getAbandonString(sdkMessage);
                if (MessageDbOperator.isAbandon(abandonCondition)) {
                    Logger.w("abandon message", "[message " + "msgId =" + sdkMessage.getMsgId() + ",replaceId = " + sdkMessage.getReplaceId() + ",time =" + sdkMessage.getTime() + "]");
                    // Returns before the ack at the end; the inbox action queued above still runs,
                    // so the inbox id is stored and nothing stays queued under this local id.
                    DbActionExecutor.INSTANCE.executeAction(uuid);
                    return true;
                }
                // 自己在平台类型3上发送、且本地已存在的消息只做确认
                if (sdkMessage.isFromSelf() && sdkMessage.getPlatformType() == 3)
                {
                    if (sdkMessage.getMsgSeq() > 0)           // 有msgSeq，通过此条件判定为同步的消息，告知server我们已经该消息进行了处理
                    {
                        // Looks up the stored copy by conversation and sequence. With no match,
                        // the message falls through and is saved as new.
                        SDPMessageImpl localMsg = MessageDbOperator.getMessageByMsgSeq(sdkMessage.getConversationId(), sdkMessage.getMsgSeq());
                        if (localMsg != null) {
                            MessageStatus curStatus = localMsg.getStatus();
                            // Only a copy still sending or failed takes the server time and id and
                            // becomes SEND_SUCCESS. A copy in any other state is left as is, but
                            // the incoming message is still acked.
                            if (curStatus == MessageStatus.SEND_SENDING || curStatus == MessageStatus.SEND_FAIL) {
                                localMsg.setTime(sdkMessage.getTime());
                                localMsg.setMsgId(sdkMessage.getMsgId());
                                IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SUCCESS, localMsg, (ConversationImpl) conversation);
                                _IMManager.instance.getCoreOperator().markReadConvMessage(sdkMessage);
                            }
                            IMSDKMessageUtils.ackAndAddToInbox(sdkMessage, "exist local message on " + this.getClass().getSimpleName());
                            // This path returns before executeAction(uuid), so this message's
                            // queued actions are removed first.
                            DbActionExecutor.INSTANCE.removeAction(uuid);
                            return true;
                        }
                    }
                }
                // Queued only when the message is marked for saving. Otherwise only the inbox and
                // picture-key actions can run.
                SaveMessageAction dbAction = new SaveMessageAction(sdkMessage);
                DbActionExecutor.INSTANCE.addAction(uuid, dbAction);
            }

            /*如果MapKey为空，请查看MapKey为空的条件和原因*/
            boolean isOrNeedSaveMapKey = IMSDKMessageUtils.isNeedSavePictureKey(sdkMessage);
            // Burn messages never get a picture key stored, even when one is needed.
            if (isOrNeedSaveMapKey && !sdkMessage.isBurn()) {
                SaveMessagePictureKeyAction saveMessagePictureKeyAction = new SaveMessagePictureKeyAction(sdkMessage);
                DbActionExecutor.INSTANCE.addAction(uuid, saveMessagePictureKeyAction);
            }

            ((ConversationImpl) conversation).onMessageReceived(sdkMessage);
            //====Begin Save Db=========
            boolean success = DbActionExecutor.INSTANCE.executeAction(uuid);
            // The conversation was updated before the writes ran. Listeners hear of the message
            // only if the executor reports success, but the ack below is sent either way.
            if (success) {
                MessageDispatcher.instance.onMessageReceived(sdkMessage, conversation);
            }
            //ack
            IMAckPoster.INSTANCE.ackMessage(sdkMessage);
        }
        return true;
    }

    /**
     * Returns the conversation for the message, creating it if needed, or null to end processing
     * at once.
     */
    protected abstract IConversation getConversation(SDPMessageImpl sdkMessage);

    /**
     * Creates through the conversation manager with this receiver's entity and group type, so a
     * subclass must set both fields first.
     */
    protected IConversation createNewConversation(String conversationId, String withSomeOneId) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(conversationId, withSomeOneId, mEntityGroupType, mMessageEntity);
    }
}
