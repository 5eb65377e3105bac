/*
 * Turns received chat content into a message. It splits the header from the body at the first
 * blank line and reads Content-Type from the header. It then fills a generic SDPMessageImpl with
 * the metadata passed in and lets getConcreteMessage decode the body by content type.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天内容（头信息、空行、消息体，即 getSendContent 的形式）解码为消息
 */
public final class MessageDecoder {
    private static final String HEADER_END = "\r\n\r\n";
    private static final String CONTENT_TYPE = "Content-Type";

    private MessageDecoder() {
    }

    public static ISDPMessage parseChatContent(String content, String sender, long msgId, long time, long inboxMsgId,
                                               String conversationId, boolean isRead, int entityGroupType) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int split = content.indexOf(HEADER_END);
        // split + 2 keeps the CRLF ending the last header line and drops the blank line:
        // "Content-Type: text/plain\r\n\r\nhi" gives header "Content-Type: text/plain\r\n" and
        // body "hi". Without a blank line, the whole content is the body.
        String header = split < 0 ? "" : content.substring(0, split + 2);
        String body = split < 0 ? content : content.substring(split + HEADER_END.length());

        SDPMessageImpl message = new SDPMessageImpl();
        // The key lookup is case-sensitive, so a header written as content-type leaves the content
        // type null and no parser is chosen.
        message.setContentType(IMSDKMessageUtils.getHeaderMap(header).get(CONTENT_TYPE));
        message.setRawMessage(body);
        message.setSender(sender);
        message.setMsgId(msgId);
        message.setTime(time);
        message.setInBoxMsgId(inboxMsgId);
        message.setConversationId(conversationId);
        message.setRead(isRead);
        message.setEntityGroupType(EntityGroupType.getType(entityGroupType));
        message.setHeader(header);
        // Returns the decoded subtype, or this generic message when no parser applies.
        return IMSDKMessageUtils.getConcreteMessage(message);
    }
}
