/*
 * Base IM message that is also an ORM row in the "messages" table, holding body, routing, status
 * and extra values. Instances are filled from a database cursor (parseFromCursor), from the JSON
 * that toString writes (parseFromString), or by copying another instance (unpackMessage); the
 * first two pass the bare result to IMSDKMessageUtils.getConcreteMessage. For sending, packMessage
 * and getSendContent encode the body with a parser chosen by contentType and put a header block in
 * front of it, built from header objects that getHeader creates lazily and caches. Extra values
 * live in a JSON string column backed by a transient cache, and changes can be saved on RxJava's
 * io scheduler. Equality combines the local id with the conversation id and the server msgId.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.imUtils.PubFunction;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.im.messageSender.MessageSenderFactory;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Timer;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * IM消息基类
 */
@Table(name = SDPMessageImpl.TABLE_NAME, createTable = SDPMessageImpl.CREATE_TABLE_SQL, execAfterTableCreated = SDPMessageImpl.INDEX_SQL)
public class SDPMessageImpl implements IMessage, ISDPMessage {
	public static final String TABLE_NAME = "messages";

	public static final String CREATE_TABLE_SQL = ""
			+ "CREATE TABLE IF NOT EXISTS "
			+ "messages"
			+ " ( "
			+ "\"localMsgId\"  varchar(60) PRIMARY KEY not null,"
			+ "\"recall_flag\"  INTEGER,"
			+ "\"ext2\"  TEXT,"
			+ "\"time\"  INTEGER,"
			+ "\"msgId\"  INTEGER NOT NULL,"
			+ "\"rawMessage\"  TEXT,"
			+ "\"inBoxMsgId\"  INTEGER,"
			+ "\"entityGroupType\"  INTEGER,"
			+ "\"contentType\""
			+ "  varchar(20) not null,"
			+ "\"contentEncoding\""
			+ "  varchar(20),"
			+ "\"ext_values\"  TEXT,"
			+ "\"isResend\"  INTEGER,"
			+ "\"conversationId\"  varchar(20),"
			+ "\"status\"  INTEGER,"
			+ "\"searchText\"  TEXT,"
			+ "\"wseq\"  INTEGER,"
			+ "\"ext1\"  TEXT,"
			+ "\"replaceId\"  TEXT,"
			+ "\"header\"  TEXT,"
			+ "\"qosflag\"  INTEGER,"
			+ "\"localPath\"  varchar(200),"
			+ "\"isRead\"  INTEGER,"
			+ "\"sender\"  varchar(20),"
			+ "\"isAck\"  INTEGER,"
			+ "\"origin\""
			+ "  INTEGER,"
			+ "\"msgSeq\"  BIGINT )";

	/**
	 * Two statements joined by ';' with four %s placeholders left for the caller to format; the
	 * unique index on (conversationId, msgid) stops one conversation from storing two rows with
	 * the same msgId.
	 */
	public static final String INDEX_SQL = "CREATE UNIQUE INDEX unique_index_%s ON %s (conversationId,msgid);"
			+ "create index index_%s on %s (conversationId,time,isRead)";

	/**
	 * Once mQosFlag holds this value, setQosFlag ignores every later change.
	 */
	protected static final int BURN = 2;
	public static final int RECEIPT = 4;

	/**
	 * Extra-value key; isUploadSuccess is true only while getExtraValue returns a non-empty string
	 * for it.
	 */
	public static final String KEY_UPLOAD = "upload";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_MSG_ID = "msgId";
	public static final String COLUMN_IS_READ = "isRead";
	public static final String COLUMN_CONVERSATION_ID = "conversationId";
	public static final String COLUMN_LOCAL_MSG_ID = "localMsgId";
	public static final String COLUMN_CONTENT_TYPE = "contentType";
	public static final String COLUMN_CONTENT_ENCODING = "contentEncoding";

	public static final String COLUMN_ENTITY_GROUP_TYPE = "entityGroupType";
	public static final String COLUMN_EXT_VALUE = "ext_values";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_SEARCH_TEXT = "searchText";
	public static final String COLUMN_SENDER = "sender";

