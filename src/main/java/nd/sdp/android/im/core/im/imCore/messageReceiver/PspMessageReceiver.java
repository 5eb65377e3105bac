/*
 * Finds or creates the conversation for a public-account message. An account found by conversation
 * id in the local account table gets a conversation whose peer is the account's uri. Otherwise, an
 * online message from a known agent user triggers an account-info request and gets a conversation.
 * An offline message is acked or pooled, depending on whether public-account sync has finished.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * 公共号消息接收器
 *
 */
public class PspMessageReceiver extends AbstractMessageReceiver {

    /**
     * Public-account conversations use the PUBLIC_NUMBER entity with the P2P group type.
     */
    public PspMessageReceiver() {
        mMessageEntity = MessageEntity.PUBLIC_NUMBER;
        mEntityGroupType = EntityGroupType.P2P;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl msg) {
    	IConversation conversation = null;
        if (msg != null) {
            String senderPspUri = msg.getSender();
            String convsersationId = msg.getConversationId();
            OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(convsersationId);
            if (detail == null) {
                // An online message whose sender is not a known agent user gets no conversation,
                // and it is neither pooled nor acked here.
                if (msg.getMessageOrigin() == MessageOrigin.ONLINE) {
                    AgentUser agentUser = AgentUserManager.getAgentUser(senderPspUri);
                    if (agentUser != null) {
                        UnknownContactProcessor.INSTANCE.doRequestPspInfo(agentUser.getUri());
                        conversation = createNewConversation(convsersationId, agentUser.getUri());
                    }
                } else {
                    // If the sync is unfinished or there is no synchronizer, the message is only
                    // pooled. Unlike the group receiver, no sync is started here.
                    IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory().getSynchronizeInterface(MessageEntity.PUBLIC_NUMBER);
                    if (synchronizeInterface != null && synchronizeInterface.isSynchronizeFinished()) {
                        IMSDKMessageUtils.ackAndAddToInbox(msg, "not subsribe psp message");
                    } else {
                        IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().addMessage(msg);
                    }
                }

            } else {
                // Goes straight to createNewConversation, without first asking the manager for an
                // existing conversation as the group and person receivers do.
                conversation = createNewConversation(convsersationId, detail.getUri() + "");
            }
        }
        return conversation;
    }

	
}
