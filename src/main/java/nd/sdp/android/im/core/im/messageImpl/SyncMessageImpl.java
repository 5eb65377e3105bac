/*
 * Builds the message used to sync between a user's own devices. The constructor sets every
 * delivery flag, so each instance, including those from newInstance, starts unstored, without
 * receipt, hidden from the conversation, sent only to online endpoints, in the CNF group, with the
 * SYNC content type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISyncMessage;

/**
 * 
 * 内部使用包，外部禁止使用
 * <p>用于多端同步的消息
 * <p>实体分组类型：{@link EntityGroupType EntityGroupType.CNF}
 * <p>不显示在会话中{@link isNeedShowInConversation}
 * <p>非落库消息{@link isSaveDb}
 * <p>非回执消息{@link isNeedFeedback}
 * 
 *
 */
public class SyncMessageImpl extends SDPMessageImpl implements ISyncMessage {
    public static final String EVENT_NAME = "receive_customIMMessage";

    public SyncMessageImpl(){
    	isSaveDb = false;
    	isNeedFeedback = false;
    	isNeedShowInConversation = false;
    	// Online-only QoS means the sync message is not kept for endpoints that are offline when
    	// it is sent.
    	mQosFlag = SEND_ONLINE_ONLY;
    	mEntityGroupType = EntityGroupType.CNF.getValue();
    	contentType = ContentType.SYNC.getStringValue();
    }
    
    /**
     * 
     * 新建同步消息
     * 
     * @param contentXml
     * @return
     *
     */
    public static SyncMessageImpl newInstance(String contentXml){
    	SyncMessageImpl message = new SyncMessageImpl();
    	// The string goes to setRawMessage unchanged; newInstance does no checking of its own.
    	message.setRawMessage(contentXml);
    	
    	return message;
    }
}
