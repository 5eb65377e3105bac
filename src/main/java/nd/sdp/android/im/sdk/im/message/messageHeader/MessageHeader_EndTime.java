/*
 * Holds the "Popup-EndingTime" header: setValue parses its text into a long end time, and isValid
 * reports whether that time is above zero.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.StringUtils;

public class MessageHeader_EndTime extends BaseMessageHeader {
	
	private static final String KEY = "Popup-EndingTime";

	private long mEndTime;
	
	public MessageHeader_EndTime(){
		this.mKey = KEY;
	}
	
	@Override
	public void setValue(String value) {
		super.setValue(value);
		mEndTime = StringUtils.getLong(value);
	}

	public long getEndTime(){
		return mEndTime;
	}
	
	public boolean isValid(){
		return mEndTime > 0;
	}

}
