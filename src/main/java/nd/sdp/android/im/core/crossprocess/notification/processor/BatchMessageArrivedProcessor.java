/*
 * Handles a notification that carries a batch of arrived messages. It reads the message list, max
 * inbox ID and remaining count from the Bundle, converts each message with an OFFLINE origin and
 * feeds it to the normal receive path. Once no messages remain, it records the inbox ID and
 * requests read cursors for conversations that have unread messages. A Bundle without a list
 * instead triggers a batch fetch of partners' read cursors. isSingleThread returns true.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IArriveMessage;
import com.nd.sdp.core.aidl.SDPArriveMessage;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.crossprocess.notification.BaseArriveMsgNotificationProcessor;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * Cross Process IM Notification 处理器
 * 收到批量IM消息通知结果处理器
 * 主要用于将批量IMessage，解析并回调给上层
 */
public class BatchMessageArrivedProcessor extends BaseArriveMsgNotificationProcessor {
	/**
	 * Construct Method
	 * @param pContext IMSDK Context
	 * @param pCode 方法操作类型value
	 */
	public BatchMessageArrivedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}
	
	@Override
	public void procNotification(Bundle bundle) {
		if(bundle != null){
			ArrayList<SDPArriveMessage> listMsg = bundle.getParcelableArrayList("MSGES");
			// Defaults to 0 when the key is absent.
			long maxInboxId =  bundle.getLong("MAX_INBOX_ID", 0);
			// getInt returns 0 for a missing key, so a Bundle without REMAIN_MSG_NUM is treated as
			// the final batch.
			int remainMsgNum = bundle.getInt("REMAIN_MSG_NUM");
			onBatchMessageArrived(listMsg, maxInboxId, remainMsgNum);
		}
	}
	
	private void onBatchMessageArrived(
			ArrayList<SDPArriveMessage> listMsg, long lMaxInboxId,
			int remain) {

		if(listMsg == null){
			// 没有消息列表时，批量获取对方的已读游标
			IMSDKInstanceHolder.INSTANCE.getConversationManager().getPartnerReadCursorBatch();
			return;
		} else if(MessageCompleteManager.INSTANCE != null) {
			// pendingComplete runs before the batch is processed, and only if a
			// MessageCompleteManager instance exists.
			MessageCompleteManager.INSTANCE.pendingComplete();
		}

		final int size = listMsg.size();
		for(int i = 0; i < size; i++) {

			IArriveMessage msg = listMsg.get(i);

			// Every message in a batch is tagged as offline, whatever it carries.
			SDPMessageImpl arrivedMsg = castMessage(msg, MessageOrigin.OFFLINE);

			IMSDKMessageUtils.onMessageReceived(arrivedMsg);
		}

		// Example: with remain 5 the inbox ID is not stored and no cursors are requested; the call
		// with remain 0 stores lMaxInboxId and fetches cursors.
		if(remain == 0) {// 消息没有收完前，不写inboxId
			if(MessageCompleteManager.INSTANCE != null) {
				MessageCompleteManager.INSTANCE.setStartInboxId(lMaxInboxId);
			}

			List<String> conversations = ConversationDbOperator.getAllConversationWithUnreadMessage();
			if(conversations != null && !conversations.isEmpty()) {
				// The cast requires the returned List to be an ArrayList.
				_IMManager.instance.getCoreOperator().getConvReadCursorBatch((ArrayList<String>)conversations);
			}
		}
	}

	@Override
	public boolean isSingleThread() {
		return true;
	}

}
