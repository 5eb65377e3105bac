/*
 * Shared constants for the IM SDK: log tag, charset name, line separator, 0/1 flag values,
 * database version, default message and burn-time values, upload type, loop guard and compress
 * key; the private constructor stops instantiation.
 */
package nd.sdp.android.im.core;

/**
 * IMSDK常量
 */
public final class IMSDKConst {
	private IMSDKConst(){}
	/**日志TAG*/
	public final static String LOG_TAG = "chatLog";
	
	public final static String UTF8 = "UTF-8";

	public static final int HASH_CODE_FACTOR = 13;
	public static final int CONVERSATION_COUNT = 200;
	public final static int NO = 0;
	public final static int YES = 1;

	public final static String LINE_SEPARATOR = "\r\n";
	
	/**数据库版本*/
	public static final int DB_VERSION = 25;
	/**
	 * Integer division gives 4611686018427387903, half of the largest long.
	 */
	public static final long DEFAULT_MSG_ID = Long.MAX_VALUE/2;
	/**默认阅后即焚时间*/
	public static final int DEFAULT_BURN_TIME = 10;
	/**上传文件类型*/
	public static final int UPLOAD_FILE_TYPE_CNF = 2;
	/**死循环警戒值*/
	public static final int DEAD_LOOP_COUNT = 100;
	/**压缩KEY*/
	public final static String KEY_COMPRESS = "compress";
}
