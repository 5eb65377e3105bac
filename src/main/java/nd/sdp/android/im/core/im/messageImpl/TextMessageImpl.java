/*
 * Text message whose body lives in a transient field, with a copy kept in searchText for
 * searching. newInstance turns null into an empty string and marks the new message read. setBurn
 * switches the content type and QoS to burn mode, and isBurn detects that mode by reading the
 * content type back.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 
 * 内部使用包，外部禁止使用
 * <p>文字消息
 * <p>实体分组类型：{@link EntityGroupType EntityGroupType.P2P}和{@link EntityGroupType EntityGroupType.CNF}
 * <p>显示在会话中{@link isNeedShowInConversation}
 * <p>落库消息{@link isSaveDb}
 * <p>需要回执消息{@link isNeedFeedback}
 * 
 *
 */
public class TextMessageImpl extends SDPMessageImpl implements ITextMessage{
    /**
     * Copied into mDefaultRemainTime by the constructor, so every text message starts with a
     * remain time of 10.
     */
    private final int DEFAULT_BURN_TIME = 10;
	@Transient
	private String mText;

    public TextMessageImpl(){
    	contentType = ContentType.TEXT.getStringValue();
    	mDefaultRemainTime = DEFAULT_BURN_TIME;
    }
    @Override
    public String getText(){
        return mText;
    }

	public void setText(String pText){
		mText = pText;
        // Keeps the searchable copy equal to the body; setting mText directly would leave search
        // on the old text.
        searchText = pText;
	}
	
	/**
	 * 
	 * 创建一条文字消息
	 * 
	 * @param pText 文字
	 * @return
	 *
	 */
	public static TextMessageImpl newInstance(String pText){
		// With this, getText never returns null on a message made here; null and "" give the same
		// message.
		if(pText == null){
			pText = "";
		}
		TextMessageImpl message = new TextMessageImpl();
		message.setText(pText);
		// Messages built by this factory start already marked as read.
		message.setRead(true);

		return message;
	}
	
    @Override
    public boolean equals(Object o){
    	if(o == null){
    		return false;
    	}
    	if(o instanceof TextMessageImpl){
    		// Only another TextMessageImpl can be equal; other message types are rejected even if
    		// the base fields match.
    		return super.equals(o);
    	}
    	
    	return false;
    }
    
    @Override
    public int hashCode() {
    	return super.hashCode();
    }

	@Override
	public boolean isBurn() {
		return ContentType.TEXT_PLAIN_BURN.equals(contentType);
	}

	@Override
	public void setBurn() {
		// isBurn compares against this same constant, so after setBurn it returns true; QoS also
		// moves to BURN.
		contentType = ContentType.TEXT_PLAIN_BURN;
		mQosFlag = BURN;
	}
    
}
