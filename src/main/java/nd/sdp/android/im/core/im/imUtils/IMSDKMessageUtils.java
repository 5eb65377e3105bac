/*
 * Glue for the receive path. getConcreteMessage picks a parser by content type and swaps the
 * generic message for the decoded one. onMessageReceived routes a message to the receiver for its
 * chat entity. ackAndAddToInbox acknowledges a message that will not be handled and records its
 * inbox id with a reason. getHeaderMap reads the header block that MessageDecoder splits off.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.imCore.messageReceiver.IMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.MessageReceiverFactory;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息工具
 */
public final class IMSDKMessageUtils {
    private IMSDKMessageUtils() {
    }

    /**
     * 按内容类型解码消息体，得到具体类型的消息；没有解码器或解码失败时返回原消息
     */
    public static SDPMessageImpl getConcreteMessage(SDPMessageImpl src) {
        if (src == null) {
            return null;
        }
        // The parser is looked up by the content type string, and with no match the generic
        // message is kept.
        IMessageParser parser = MessageParserFactory.instance.getParser(src.getContentType());
        if (parser == null) {
            return src;
        }
        SDPMessageImpl concrete = parser.decodeMessage(src.getRawMessage());
        if (concrete == null) {
            return src;
        }
        // Callers must use the returned object. It is src itself when no parser exists or decoding
        // gives null; otherwise it is a new message to which unpackMessage has been given src.
        concrete.unpackMessage(src);
        return concrete;
    }

    /**
     * 解析头信息 "key:value\r\n" 各行
     */
    public static Map<String, String> getHeaderMap(String header) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(header)) {
            return map;
        }
        // Only the first colon splits a line, and lines without a colon or starting with one are
        // skipped. Keys and values are trimmed, keys stay case-sensitive, and a repeated key keeps
        // its last value; for example, "Content-Type: text/plain\r\n" maps Content-Type to
        // text/plain.
        for (String line : header.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return map;
    }

    /**
     * 设置消息状态并通知其会话（会话可以为空）
     */
    public static void setStatusAndNotify(MessageStatus status, SDPMessageImpl message, ConversationImpl conversation) {
        if (message == null) {
            return;
        }
        message.setStatus(status);
        if (conversation != null) {
            conversation.onMessageStatusChanged(message);
        }
    }

    /**
     * 收到消息：按聊天实体类型（群会话为GROUP，否则按发送者，默认PERSON）交给接收者
     */
    public static void onMessageReceived(SDPMessageImpl message) {
        if (message == null) {
            return;
        }
        // Group conversations always go to the GROUP receiver. Otherwise MessageEntity.getType
        // decides from the sender, and a null result falls back to PERSON.
        MessageEntity entity = message.getEntityGroupType() == EntityGroupType.GROUP ? MessageEntity.GROUP
                : MessageEntity.getType(message.getSender(), false);
        IMessageReceiver receiver = MessageReceiverFactory.INSTANCE.getMessageReceiver(
                entity == null ? MessageEntity.PERSON : entity);
        if (receiver != null) {
            // No conversation is passed, so the receiver must find or create it by conversation
            // id; the boolean result is ignored.
            receiver.onReceiveMessage(message, null);
        }
    }

    /**
     * 不处理的消息：回执，并记下收件箱id
     */
    public static void ackAndAddToInbox(SDPMessageImpl message, String reason) {
        LogUtils.d("IMSDKMessageUtils", "ackAndAddToInbox:" + reason);
        // The ack is sent first, and it is sent whether or not an inbox record follows.
        IMAckPoster.INSTANCE.ackMessage(message);
        // Only positive inbox ids are recorded.
        if (message.getInboxMsgId() > 0) {
            InboxItem inboxItem = new InboxItem();
            // The upper 32 bits of time are stored as seconds: a time of (1000L << 32) | 5 gives
            // 1000.
            inboxItem.setMsgTime(message.getTime() >> 32);
            inboxItem.setInboxId(message.getInboxMsgId());
            inboxItem.setTag(reason);
            // The record uses no transaction of its own. A null DbUtils skips saving, and a
            // DbException is only logged.
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    InboxDbOperator.saveInboxItemWithoutTransaction(inboxItem, dbUtils);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 图片索引表不建，不需保存 */
    public static boolean isNeedSavePictureKey(SDPMessageImpl message) {
        // The message is not read, so every caller gets false.
        return false;
    }
}
