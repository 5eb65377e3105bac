/*
 * Holds messages that cannot be shown yet, keyed by conversation id, until their contact is
 * resolved. addMessage files each message under its conversation id and skips one that is already
 * there. processMessage removes a key, sorts its messages and hands each to
 * IMSDKMessageUtils.onMessageReceived. abandonMessage acknowledges each message and adds it to the
 * inbox, then drops the key.
 */
package nd.sdp.android.im.core.im.messagePool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * 消息池，暂存未被处理的消息。未被处理的类型有：陌生人消息未获取到会话ID；收到插入消息未获取到插入id；
 * 
 *
 */
public class UnknownMessagePool {
    private static final String TAG = "_UnknownMessagePool";
	
	/**
	 * Map<String,List<SDPMessageImpl>> key为陌生人、官方号；value为尚不可见的消息
	 */
	final ConcurrentHashMap<String, List<SDPMessageImpl>> mUnknownMessages = new ConcurrentHashMap<String, List<SDPMessageImpl>>();

	/**
	 * 添加一个消息进消息池
	 * @param pMessage
	 */
	public void addMessage(SDPMessageImpl pMessage) {
		// Messages without a conversation id cannot be keyed and are dropped silently.
		if (pMessage == null || pMessage.getConversationId() == null) {
			return;
		}
		
		String key = pMessage.getConversationId();
		LogUtils.d("chatLog"+TAG, "addToMap:key=" + key + ",inboxId=" + pMessage.getInboxMsgId());
		
		if (mUnknownMessages.containsKey(key)) {
			List<SDPMessageImpl> messages = mUnknownMessages.get(key);
			// Duplicates are found with the message's equals, so one message added twice is
			// delivered once.
			if (!messages.contains(pMessage)) {
				messages.add(pMessage);
			}
		} else {
			ArrayList<SDPMessageImpl> messages = new ArrayList<SDPMessageImpl>();
			messages.add(pMessage);
			mUnknownMessages.put(key, messages);
		}

	}

	/** 对消息池中的某个key值分配对应的消息
	 * @param pKey
	 */
	public void processMessage(String pKey) {
	    if (TextUtils.isEmpty(pKey)) {
	        return;
	    }
	    List<SDPMessageImpl> messages = mUnknownMessages.get(pKey);
	    //在processMessage中再次调用addMessage时，该key不会被重置为null，要先移除
        mUnknownMessages.remove(pKey);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        LogUtils.d("chatLog"+TAG, "processMessage:key=" + pKey);
        
        // Uses the messages' natural ordering, so delivery order does not depend on arrival order.
        Collections.sort(messages);
        final int size = messages.size();
        SDPMessageImpl pMessageImpl;
        for (int i = 0; i < size; i++) {
            pMessageImpl = messages.get(i);
            LogUtils.d("chatLog"+TAG, "removeFromUnknownMessages:key=" + pKey +",inboxId=" + pMessageImpl.getInboxMsgId());
            // A message added back during this call lands in a fresh list, because the key was
            // removed before delivery.
            IMSDKMessageUtils.onMessageReceived(pMessageImpl);
        }
        
	}
	
	/**
	 * 抛弃池中暂存的消息
	 */
	public void abandonMessage(String pKey) {
	    if (TextUtils.isEmpty(pKey)) {
	        return;
	    }
	    LogUtils.d("chatLog"+TAG, "abandonMessage:key=" + pKey);
	    List<SDPMessageImpl> messages = mUnknownMessages.get(pKey);
	    // Covers both a missing key and an empty list.
	    if (ArrayUtils.isEmpty(messages)) {
            return;
        }
        SDPMessageImpl pMessageImpl;
        final int size = messages.size();
        for (int i = 0; i < size; i++) {
            pMessageImpl = messages.get(i);
            LogUtils.d("chatLog"+TAG, "abandonMessage:key=" + pKey +",inboxId=" + pMessageImpl.getInboxMsgId());
            // Each message is acknowledged with a reason naming the key, and is not delivered
            // through onMessageReceived.
            IMSDKMessageUtils.ackAndAddToInbox(pMessageImpl, "abandonMessage:key=" + pKey);
        }
        
        // Removed only after all messages are acknowledged; anything added under this key
        // meanwhile is dropped with the list.
        mUnknownMessages.remove(pKey);
	}

	public boolean isEmpty() {
		return mUnknownMessages.isEmpty();
	}
	
}
