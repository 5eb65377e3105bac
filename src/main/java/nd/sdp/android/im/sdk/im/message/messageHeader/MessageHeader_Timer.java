/*
 * Maps the "Message-Timer" header to a flag. setValue sets it only for the text "true", in any
 * letter case. getHeaderString writes "true" back when the flag is set and null otherwise, so a
 * false flag produces no header value.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class MessageHeader_Timer extends BaseMessageHeader {
	
	private static final String KEY = "Message-Timer";

	private boolean mIsTimer = false;
	
	public MessageHeader_Timer(){
		this.mKey = KEY;
	}
	
	@Override
	public void setValue(String value) {
		super.setValue(value);
		if(value != null && value.equalsIgnoreCase("true")){
			mIsTimer = true;
		}else{
			mIsTimer = false;
		}
	}
	
	public boolean isTimer(){
		return mIsTimer;
	}
	
	@Override
	protected String getHeaderString() {
		String valueStr = null; 
		if(mIsTimer){
			valueStr = "true";
		}
		return valueStr;
	}
}
