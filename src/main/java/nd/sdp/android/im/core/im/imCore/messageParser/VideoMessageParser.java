/*
 * Converts video messages to and from an XML fragment: a div holding a video element and an
 * optional image element. Encoding writes the div with the video type as an attribute and hands
 * the video and picture elements to MessageParseHelper. Decoding runs a relaxed pull parser over
 * the UTF-8 bytes. On each div start tag it reads the type attribute, then an inner loop walks the
 * events up to a div end tag, building a VideoThumb from image or img tags and a VideoFileImpl
 * from video tags, both linked back to the message. Either loop throws IMException after
 * IMSDKConst.DEAD_LOOP_COUNT iterations, which makes decodeMessage return null.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 视频消息的xml编解码器。
 *
 */
public class VideoMessageParser implements IMessageParser<VideoMessageImpl> {
    /**
     * Name of the div attribute that carries the video type's string value.
     */
    private static final String TYPE = "type";
    private static final String DIV = "div";
    private static final String VIDEO = "video";

    @Override
    public VideoMessageImpl decodeMessage(String rawMessage) {
        if (TextUtils.isEmpty(rawMessage)) {
            return null;
        }

        VideoMessageImpl messageImpl = new VideoMessageImpl();
        // The raw text is set before parsing so the dead-loop exception message can include it.
        messageImpl.setRawMessage(rawMessage);

        try {
            // XML and IO errors are caught inside, so malformed input still yields a message,
            // possibly without file or thumb; only an IMException produces null.
            parseVideoMessage(rawMessage, messageImpl);
        } catch (IMException e) {
            e.printStackTrace();
            messageImpl = null;
        }

        return messageImpl;
    }

    @Override
    public String encodeMessage(VideoMessageImpl message) {
        if (message == null) {
            return "";
        }

        // 视频消息的组成，由<div>，<video>，<image>三部分组成
        XmlSerializer xmlSerializer = Xml.newSerializer();

        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            // The output begins with an XML declaration naming UTF-8.
            xmlSerializer.startDocument("UTF-8", null);

            xmlSerializer.startTag("", DIV);

            // 序列化具体视频信息
            IVideoFile video = message.getVideoFile();
            if (video != null) {
                // This attribute must follow startTag directly, before any child element is
                // written, because XmlSerializer accepts attributes only on the tag just started.
                // It also requires getVideoType to be non-null.
                xmlSerializer.attribute("", TYPE, video.getVideoType().getValue());

                MessageParseHelper.injectVideo(xmlSerializer, video);
            }

            // 序列化缩略图信息
            if (message.getThumb() != null) {
                // The thumbnail is written after the video element, and it is written even when
                // there is no video.
                MessageParseHelper.injectPicture(xmlSerializer, message.getThumb());
            }

            xmlSerializer.endTag("", DIV);

            xmlSerializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return MessageParseHelper.getString(writer);
    }