	public static final String COLUMN_EXT1 = "ext1";
	public static final String COLUMN_EXT2 = "ext2";
	public static final String COLUMN_INBOX_MSG_ID = "inBoxMsgId";
	public static final String COLUMN_IS_RESEND = "isResend";
	public static final String COLUMN_LOCAL_PATH = "localPath";
	public static final String COLUMN_REPLACE_ID = "replaceId";
	public static final String COLUMN_RAW_MESSAGE = "rawMessage";
	public static final String COLUMN_RECALL_FLAG = "recall_flag";
	public static final String COLUMN_IS_ACK = "isAck";
	public static final String COLUMN_SEQ = "wseq";

	public static final String COLUMN_HEADER = "header";
	public static final String COLUMN_QOSFLAG = "qosflag";
	/**发消息时，离线发送*/
	public static final int SEND_OFFLINE = 0;
	/**发消息时，仅在线发送*/
	public static final int SEND_ONLINE_ONLY = 1;
	public static final String COLUMN_MSG_SEQ = "msgSeq";
	public static final String COLUMN_ORIGIN = "origin";

	/**消息内容类型*/
	@Column(column = COLUMN_CONTENT_TYPE)
	protected String contentType;

	/**
	 * Set by setMessageEncoding and carried through toString, parseFromString, unpackMessage and
	 * parseFromCursor.
	 */
	@Column(column = COLUMN_CONTENT_ENCODING)
	protected String mContentEncoding;

	/**会话ID*/
	@Column(column = COLUMN_CONVERSATION_ID)
	protected String mConversationId;

	/**
	 * Not persisted; in the code shown it is only read through getDefaultRemainTime.
	 */
	@Transient
	protected int mDefaultRemainTime;
	/**实体类型，比如群，讨论组等*/
	@Column(column = COLUMN_ENTITY_GROUP_TYPE)
	protected int mEntityGroupType;
	@Column(column = COLUMN_EXT_VALUE)
	protected String mExtValues;
	/**
	 * Parsed from mHeaderString by setHeader; getHeader uses it only to seed a header object the
	 * first time that class is requested.
	 */
	@Transient
	protected Map<String, String> mHeaderMap;
	@Transient
	protected boolean isSaveDb = true;
	/**
	 * Holds extras added without an immediate save; getExtraValue falls back to it when the JSON
	 * column gives an empty result.
	 */
	@Transient
	protected HashMap<String, String> mCachedExtraValue = new HashMap<String, String>();
	@Transient
	private boolean mIsNeedAck = true;
	/**消息IM通知给出的inboxMsgId*/
	@Column(column = COLUMN_INBOX_MSG_ID)
	private long mInBoxMsgId = 0;
	/**消息是否为重发消息，0:表示未重发*/
	@Column(column = COLUMN_IS_RESEND)
	private int mIsResend = 0;
	@Transient
	protected boolean isNeedShowInConversation = true;
	@Transient
	protected boolean isNeedFeedback = true;
	/**
	 * Stored as the enum's int value, starting at UNSET; isNeedNotify returns false only when it
	 * equals COMPLETE.
	 */
	@Column(column = COLUMN_ORIGIN)
	private int mMessageOrigin = MessageOrigin.UNSET.getValue();
	@Transient
	private boolean mIsListen = false;
	@Column(column = COLUMN_QOSFLAG)
	protected int mQosFlag = 0;
	@Transient
	private int mPlatformType = 0;
	@Transient
	private boolean mIsSearch = false;

	@Transient
	protected boolean isNeedCacheOnEmptyConversationId = true;
	@Transient
	protected boolean mIsSendInOrder = false;

	/**
	 * One header object per header class, filled lazily by getHeader; being concurrent, lookups
	 * from several threads do not corrupt it.
	 */
	private ConcurrentHashMap<Class<?>, BaseMessageHeader> mHeaderInstanceMap = new ConcurrentHashMap<>();

