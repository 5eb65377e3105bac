/*
 * Converts voice messages between an XML audio element and AudioMessageImpl. Decoding finds the
 * first audio element, reads the shared file attributes through XmlBody and then adds the
 * duration. Encoding does the same in reverse, on a new document from XmlBody.newDocument.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

/**
 * 语音消息：&lt;audio src md5 mime size name dura/&gt;
 */
public class AudioMessageParser implements IMessageParser<AudioMessageImpl> {

    @Override
    public AudioMessageImpl decodeMessage(String rawMessage) {
        Element element = XmlBody.find(rawMessage, MessageParseHelper.AUDIO);
        // Returns null when there is no audio element, which getConcreteMessage treats as a failed
        // decode, so it keeps the generic message.
        if (element == null) {
            return null;
        }
        AudioMessageImpl message = new AudioMessageImpl();
        message.setRawMessage(rawMessage);
        AudioFileImpl file = new AudioFileImpl();
        XmlBody.readFile(element, file);
        // When the attribute is missing, jsoup gives an empty string, and that is what getInt
        // receives.
        file.setDuration(StringUtils.getInt(element.attr(MessageParseHelper.DURA)));
        message.setFile(file);
        // Links file and message both ways, so the file can reach the message that owns it.
        file.setMessage(message);
        return message;
    }

    @Override
    public String encodeMessage(AudioMessageImpl message) {
        IAudioFile file = message.getAudioFile();
        if (file == null) {
            // Without an audio file the body is an empty string, not null.
            return "";
        }
        Document document = XmlBody.newDocument();
        Element element = document.appendElement(MessageParseHelper.AUDIO);
        XmlBody.writeFile(element, file);
        // Unlike the attributes written by XmlBody.attr, the duration is always written, so a zero
        // duration still appears.
        element.attr(MessageParseHelper.DURA, String.valueOf(file.getDuration()));
        return document.toString();
    }
}