    /**
     * 从XmlPullParser中解析出当前视频文件到视频消息中
     *
     * @param parser
     * @param messageImpl
     * @throws XmlPullParserException
     * @throws IOException
     * @throws IMException
     */
    private static void parseVideoMessage(XmlPullParser parser, VideoMessageImpl messageImpl)
            throws XmlPullParserException, IOException, IMException {
        // Moves past the div start tag. Despite its name, parentTagName holds the tag name of the
        // current event.
        int eventType = parser.next();
        String parentTagName = parser.getName();

        int i = 0;


        // The name is dereferenced only on END_TAG events, which always carry one. TEXT events
        // have a null name. Any nested div end tag, in any case, also stops the loop.
        while (eventType != XmlPullParser.END_TAG || !parentTagName.equalsIgnoreCase(DIV)) {
            ++i;
            // Guards against a parser that never reaches the closing div. The exception propagates
            // out of both parse methods to decodeMessage.
            if (i > IMSDKConst.DEAD_LOOP_COUNT) {
                throw new IMException(0, "dead loop:" + messageImpl.getRawMessage());
            }

            // Only named, non-end events are handled, which skips end tags and nameless events
            // such as text. Attributes are read while positioned on the start tag.
            if (parentTagName != null && eventType != XmlPullParser.END_TAG) {

                // 视频封面
                if (parentTagName.equals("image") || parentTagName.equals("img")) {
                    VideoThumb videoThumb = new VideoThumb();
                    videoThumb.setUrl(parser.getAttributeValue("", "src"));
                    videoThumb.setMimeType(parser.getAttributeValue("", "mime"));
                    videoThumb.setWidth(StringUtils.getInt(parser.getAttributeValue("", "width")));
                    videoThumb.setHeight(StringUtils.getInt(parser.getAttributeValue("", "height")));
                    videoThumb.setFilesize(StringUtils.getInt(parser.getAttributeValue("", "size")));
                    videoThumb.setName(parser.getAttributeValue("", "alt"));
                    videoThumb.setMd5(parser.getAttributeValue("", "md5"));

                    messageImpl.setThumb(videoThumb);
                    // Thumb and message reference each other, and the same two-way link is made
                    // for the video file below.
                    videoThumb.setMessage(messageImpl);
                } else if (parentTagName.equals(VIDEO)) {
                    VideoFileImpl videoFile = new VideoFileImpl();
                    videoFile.setUrl(parser.getAttributeValue("", "src"));
                    videoFile.setMimeType(parser.getAttributeValue("", "mime"));
                    // The duration comes from the dura attribute, converted with
                    // StringUtils.getInt like the other numeric fields.
                    videoFile.setDuration(StringUtils.getInt(parser.getAttributeValue("", "dura")));
                    videoFile.setFilesize(StringUtils.getInt(parser.getAttributeValue("", "size")));
                    videoFile.setEncoding(parser.getAttributeValue("", "encoding"));
                    videoFile.setWidth(StringUtils.getInt(parser.getAttributeValue("", "width")));
                    videoFile.setHeight(StringUtils
                            .getInt(parser.getAttributeValue("", "height")));
                    videoFile.setMd5(parser.getAttributeValue("", "md5"));
                    videoFile.setName(parser.getAttributeValue("", "name"));

                    // A second video tag inside the div replaces the file set by the first.
                    messageImpl.setFile(videoFile);
                    videoFile.setMessage(messageImpl);
                }
            }

            eventType = parser.next();
            parentTagName = parser.getName();
        }
    }

    /**
     * 将从服务器收到的原始消息解析为视频消息
     *
     * @param content 原始消息
     * @param message 输出消息，解析出的视频文件和缩略图写入其中
     */
    public void parseVideoMessage(String content, VideoMessageImpl message)
            throws IMException {
        // Returns silently for empty content or a null message, leaving the message unchanged.
        if (TextUtils.isEmpty(content) || message == null) {
            return;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // Relaxed mode makes the Android pull parser tolerate some loosely formed markup
            // instead of failing on it.
            parser.setFeature(Xml.FEATURE_RELAXED, true);
            InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
            parser.setInput(inputStream, "UTF-8");

            // The outer loop scans the whole document, so several divs are all parsed into the
            // same message and later values overwrite earlier ones.
            int eventType = parser.getEventType();
            int i = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                ++i;
                if (i > IMSDKConst.DEAD_LOOP_COUNT) {
                    throw new IMException(0, "dead loop:" + message.getRawMessage());
                }

                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = parser.getName();

                        // The start tag is matched case-insensitively, and so is the div end
                        // tag that ends the inner loop.
                        if (tagName != null && tagName.equalsIgnoreCase(DIV)) {
                            // The type must be read now, because the inner loop moves the parser
                            // off this start tag and its attributes are then gone.
                            String videoTypeString = parser.getAttributeValue("", TYPE);

                            parseVideoMessage(parser, message);

                            IVideoFile videoFile = message.getVideoFile();
                            if (videoFile != null) {
                                VideoFileImpl fileImpl = (VideoFileImpl) videoFile;
                                // VideoType.getType maps the div's type string. A div with no type
                                // attribute passes null here.
                                fileImpl.setVideoType(VideoType.getType(videoTypeString));
                            }
                        }

                        break;
                    }

                    case XmlPullParser.END_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        break;

                    default:
                        break;
                }
                // After the inner loop the parser sits on the div end tag, so this call moves past
                // it.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and IO errors are printed and end parsing, leaving whatever fields were
            // already filled in.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