	/**
	 * Copied from the wseq column by parseFromCursor and from the source in unpackMessage.
	 */
	@Column(column = COLUMN_SEQ)
	private int mWseq;

	/**消息ID，由客户端生成，唯一ID*/
	@Column(column = COLUMN_LOCAL_MSG_ID)
	@NoAutoIncrement
	@Id
	@NotNull
	private String mLocalMsgId = new StringBuffer().append(System.currentTimeMillis()).append("-").append(UUID.randomUUID()).toString();

	@Override
	public String getContentEncoding() {
		return mContentEncoding;
	}

	@Override
	public String getConversationId() {
		return mConversationId;
	}

	public int getSeq() {
		return mWseq;
	}

	/** 消息推送得到的inboxMsgId **/
	public long getInboxMsgId() {
		return mInBoxMsgId;
	}
	/** return 非0表示重发**/
	public int getResend() {
		return mIsResend;
	}
	/**save and update db immediately**/
	public void setResendAndSave(int nResend) {
		// Unlike updateToDB, this writes synchronously on the calling thread.
		mIsResend = nResend;
		MessageDbOperator.saveOrUpdate(this);
	}

	/**消息QosFlag*/
	public int getQosFlag(){
		return mQosFlag;
	}

	public void setQosFlag(int pQosFlag){
		// Example: after setQosFlag(2), a later setQosFlag(0) leaves the flag at 2; any other
		// value can be overwritten freely, including by 2.
		if(mQosFlag == BURN){
			return;//如果flag为2则不再设置mQosFlag
		}
		mQosFlag = pQosFlag;
	}

	/**消息表中的id*/
	@Override
	public String getLocalMsgID() {
		return mLocalMsgId;
	}

