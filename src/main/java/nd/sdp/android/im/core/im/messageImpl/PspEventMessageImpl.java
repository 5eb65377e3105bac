/*
 * A public-account event message, such as a menu click, with the same flags as the dispatch
 * message: not stored, no receipt, hidden, sent online only. newInstance writes the name and key
 * into an XML body of the form <event name key/>, and parse reads them back from such a body. Both
 * paths keep the body as the raw message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 公众号事件消息（如菜单点击）：不入库、无需回执、不在会话中显示；消息体 &lt;event name key/&gt;
 */
public class PspEventMessageImpl extends SDPMessageImpl {
    private static final String EVENT = "event";
    private static final String NAME = "name";
    private static final String KEY = "key";

    private String mEventName;
    private String mEventKey;

    public PspEventMessageImpl() {
        isSaveDb = false;
        isNeedFeedback = false;
        isNeedShowInConversation = false;
        mQosFlag = SEND_ONLINE_ONLY;
        contentType = ContentType.PSP_EVENT.getStringValue();
    }

    public static PspEventMessageImpl newInstance(String eventName, String eventKey) {
        PspEventMessageImpl message = new PspEventMessageImpl();
        message.mEventName = eventName;
        message.mEventKey = eventKey;
        // Output is XML syntax without pretty printing, so the body is one compact element with no
        // extra whitespace or newlines.
        Document document = new Document("");
        document.outputSettings().prettyPrint(false);
        document.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
        Element event = document.appendElement(EVENT);
        // A null name or key is written as an empty attribute, so the attribute is always present.
        event.attr(NAME, eventName == null ? "" : eventName);
        event.attr(KEY, eventKey == null ? "" : eventKey);
        message.setRawMessage(document.toString());
        return message;
    }

    /** 由消息体解析，不是事件消息体时返回null */
    public static PspEventMessageImpl parse(String rawMessage) {
        if (TextUtils.isEmpty(rawMessage)) {
            return null;
        }
        // The XML parser is used and the first "event" element anywhere in the body is taken, so a
        // wrapping root element is accepted; a missing attribute reads as an empty string.
        Element event = Jsoup.parse(rawMessage, "", Parser.xmlParser()).getElementsByTag(EVENT).first();
        if (event == null) {
            return null;
        }
        PspEventMessageImpl message = new PspEventMessageImpl();
        message.mEventName = event.attr(NAME);
        message.mEventKey = event.attr(KEY);
        message.setRawMessage(rawMessage);
        return message;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getEventKey() {
        return mEventKey;
    }
}
