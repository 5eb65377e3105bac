/*
 * Parses and builds the "Content-At" header, which lists the uids a message mentions, either as a
 * comma-separated value or as the single AT_ALL marker. setValue splits the text into mAtUids and
 * sets mIsAtMe when the marker or the current user's uri is present. setAtUids sets the list
 * directly, and getHeaderString joins it back into header text.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * At(提醒谁看)MessageHeader
 *
 */
public class MessageHeader_At extends BaseMessageHeader {
	
	private static final String KEY = "Content-At";
		
	private boolean mIsAtMe = false;
	private String[] mAtUids;
	
	public MessageHeader_At(){
		this.mKey = KEY;
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		if(!TextUtils.isEmpty(value)){
			if(value.equalsIgnoreCase(ISDPMessage.AT_ALL)){
				mIsAtMe = true;
				mAtUids = new String[1];
				mAtUids[0] = ISDPMessage.AT_ALL;
			}else{
				// Example: "a,B" becomes {"a","B"}. Each uid is compared with the current uri
				// ignoring case, and the scan stops at the first match.
				mAtUids = value.split(",");
				for(String uid : mAtUids){
					if(uid != null && uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())){
						mIsAtMe = true;
						break;
					}
				}
			}		
		}		
	}
	
	public String[] getAtUids(){
		return mAtUids;
	}
	
	public void setAtUids(String[] uids){
		mAtUids = uids;
		
		// Only the first entry is checked for the AT_ALL marker here, and the current user's uri
		// is not looked for on this path.
		if(mAtUids.length > 0){
			if(ISDPMessage.AT_ALL.equalsIgnoreCase(mAtUids[0])){
				mIsAtMe = true;
			}
		}
	}
	
	@Override
	protected String getHeaderString() {
		// Stays null when the list is null or empty, so no header value is produced.
		String valueStr = null; 
		
		if(mAtUids != null && mAtUids.length > 0){
			if(ISDPMessage.AT_ALL.equalsIgnoreCase(mAtUids[0])){
				valueStr = ISDPMessage.AT_ALL;
			}else{
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < mAtUids.length; i++){
					if(i > 0){
						sb.append(",");
					}
					sb.append(mAtUids[i]);
				}
				valueStr = sb.toString();
			}
		}
		return valueStr;
	}
	
	public boolean isAtMe(){
		return mIsAtMe;
	}
	
}