	/**Get message headers
	 * Create new one while headers null */
	@Override
	public <T extends BaseMessageHeader> T getHeader(Class<T> pClass){
		BaseMessageHeader messageHeader = null;
		if(pClass == null){
			return null;
		}
		try {
			// The first request for a class builds it with its no-arg constructor and seeds it
			// from mHeaderMap under the header's own key; later calls return the cached object, so
			// a later setHeader does not refresh headers already created.
			messageHeader = mHeaderInstanceMap.get(pClass);
			if(messageHeader == null){
				messageHeader = pClass.newInstance();
				if(mHeaderMap != null){
					String value = mHeaderMap.get(messageHeader.getKey());
					if(!TextUtils.isEmpty(value)){
						messageHeader.setValue(value);
					}
				}
				mHeaderInstanceMap.put(pClass, messageHeader);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Unchecked cast; the map is keyed by the requested class, so the cached object is of type
		// T.
		return (T)messageHeader;
	}

	public boolean isBurn() {
		return false;
	}

	public void setConversationId(String conversationId) {
		mConversationId = conversationId;
	};

	@Override
	public long getMsgId() {
		return mMsgId;
	}

	@Override
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	@NonNull
	@Override
	public MessageStatus getStatus() {
		// Converts the stored int through MessageStatus.getType; the annotation promises a
		// non-null result.
		return MessageStatus.getType(messageStatus);
	}

	/** 保存消息时有写入到数据库的 字段 **/
	@Column(column = COLUMN_STATUS)
	protected int messageStatus;

	@Override
	public void setStatus(MessageStatus status) {
		// A null status is logged with the debug string and the current uri, and the stored status
		// is kept.
		if(status == null) {
			Logger.e("chatLog", "input status is null："+getDebugString()+","+ IMSDKGlobalVariable.getCurrentUri());
			return;
		}
		this.messageStatus = status.getValue();
		// Any move to SEND_FAIL also marks the message as a resend, so getResend becomes non-zero
		// without a separate call.
		if(messageStatus == MessageStatus.SEND_FAIL.getValue()){
			mIsResend = 1;
		}
	}

	@Override
	public String getRawMessage() {
		return rawMessage;
	}

	@Override
	public boolean isNeedFeedback(){
		return isNeedFeedback;
	}

	public void setRawMessage(String rawMessage) {
		this.rawMessage = rawMessage;
	}

	@Column(column = COLUMN_RAW_MESSAGE)
	protected String rawMessage;
	@Column(column = COLUMN_TIME)
	protected long time;
	@Column(column = COLUMN_MSG_ID)
	@NotNull
	private long mMsgId;
	@Column(column = COLUMN_SENDER)
	protected String sender;
	/** 消息本地存储路径 **/
	@Column(column = COLUMN_LOCAL_PATH)
	protected String localPath;

	@Column(column = COLUMN_HEADER)
	private String mHeaderString;
	@Column(column = COLUMN_IS_READ)
	protected int isRead;
	@Column(column = COLUMN_MSG_SEQ)
	private long mMsgSeq;

	@Override
	public boolean isRead() {
		// Only the stored value 1 counts as read; setRead writes 1 or 0.
		return (isRead == 1);
	}
	public void setRead(boolean isRead) {
		if (isRead) {
			this.isRead = 1;
		} else {
			this.isRead = 0;
		}
	}

	/**
	 * Prefix of the first header line that createSendMessageHeader writes before contentType.
	 */
	protected static final String CONTENT_TYPE = "Content-Type:";

	/** isAck存储数据库 **/
	@Column(column = COLUMN_IS_ACK)
	private int mIsAck;

	public boolean isSaveDb(){
		return isSaveDb;
	}

	@Override
	public void addExtValue(@NonNull String key, @NonNull String value, boolean saveImmediately){
		// Empty keys or values are ignored, so an extra cannot be set to an empty string; use
		// removeExtraValue to clear one.
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
			return ;
		}

		// With saveImmediately, the asynchronous database save runs only if the JSON update
		// succeeded; otherwise the value is cached as well as written into the JSON, and nothing
		// is persisted until a later save.
		if(saveImmediately){
			if(addToExtraValueMap(key, value)){
				updateToDB();
			}
		}else{
			mCachedExtraValue.remove(key);
			mCachedExtraValue.put(key, value);
			addToExtraValueMap(key, value);
		}
	}
	/**
	 * Parses mExtValues (or starts from an empty object), replaces the key and serialises again.
	 * Example: {"a":"1"} plus ("a","2") logs a warning and becomes {"a":"2"}. Malformed JSON
	 * returns false and leaves mExtValues unchanged.
	 */
	protected boolean addToExtraValueMap(String key, String value){
		try{
			JSONObject json ;
			if(TextUtils.isEmpty(mExtValues)){
				json = new JSONObject();
			}else{
				json = new JSONObject(mExtValues);
			}
			if(json.has(key)){
				Logger.w("SDPMessageImpl", "key has already exist which value is:"+json.get(key));
				json.remove(key);
			}
			json.put(key, value);
			mExtValues = json.toString();
		}catch (JSONException e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Saves on RxJava's io scheduler and returns at once, so the row may not be written yet when
	 * the caller continues.
	 */
	private void updateToDB(){
		final SDPMessageImpl impl = this;
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				MessageDbOperator.saveOrUpdate(impl);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).subscribe();
	}

	@Override
	public void removeExtraValue(@NonNull String key, boolean saveImmediately){
		if(TextUtils.isEmpty(key)){
			return ;
		}
		// Malformed JSON leaves mExtValues unchanged, but the cached copy is still removed below.
		try {
			if(!TextUtils.isEmpty(mExtValues)){
				JSONObject json = new JSONObject(mExtValues);
				json.remove(key);
				mExtValues = json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The cached copy of the key is dropped whether or not the change is saved now.
		mCachedExtraValue.remove(key);
		if(saveImmediately){
			updateToDB();
		}
	}

	@Override
	public String getExtraValue(String key) {
		// optString gives "" for a missing key, and that empty result triggers the cache fallback,
		// which returns null when the key is not cached either. Example: JSON {"upload":""} with
		// no cached "upload" returns null.
		String result = "";
		if(!TextUtils.isEmpty(mExtValues)){
			try {
				JSONObject json = new JSONObject(mExtValues);
				result =json.optString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return TextUtils.isEmpty(result)?mCachedExtraValue.get(key):result;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when localMsgId matches; otherwise only when conversationId and msgId both match
		// and both messages are RECEIVED or SEND_SUCCESS. Example: two messages with msgId 5 in
		// one conversation, one still SEND_SENDING, are not equal.
		if(o!=null&& o instanceof SDPMessageImpl){
			SDPMessageImpl message = (SDPMessageImpl) o;
			if(message.mLocalMsgId!=null){
				if (message.mLocalMsgId.equals(mLocalMsgId)) {
					return true;
				}else if(message.getConversationId()!=null&& message.getConversationId().equals(mConversationId)) {
					if (message.mMsgId == mMsgId) {
						return isMsgIdFromServer(this) && isMsgIdFromServer(message);
					}
				}
			}
		}
		return false;
	}

	private boolean isMsgIdFromServer(SDPMessageImpl msg){
		return msg.getStatus()== MessageStatus.RECEIVED||msg.getStatus()==MessageStatus.SEND_SUCCESS;
	}

	@Override
	public int hashCode() {
		// Hashes by conversationId, which copies of one message (same localMsgId) and messages
		// equal by conversationId and msgId both share, so equal messages hash alike.
		return mConversationId!=null?mConversationId.hashCode():0;
	}

	/**
	 * When no parser is registered for contentType, rawMessage keeps its old value; the header
	 * string is rebuilt in every case.
	 */
	public void packMessage(){
		IMessageParser parser = MessageParserFactory.instance.getParser(contentType);
		if(parser!=null){
			rawMessage = parser.encodeMessage(this);
		}

		mHeaderString = createSendMessageHeader();
	}

	/**
	 * Copies the persisted fields from src, and routes localPath and the header string through
	 * their setters so the upload file path and the parsed header map follow. It ends with
	 * checkMessageStatus, which may write this message to the database.
	 */
	public void unpackMessage(@NonNull SDPMessageImpl src){

		mExtValues = src.mExtValues;
		rawMessage = src.rawMessage;
		sender = src.sender;
		mConversationId = src.mConversationId;
		time = src.time;
		mEntityGroupType = src.mEntityGroupType;
		isRead = src.isRead;
		messageStatus = src.messageStatus;
		mWseq = src.mWseq;
		mInBoxMsgId = src.mInBoxMsgId;
		mMsgId = src.mMsgId;
		mLocalMsgId = src.mLocalMsgId;
		mExtValues = src.mExtValues;
		mIsNeedAck = src.mIsNeedAck;
		mRecallFlag = src.mRecallFlag;
		mIsResend = src.mIsResend;
		mQosFlag = src.mQosFlag;
		mMsgSeq = src.mMsgSeq;

		// In this class getUploadFile returns null, so only localPath is set here.
		setFilePath(src.localPath);
		setHeader(src.mHeaderString);

		contentType = src.contentType;
		searchText = src.searchText;
		ext1 = src.ext1;
		ext2 = src.ext2;
		mIsAck = src.mIsAck;
		mContentEncoding = src.mContentEncoding;
		replaceId = src.replaceId;
		mMessageOrigin = src.mMessageOrigin;

		checkMessageStatus();
	}

	/**
	 *  关闭应用后再开，针对文件上传、下载中的消息，抽取,应该重新发送还是设置为成功或者失败
	 */
	private void checkMessageStatus(){
		if(getStatus() != MessageStatus.SEND_SENDING){//只对SEND_SENDING的进行抽取
			return;
		}
		if(TextUtils.isEmpty(mConversationId)){//会话ID为空时不处理
			return;
		}

		// The sender is looked up by getSenderType, which is contentType in this class. The status
		// is replaced and saved only when the sender reports something other than SEND_SENDING.
		IMessageSender sender = MessageSenderFactory.INSTANCE.getMessageSender(getSenderType());
		if(sender != null){
			MessageStatus status = sender.getRealStatus(this);
			if(status != MessageStatus.SEND_SENDING){
				setStatus(status);
				MessageDbOperator.saveOrUpdate(this);
			}

		}
	}
	@Override
	public int compareTo(ISDPMessage msg) {
		// Orders by time, then by msgId. A null argument yields -1. Example: both at time 100 with
		// msgIds 3 and 7 gives -1; equal time and msgId give 0.
		int ret = -1;
		if(msg!=null){
			if(time>msg.getTime()){
				ret = 1;
			}else if(time == msg.getTime()){
				if(mMsgId>msg.getMsgId()){
					ret = 1;
				}else if(mMsgId == msg.getMsgId()){
					ret = 0;
				}
			}
		}
		return ret;
	}

	/** 消息实体 **/
	public SDPFileImpl getUploadFile() {
		// This class has no upload file, so setFilePath only stores localPath.
		return null;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	/** 设置需要发送的文件路径，如果消息实体存在也同步替换实体的路径 */
	void setFilePath(String filePath) {
		SDPFileImpl file = getUploadFile();
		if(file!=null){
			file.setPath(filePath);
		}
		this.localPath = filePath;
	}

	/** 设置消息实体 **/
	public void setFile(SDPFileImpl file) {}

	/** 实体类型 **/
	public EntityGroupType getEntityGroupType() {
		// Converts the stored int through EntityGroupType.getType.
		return EntityGroupType.getType(mEntityGroupType);
	}

	/** 设置实体类型 **/
	public void setEntityGroupType(EntityGroupType groupType) {
		/**当前为CNF时，不改变值*/
		if(mEntityGroupType !=EntityGroupType.CNF.getValue()){
			// Example: once the value is CNF, no later setEntityGroupType changes it.
			mEntityGroupType = groupType.getValue();
		}
	}

	/** 用户是否回执 **/
	public boolean isAck() {
		// Only the stored value 1 counts as acknowledged.
		return mIsAck == 1;
	}

	/** 设置是否回执 **/
	public void setIsAck(boolean isAck) {
		this.mIsAck = isAck?1:0;
	}

	@Override
	public String toString() {
		// Produces the JSON that parseFromString reads. A null rawMessage is packed first, which
		// also rebuilds mHeaderString. An existing transmit file's absolute path takes priority
		// over localPath.
		JSONObject json = new JSONObject();
		try {
			if (rawMessage == null) {
				packMessage();
			}
			json.put("rawMessage", rawMessage);
			json.put("contentType", contentType);
			json.put("contentEncoding", mContentEncoding);
			json.put("msgId", mMsgId);
			json.put("time", time);
			File file = getTransmitFile();
			if (file != null && file.exists()) {
				json.put("localPath", file.getAbsolutePath());
			} else if (!TextUtils.isEmpty(localPath)) {
				json.put("localPath", localPath);
			}
			json.put("messageStatus", messageStatus);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Returns null in this class, so toString falls back to localPath.
	 */
	protected File getTransmitFile() {
		return null;
	}

	/** 根据JSON字符串反序列化成对应的Message **/
	public static SDPMessageImpl parseFromString(String json) {
		// Returns null for empty input. Malformed JSON also yields null, because the constructor
		// throws before message is assigned. The msgId and time that toString writes are not read
		// here.
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		SDPMessageImpl message = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			message = new SDPMessageImpl();
			message.setRawMessage(jsonObject.optString("rawMessage"));
			message.mContentEncoding = jsonObject.optString("contentEncoding");
			message.contentType = jsonObject.optString("contentType");
			message.localPath = jsonObject.optString("localPath");
			message.messageStatus = jsonObject.optInt("messageStatus");
			// The bare instance is replaced by whatever getConcreteMessage returns for it.
			message = IMSDKMessageUtils.getConcreteMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	@Override
	public String getReplaceId() {
		return replaceId;
	}

	/**
	 * Compact identity string used in log lines such as the null-status warning in setStatus.
	 */
	public String getDebugString(){
		StringBuilder sb = new StringBuilder().append("msgid=").append(mMsgId).append(
				",conversationId=").append(mConversationId).append(
				",localMsgId=").append(mLocalMsgId).append(
				",time=").append(time);
		return sb.toString();
	}

	@Override
	public int getRecallFlag() {
		return mRecallFlag;
	}

	@Override
	public void setRecallFlag(int pRecallFlag) {
		mRecallFlag  = pRecallFlag;
	}

	public int getPlatformType(){
		return mPlatformType;
	}
	public void setPlatformType(int pPlatformType){
		mPlatformType = pPlatformType;
	}

	public boolean isFromSelf(){
		// Null-safe: a message with no sender is never from self.
		return sender != null && sender.equals(IMSDKGlobalVariable.getCurrentUri());
	}
	public boolean isNeedNotify(){
		return this.mMessageOrigin != MessageOrigin.COMPLETE.getValue();
	}
	public boolean isNeedShowInConversation(){
		return isNeedShowInConversation;
	}
	public String getFilePath(){
		return localPath;
	}
	public void setMsgId(long pMsgId){
		mMsgId = pMsgId;
	}

	public void setMessageOrigin(MessageOrigin pMessageOrigion){
		if(pMessageOrigion == null){
			return;
		}
		mMessageOrigin = pMessageOrigion.getValue();
	}
	public MessageOrigin getMessageOrigin(){
		return MessageOrigin.getType(mMessageOrigin);
	}

	public boolean isNeedAck(){
		return mIsNeedAck;
	}
	public boolean isListen(){
		return mIsListen;
	}
	public void setIsListen(boolean pIsListen){
		mIsListen = pIsListen;
	}
	public void setMessageEncoding(String pEncoding){
		mContentEncoding = pEncoding;
	}
	public void setInBoxMsgId(long pMsgId){
		mInBoxMsgId = pMsgId;
	}
	public void setContentType(String pContentType){
		contentType = pContentType;
	}

	public void reset(){
		// Same millis-UUID format as the field initializer, giving the message a new primary-key
		// value.
		mLocalMsgId = new StringBuffer().append(System.currentTimeMillis()).append("-").append(UUID.randomUUID()).toString();
	}

	@Column(column = COLUMN_EXT2)
	String ext2;
	@Column(column = COLUMN_EXT1)
	String ext1;
	/**
	 * Starts as "" rather than null; parseFromCursor and unpackMessage overwrite it with whatever
	 * the source holds.
	 */
	@Column(column = COLUMN_REPLACE_ID)
	protected String replaceId ="";
	@Column(column = COLUMN_SEARCH_TEXT)
	String searchText;

	@Column(column = COLUMN_RECALL_FLAG)
	private int mRecallFlag = 0;

	@Override
	public String getSendContent() {
		// Example: contentType "text" with neither header adding text gives
		// "Content-Type:text\r\n" + "\r\n" + body, so a blank line separates the headers from the
		// body.
		if(TextUtils.isEmpty(rawMessage)){
			packMessage();
		}
		return createSendMessageHeader() + "\r\n" + rawMessage;
	}

	/** 根据头标签，创建相应的头信息 **/
	protected String createSendMessageHeader() {
		// getHeader creates a header whenever construction succeeds, so the null checks only guard
		// against a failed instantiation; each header decides what it appends.
		StringBuilder builder = new StringBuilder();
		builder.append(CONTENT_TYPE);
		builder.append(contentType);
		builder.append("\r\n");
		MessageHeader_At atHeader = getHeader(MessageHeader_At.class);
		if(atHeader != null){
			atHeader.appendHeader(builder);
		}
		MessageHeader_Timer timerHeader = getHeader(MessageHeader_Timer.class);
		if(timerHeader != null){
			timerHeader.appendHeader(builder);
		}
		return builder.toString();
	}

	/** 发消息时消息序列号，未设置时生成 */
	public long getMsgSeq(){
		// 0 means unset, so the first call draws a value from PubFunction.getMsgSeq and keeps it;
		// a sequence of 0 can never be returned.
		if(mMsgSeq == 0) mMsgSeq =  PubFunction.getMsgSeq();
		return mMsgSeq;
	}

	public void setMsgSeq(long pMsgSeq){
		mMsgSeq = pMsgSeq;
	}

	public static SDPMessageImpl parseFromCursor(Cursor cursor) {
		// The cursor must be positioned on a row that has every column named below. The header
		// string passes through setHeader so the header map is built from it.
		if (cursor == null) {
			return null;
		}
		SDPMessageImpl message = new SDPMessageImpl();
		message.mWseq = cursor.getInt(cursor.getColumnIndex(COLUMN_SEQ));
		message.mMsgId = cursor.getLong(cursor.getColumnIndex(COLUMN_MSG_ID));
		message.mLocalMsgId = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_MSG_ID));
		message.localPath = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH));
		message.mConversationId = cursor.getString(cursor.getColumnIndex(COLUMN_CONVERSATION_ID));
		message.mIsAck = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACK));
		message.mInBoxMsgId = cursor.getLong(cursor.getColumnIndex(COLUMN_INBOX_MSG_ID));
		message.isRead = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ));
		message.contentType = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_TYPE));
		message.mContentEncoding = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_ENCODING));
		message.ext1 = cursor.getString(cursor.getColumnIndex(COLUMN_EXT1));
		message.ext2 = cursor.getString(cursor.getColumnIndex(COLUMN_EXT2));
		message.mEntityGroupType = cursor.getInt(cursor.getColumnIndex(COLUMN_ENTITY_GROUP_TYPE));
		message.mExtValues = cursor.getString(cursor.getColumnIndex(COLUMN_EXT_VALUE));
		message.searchText = cursor.getString(cursor.getColumnIndex(COLUMN_SEARCH_TEXT));
		message.messageStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
		message.mRecallFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_RECALL_FLAG));
		message.replaceId = cursor.getString(cursor.getColumnIndex(COLUMN_REPLACE_ID));
		message.rawMessage = cursor.getString(cursor.getColumnIndex(COLUMN_RAW_MESSAGE));
		message.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
		message.sender = cursor.getString(cursor.getColumnIndex(COLUMN_SENDER));
		message.mIsResend = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_RESEND));
		message.setHeader(cursor.getString(cursor.getColumnIndex(COLUMN_HEADER)));
		message.mQosFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_QOSFLAG));
		message.mMsgSeq = cursor.getLong(cursor.getColumnIndex(COLUMN_MSG_SEQ));
		message.mMessageOrigin = cursor.getInt(cursor.getColumnIndex(COLUMN_ORIGIN));
		return IMSDKMessageUtils.getConcreteMessage(message);
	}

	@Override
	public boolean isSearch(){
		return mIsSearch;
	}

	public void setIsSearch(){
		mIsSearch = true;
	}

	public boolean isUploadSuccess(){
		// True only when getExtraValue returns a non-empty string for KEY_UPLOAD.
		return !TextUtils.isEmpty(getExtraValue(KEY_UPLOAD));
	}

	public void setLocalMessageId(@NonNull String messageId) {
		mLocalMsgId = messageId;
	}

	public void setHeader(String headerString){
		// Replaces the raw string and the parsed map, but header objects already cached by
		// getHeader keep their old values.
		mHeaderString = headerString;
		mHeaderMap = IMSDKMessageUtils.getHeaderMap(mHeaderString);
	}

	public boolean isNeedCacheOnEmptyConversationId(){
		return isNeedCacheOnEmptyConversationId;
	}

	public int getDefaultRemainTime(){
		return mDefaultRemainTime;
	}

	public void setBurn(){

	}

	public String getSenderType(){
		// checkMessageStatus uses this to choose the sender that reports the real status; in this
		// class it is the content type.
		return contentType;
	}

	public boolean isSendInOrder(){
		return mIsSendInOrder;
	}

	public void setIsSendInOrder(boolean pIsSendInOrder){
		mIsSendInOrder = pIsSendInOrder;
	}

}
