/*
 * Resolves the conversation for group messages, accepting only groups the current user belongs to.
 * Membership is looked up by conversation id in the user's group list. For unknown groups, the
 * group synchronizer decides whether the message is acked or parked in the unknown-message pool,
 * and a sync is started. Known groups get their stored conversation or a newly created one.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群消息接收器
 */
public class GroupMessageReceiver extends AbstractMessageReceiver {

    /**
     * Conversations created here use the GROUP entity and group type.
     */
    public GroupMessageReceiver() {
        mMessageEntity = MessageEntity.GROUP;
        mEntityGroupType = EntityGroupType.GROUP;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl msg) {
    	IConversation conversation = null;
        if (msg != null) {
            String convId = msg.getConversationId();
            // When there is no synchronizer for groups, a message from an unknown group is always
            // pooled and no sync is started.
            IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory().getSynchronizeInterface(MessageEntity.GROUP);
            UnknownMessagePool unknownPool = IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool();
            /**判断一下, 自己是否属于当前群*/
            Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(convId);
            // Not in my groups. After the group sync has finished, the message is acked into the
            // inbox. Before that, it is parked in the unknown pool and the group sync is started.
            // Either way null is returned, so nothing is saved.
            if(null == group)
            {
            	if(synchronizeInterface != null && synchronizeInterface.isSynchronizeFinished())
            	{
            		IMSDKMessageUtils.ackAndAddToInbox(msg, "not my group message");
            	}
            	else
            	{
            		unknownPool.addMessage(msg);
            		if (synchronizeInterface != null) {
            			synchronizeInterface.startSynchronize();
            		}
            	}
            	return conversation;
            }
            // A known group reuses the stored conversation. If there is none, a conversation is
            // created from the group's own conversation id, with the group id as text for the
            // peer; for example, gid 42 gives "42".
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(convId);
            if (conversation == null && group != null) {
            	conversation = createNewConversation(group.getConvid(), group.getGid() + "");
            }
        }
        return conversation;
    }
}
