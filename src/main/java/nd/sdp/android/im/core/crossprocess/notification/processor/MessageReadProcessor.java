/*
 * Applies read cursors pushed in a notification. For each cursor it marks messages up to
 * lastReadMsgId as read in the database; if the conversation is loaded, it also clears its unread
 * count and syncs its read state. The UI refresh is dispatched once, and only if at least one
 * loaded conversation changed.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.ConvReadCursor;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 会话消息批量已读回执处理器
 */
public class MessageReadProcessor extends BaseNotificationProcessor {

	/**
	 * Construct Method
	 *
	 * @param pContext IMSDK Context
	 * @param pCode    方法操作类型value
	 */
	public MessageReadProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (null != bundle) {

			ArrayList<ConvReadCursor> listCursor = bundle.getParcelableArrayList("CURSORS");
			onMessageRead(listCursor);
		}
	}

	public void onMessageRead(List<ConvReadCursor> cursors) {

		// A null or empty list does nothing and triggers no UI refresh.
		if (cursors == null || cursors.isEmpty()) {
			return;
		}

		boolean isChanged = false;
		for(ConvReadCursor cursor:cursors){

			String convId = cursor.conversationId;
			long msgId = cursor.lastReadMsgId;

			// The database is updated even when getConversation returns null for this ID.
			MessageDbOperator.syncMessageRead(convId, msgId, null);

			IConversation conversation = _IMManager.instance.getConversation(convId);
			if(conversation != null){
				((ConversationImpl)conversation).resetUnreadCount();
				((ConversationImpl)conversation).syncReadMessage(msgId);
				isChanged = true;
			}
		}

		// A single refresh covers the whole batch rather than one per cursor.
		if(isChanged) {
			MessageDispatcher.instance.dispatchRefreshUIMessage();
		}

	}

}
