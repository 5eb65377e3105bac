/*
 * Finds or creates the one-to-one conversation for a person message, using the sender as the peer
 * when it creates one.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 个人消息接收器
 *
 */
public class PersonMessageReceiver extends AbstractMessageReceiver {

    public PersonMessageReceiver() {
        mMessageEntity = MessageEntity.PERSON;
        mEntityGroupType = EntityGroupType.P2P;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl sdkMessage) {
    	IConversation conversation = null;
        if (sdkMessage == null) {
        	return conversation;
        }
        String conversationId = sdkMessage.getConversationId();
        // An existing conversation is returned whoever the sender is; the sender check below
        // applies only when a new conversation would be made.
        conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
        if (conversation == null) {
            String senderUri = sdkMessage.getSender();
            // A message from the current user with no stored conversation is logged and dropped.
            // Without this check, a conversation would be created whose peer is the user.
            if (senderUri != null && senderUri.equals(IMSDKGlobalVariable.getCurrentUri())) {
                Logger.e("chatLog", "getP2PConversationOnReceived fail:sender is me");
                return conversation;
            }
            String conversationIdNew = sdkMessage.getConversationId();
            // A null sender is not caught above and is passed on as the peer.
            conversation = createNewConversation(conversationIdNew, senderUri);
        }
        return conversation;
    }
}
