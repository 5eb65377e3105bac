/*
 * Sends a message to the transport service. It wraps the message in a parcelable carrier and
 * caches the original so that a later send-result notification can find it by local ID. It then
 * builds the Intent and Bundle, adds receipt targets taken from an @ header, and starts the
 * service.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.IMTransportOperationType;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.ReceiptInfo;

import java.util.ArrayList;

import nd.sdp.android.im.core.crossprocess.enumConst.ConcreteMessageType;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

public class SendMessage extends BaseMessageOperation {
	public SendMessage(Context pContext, ICacheOperator pCache, IMessage msg) {
		super(pContext, pCache, msg);
	}

	@Override
	public void doRequest() {
		
		//创建一个可跨进程传输的Message对象
		BaseSdpMessage carrierMsg = new BaseSdpMessage(msg);
		// Only SDPMessageImpl carriers get send-operation and concrete-type info; other messages
		// go out without it.
		if(msg instanceof SDPMessageImpl){
			carrierMsg.setTypeInfo(IMTransportOperationType.SendNormalMessage.getValue(),
					ConcreteMessageType.SDPMessageImpl.getValue());
		}
		
		//先缓存原始Message
		mCache.addCacheMessage(msg);
		
		Intent intent = genIntent();
		Bundle bundle = genBundle(10023);
		
		//添加发送的消息
		bundle.putParcelable("MSG", carrierMsg);
		
		if(msg instanceof ISDPMessage){
			// This local variable shadows the field msg for the rest of the block.
			ISDPMessage msg = (ISDPMessage)this.msg;
			MessageHeader_At at = msg.getHeader(MessageHeader_At.class);
			if (at != null) {
				String atUids[] = at.getAtUids();
				if (atUids != null && atUids.length > 0) {
					// If the first @ UID is AT_ALL (case-insensitive), only RECEIPT_ALL is set and
					// the other UIDs are ignored; otherwise each UID becomes one ReceiptInfo, so
					// {"1","2"} yields two entries.
					if(ISDPMessage.AT_ALL.equalsIgnoreCase(atUids[0])) {
						bundle.putBoolean("RECEIPT_ALL", true);
					} else {
						ArrayList<ReceiptInfo> infoArrayList = new ArrayList<ReceiptInfo>();
						for(String uid:atUids) {
							ReceiptInfo info = new ReceiptInfo(uid);
							infoArrayList.add(info);
						}
						bundle.putParcelableArrayList("RECEIPT_INFOS", infoArrayList);
					}
				}
			}
		}

		intent.putExtras(bundle);
		getContext().startService(intent);
	}
}
