/*
 * Builds the phone-call message. The constructor fixes its flags: not stored, no receipt, hidden
 * from the conversation, sent only to online endpoints, P2P group, TEL content type. newInstance
 * attaches the raw content string to a new instance.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 
 * 内部使用包，外部禁止使用
 * <p>电话消息
 * <p>实体分组类型：{@link EntityGroupType EntityGroupType.P2P}
 * <p>不显示在会话中{@link isNeedShowInConversation}
 * <p>非落库消息{@link isSaveDb}
 * <p>非回执消息{@link isNeedFeedback}
 * 
 *
 */
public class TelMessageImpl extends SDPMessageImpl{
    public static final String EVENT_NAME = "receive_tel_message";

    public TelMessageImpl(){
    	isSaveDb = false;
    	isNeedFeedback = false;
    	isNeedShowInConversation = false;
    	// Same online-only QoS as the sync message, so nothing is queued for offline endpoints.
    	mQosFlag = SEND_ONLINE_ONLY;
    	mEntityGroupType = EntityGroupType.P2P.getValue();
    	contentType = ContentType.TEL.getStringValue();
    }
    
    /**
     * 
     * 新建电话消息
     * 
     * @param contentXml
     * @return
     *
     */
    public static TelMessageImpl newInstance(String contentXml){
    	TelMessageImpl message = new TelMessageImpl();
    	// No check is made on the content string before it is stored.
    	message.setRawMessage(contentXml);
    	
    	return message;
    }
}
