/*
 * A dispatch-event message that is never stored, needs no receipt, is hidden from the conversation
 * and is sent online only. The event content becomes the raw body, and an optional extra header is
 * added to the normal send header.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 分发事件消息：不入库、无需回执、不在会话中显示；消息体为事件内容，另带的头信息随消息发送
 */
public class DispatchMessageImpl extends SDPMessageImpl {
    private String mEventType;
    private String mExtraHeader;

    public DispatchMessageImpl() {
        isSaveDb = false;
        isNeedFeedback = false;
        isNeedShowInConversation = false;
        mQosFlag = SEND_ONLINE_ONLY;
        contentType = ContentType.DISPATCH_EVENT.getStringValue();
    }

    /**
     * Fills both fields straight into the new instance, so the event type and extra header are set
     * before any header is built.
     */
    public static DispatchMessageImpl newInstance(String eventType, String content, String header) {
        DispatchMessageImpl message = new DispatchMessageImpl();
        message.mEventType = eventType;
        message.mExtraHeader = header;
        message.setRawMessage(content);
        return message;
    }

    public String getEventType() {
        return mEventType;
    }

    @Override
    protected String createSendMessageHeader() {
        String header = super.createSendMessageHeader();
        if (TextUtils.isEmpty(mExtraHeader)) {
            return header;
        }
        // Appends the extra header after the base header and makes sure it ends in CRLF; for
        // example "Foo: 1" is added as "Foo: 1\r\n", while a header already ending in CRLF is
        // added unchanged.
        return header + mExtraHeader + (mExtraHeader.endsWith("\r\n") ? "" : "\r\n");
    }
}
