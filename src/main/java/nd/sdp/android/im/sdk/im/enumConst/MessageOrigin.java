/*
 * Converts between message origin kinds (online, offline, roamed completion, local) and their
 * integer codes; getType scans every constant and returns UNSET, code 0, for any value without a
 * match.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 消息来源
 *
 */
public enum  MessageOrigin {
    /**
     * 在线消息
     */
	ONLINE(1),
    /**
     * 离线消息
     */
    OFFLINE(2),
    /**
     * 同步补齐的消息漫游消息
     */
    COMPLETE(3),
    /**
     * 本地消息
     */
    LOCAL(4),
    /**
     * 未设置
     */
    UNSET(0);
	private  int mValue = 0;
    MessageOrigin(int value){
		mValue = value;
	}

    public static MessageOrigin getType(int value){
        MessageOrigin[] msgTypes = MessageOrigin.values();
        for(MessageOrigin t : msgTypes){
            if(t.mValue == value){
                return t;
            }
        }
        return MessageOrigin.UNSET;
    }

	
	public int getValue(){
		return mValue;
	}
}
