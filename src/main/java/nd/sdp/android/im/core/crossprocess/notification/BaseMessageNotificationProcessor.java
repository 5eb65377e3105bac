/*
 * Base for notification processors that report the outcome of a message send back to the original
 * message object. It holds the message cache, maps the parcelable carrier found in a notification
 * Bundle back to the cached original by its local message ID, and applies a send status to that
 * original. Applying a status means saving the original, notifying its conversation and, on
 * success, marking the conversation read. A subclass can call getOriginMessage and then
 * onMessageSendResult with the message it gets back.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * Cross Process IM Notification 处理器基类--Message相关
 * 
 */
public abstract class BaseMessageNotificationProcessor extends BaseNotificationProcessor {
	public static final String TAG = "BaseMessageNotificationProcessor";
	protected ICacheOperator mCache = null;
	/**
	 * Construct Method
	 * @param pContext IMSDK Context
	 * @param pCode 方法操作类型value
	 */
	public BaseMessageNotificationProcessor(Context pContext,
			ICacheOperator pCache, int pCode) {
		super(pContext, pCode);
		// getOriginMessage dereferences mCache without a check, so a null cache is rejected here,
		// at construction.
		if(pCache == null){
			throw new IllegalArgumentException("Message Cache can not be null");
		}
		
		mCache = pCache;
	}
	
	private BaseSdpMessage getCarrierMessage(Bundle bundle){
		if(bundle == null){
			return null;
		}
		// Reads the same "MSG" key that SendMessage uses for the carrier; a parcel of another type
		// makes this cast fail.
		return (BaseSdpMessage) bundle.getParcelable("MSG");
	}
	
	public IMessage getOriginMessage(Bundle bundle){
		BaseSdpMessage msg = getCarrierMessage(bundle);
		IMessage originMsg = null;
		if(msg == null){
			return null;
		}
		
		// The carrier is only a cross-process copy, so the original is found in the cache by local
		// ID; if it is not cached, the method logs and returns null.
		originMsg = mCache.getCacheMessage(msg.getLocalMsgID());
		if(originMsg == null){
			TransportLogUtils.UploadLogE(TAG, "Warnning!!! Can not find Origin Message, LocalMsgID:"+ msg.getLocalMsgID());
		}
		
		return originMsg;
	}
	
	protected void onMessageSendResult(IMessage originMsg, MessageStatus status) {
		// Returns without doing anything for null, for anything that is not an SDPMessageImpl, and
		// for the sync and Tel subclasses.
		if( originMsg ==null ||
			!(originMsg instanceof SDPMessageImpl) ||
			originMsg instanceof SyncMessageImpl ||
			originMsg instanceof TelMessageImpl ){
			//会话同步消息和Tel消息不需要处理
			return;
		}
		
		SDPMessageImpl message = (SDPMessageImpl)originMsg;
		
		message.setStatus(status);
		// The new status is persisted before listeners are notified.
		MessageDbOperator.saveOrUpdate(message);

		IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
		IMSDKMessageUtils.setStatusAndNotify(status, message, (ConversationImpl)conversation);
		// Status is read back after notification; only SEND_SUCCESS on a message that is saved to
		// the database marks the conversation's messages read.
		if(message.getStatus() == MessageStatus.SEND_SUCCESS && message.isSaveDb()){
			_IMManager.instance.getCoreOperator().markReadConvMessage(message);
		}
	}
}
