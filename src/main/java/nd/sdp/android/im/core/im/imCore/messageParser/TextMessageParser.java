/*
 * Decoding stores the body both as the raw body and as the text, and encoding returns only the
 * text.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

/**
 * 文本消息：消息体即文字
 */
public class TextMessageParser implements IMessageParser<TextMessageImpl> {

    @Override
    public TextMessageImpl decodeMessage(String rawMessage) {
        TextMessageImpl message = new TextMessageImpl();
        message.setRawMessage(rawMessage);
        message.setText(rawMessage);
        return message;
    }

    @Override
    public String encodeMessage(TextMessageImpl message) {
        // Encodes from getText, not from the raw body, so text changed after decoding is what gets
        // sent.
        return message.getText();
    }
}
