/*
 * Tests that the message factory builds every supported message type with the right content type
 * and flags. It also checks that each packed message decodes back to the same class and body from
 * its wire content, from its toString form and from the message database, and that clones compare
 * unequal to their source yet keep its body. Helpers write scratch files into the app cache
 * directory and register fake media metadata with Robolectric's retriever shadow. everyType()
 * builds one message of each kind in a fixed order, and the tests read that list by index.
 */
package nd.sdp.android.im.sdk.im.message;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MessageFactoryTest {

    /**
     * Writes size zero bytes to a cache-dir file, replacing any earlier file of that name, so file
     * messages get a real path with a known length; file("doc.pdf", 50) gives a 50-byte file.
     */
    static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Encodes a blank ARGB_8888 bitmap as PNG so picture and thumbnail messages read real
     * dimensions; png("p.png", 40, 30) yields the width 40 and height 30 asserted later.
     */
    static File png(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Registers the duration, as milliseconds in text, and a fixed 320x240 frame for this path, so
     * the audio and video factories read metadata without decoding the file; it must run before
     * the factory is given the path.
     */
    static void media(File file, String duration) {
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    }

    /**
     * The sender is set on the message before getSendContent is read, and msgId also gives the
     * sender and time, so forward(m, 2) yields sender "u2" and time 20; the clone test reads that
     * sender back.
     */
    static ForwardMessage forward(ISDPMessage message, long msgId) {
        ((SDPMessageImpl) message).setSender("u" + msgId);
        ForwardMessage forward = new ForwardMessage();
        forward.setContent(message.getSendContent());
        forward.setMsgId(msgId);
        forward.setTime(msgId * 10);
        forward.setSender("u" + msgId);
        forward.setConversationId("c0");
        forward.setMessage(message);
        return forward;
    }

    /**
     * List order is relied on: 0 text, 3 control, 5 box, 6 link, 7 dispatch event, 9 audio, 10
     * picture, 11 video, 12 smiley, 13 associate; each call rewrites the scratch files, so every
     * test can call it afresh.
     */
    static List<ISDPMessage> everyType() throws Exception {
        File audio = file("a.amr", 100);
        media(audio, "1500");
        File video = file("v.mp4", 300);
        media(video, "4000");
        PictureFileImpl linkImage = new PictureFileImpl();
        linkImage.setUrl("http://img.example/l.png");
        linkImage.setWidth(8);
        return Arrays.asList(
                MessageFactory.createTextMessage("你好").setIsTimer(true).setIsBurn(true).create(),
                MessageFactory.createSyncMessage("{\"s\":1}").create(),
                MessageFactory.createTelMessage("{\"t\":1}").create(),
                MessageFactory.createControlMessage(ControlType.SHAKING).create(),
                MessageFactory.createPspEventMessage("click", "k1").create(),
                MessageFactory.createBoxMessage("<box replace-id=\"r1\" display=\"invisible\">卡片</box>").create(),
                MessageFactory.createLinkMessage("http://a.example", "http://pc.example", linkImage, "标题", "摘要", "来源").create(),
                MessageFactory.createDispatchEventMessage("ev", "{\"d\":1}", "Event-Name:ev").create(),
                MessageFactory.createFileMessage(file("doc.pdf", 50).getPath()).create(),
                MessageFactory.createAudioMessage(audio.getPath()).setIsOffline(true).create(),
                MessageFactory.createPictureMessage(png("p.png", 40, 30).getPath(), true).create(),
                MessageFactory.createVideoMessage(png("t.png", 16, 9).getPath(), video.getPath(), true).create(),
                MessageFactory.createSmileyMessage("th%1.gif", "or.gif", "gif", "gif", "笑", 20, 20, true).create(),
                MessageFactory.createAssociateMessage(Arrays.asList(
                        forward(MessageFactory.createTextMessage("一").create(), 1),
                        forward(MessageFactory.createTextMessage("二").create(), 2)), 1, 2, "聊天记录", "一 二", 0).create());
    }

    @Test
    public void everyTypeIsCreatedWithItsFlags() throws Exception {
        List<ISDPMessage> messages = everyType();
        List<String> types = new ArrayList<>();
        for (ISDPMessage message : messages) {
            types.add(message.getContentType());
        }
        // The timer and burn flags turn the text type into text-burn/plain, and the dispatch event
        // is the only type with a bare "event" and no subtype.
        assertEquals(Arrays.asList("text-burn/plain", "docsync/json", "tel/json", "ctl/json", "event/xml", "box/xml",
                "link/xml", "event", "file/xml", "audio/xml", "img/xml", "video/xml", "smiley/xml", "associate/xml"), types);
        TextMessageImpl text = (TextMessageImpl) messages.get(0);
        // The text message carries QoS flag 2, while the offline audio message at index 9 carries
        // 0.
        assertEquals(2, text.getQosFlag());
        assertTrue(text.getSendContent().startsWith("Content-Type:text-burn/plain\r\nMessage-Timer:true\r\n\r\n你好"));
        assertEquals(0, ((SDPMessageImpl) messages.get(9)).getQosFlag());
        // Durations come out in whole seconds from the registered milliseconds: 1500 ms is
        // reported as 2, so it is rounded upward rather than truncated, and the video's 4000 ms
        // gives 4.
        assertEquals(2, ((IAudioMessage) messages.get(9)).getAudioFile().getDuration());
        PictureMessageImpl picture = (PictureMessageImpl) messages.get(10);
        assertEquals(40, picture.getOriPicture().getWidth());
        assertTrue(picture.isSendInOrder());
        VideoMessageImpl video = (VideoMessageImpl) messages.get(11);
        assertEquals(4, video.getVideoFile().getDuration());
        assertEquals(16, video.getThumb().getWidth());
        // substring(11) drops an 11-character header name such as Event-Name: from the second
        // header line, leaving the event name "ev".
        assertEquals("ev", ((SDPMessageImpl) messages.get(7)).getSendContent().split("\r\n")[1].substring(11));

        // An empty picture path fails when the builder is created, before create() is reached,
        // with error code 2.
        try {
            MessageFactory.createPictureMessage("");
            fail();
        } catch (IMException e) {
            assertEquals(2, e.getCode());
        }
        // An associate message with no forwarded messages is rejected at builder creation.
        try {
            MessageFactory.createAssociateMessage(new ArrayList<ForwardMessage>(),
                    1, 2, "t", "s", 0);
            fail();
        } catch (IMException expected) {
        }
        // A link with an empty URL does not throw; create() returns null instead.
        assertNull(MessageFactory.createLinkMessage("", null, null, null, null, null).create());
    }

    @Test
    public void everyTypePacksAndParsesBackFromWireStringAndDatabase() throws Exception {
        // msgId is pre-incremented, so the first message gets 101 and its ext value is "v101".
        long msgId = 100;
        for (ISDPMessage created : everyType()) {
            SDPMessageImpl message = (SDPMessageImpl) created;
            message.setConversationId("c1");
            message.setMsgId(++msgId);
            message.addExtValue("k", "v" + msgId, false);
            // Packing must come before reading the raw and send content, because every decoded
            // copy is compared with this packed body.
            message.packMessage();
            String body = message.getRawMessage();

            // The content type is passed as the assertion message, so a failure names the type
            // whose wire content decoded to the wrong class.
            ISDPMessage fromWire = MessageDecoder.parseChatContent(message.getSendContent(), "u1", msgId, 5, 0, "c1", true, 0);
            assertEquals(message.getContentType(), message.getClass(), fromWire.getClass());
            assertEquals(body, fromWire.getRawMessage());

            ISDPMessage fromString = MessageFactory.parseFromString(message.toString());
            assertEquals(message.getClass(), fromString.getClass());
            assertEquals(body, fromString.getRawMessage());

            // Types that do not report isSaveDb skip the database round trip; the rest are queried
            // back by local message id, and the first row is taken.
            if (message.isSaveDb()) {
                MessageDbOperator.saveOrUpdate(message);
                SDPMessageImpl fromDb = MessageDbOperator.query("localMsgId = ?",
                        new String[]{message.getLocalMsgID()}, null, null).get(0);
                assertEquals(message.getClass(), fromDb.getClass());
                // The stored copy must equal the original and keep the packed body, the ext value
                // and the timer header, so these must all survive storage.
                assertEquals(message, fromDb);
                assertEquals(body, fromDb.getRawMessage());
                assertEquals("v" + msgId, fromDb.getExtraValue("k"));
                assertEquals(message.getHeader(MessageHeader_Timer.class), fromDb.getHeader(MessageHeader_Timer.class));
            }
        }
        // Two messages with the same conversation and msgId but different statuses compare equal
        // and collapse to one entry in a HashSet, so equals and hashCode do not depend on status.
        SDPMessageImpl sent = (SDPMessageImpl) MessageFactory.createTextMessage("一").create();
        SDPMessageImpl synced = (SDPMessageImpl) MessageFactory.createTextMessage("一").create();
        for (SDPMessageImpl message : Arrays.asList(sent, synced)) {
            message.setConversationId("c1");
            message.setMsgId(7);
        }
        sent.setStatus(MessageStatus.SEND_SUCCESS);
        synced.setStatus(MessageStatus.RECEIVED);
        assertEquals(sent, synced);
        assertEquals(1, new HashSet<>(Arrays.asList(sent, synced)).size());
        // An article body decoded from wire content must map back to ContentType.ARTICLE through
        // its content type string.
        assertEquals(ContentType.ARTICLE, ContentType.getTypeByString(MessageDecoder.parseChatContent(
                "Content-Type:article/xml\r\n\r\n<article ads=\"广告\"><item data-href=\"h%3F\"><title>t1</title></item></article>",
                "u", 1, 1, 0, "c", true, 0).getContentType()));
    }

    @Test
    public void decodedBodiesKeepTheirFieldsAndClonesAreNewMessagesWithTheirSourcesBody() throws Exception {
        // Each clone is a new message that compares unequal to its source but carries the same raw
        // body, and the typed getters below show its fields are rebuilt from that body.
        List<ISDPMessage> messages = everyType();
        for (ISDPMessage message : messages) {
            ISDPMessage clone = MessageFactory.cloneMessage(message);
            assertNotEquals(message, clone);
            assertEquals(message.getRawMessage(), clone.getRawMessage());
        }
        assertEquals("你好", ((ITextMessage) MessageFactory.cloneMessage(messages.get(0))).getText());
        IPictureMessage picture = (IPictureMessage) MessageFactory.cloneMessage(messages.get(10));
        assertEquals(30, picture.getOriPicture().getHeight());
        // The compress flag given by createPictureMessage(..., true) survives the clone along with
        // the height.
        assertTrue(((PictureFileImpl) picture.getOriPicture()).isNeedCompress());
        assertEquals(IBoxMessage.BoxDisplay.INVISIBLE, ((IBoxMessage) MessageFactory.cloneMessage(messages.get(5))).getDisplayStyle());
        // The replace-id comes from the box body's replace-id attribute and is read on the source
        // message.
        assertEquals("r1", messages.get(5).getReplaceId());
        assertEquals(ControlType.SHAKING, ((IControlMessage) MessageFactory.cloneMessage(messages.get(3))).getControlType());
        assertEquals("th%1.gif", ((ISmileyMessage) MessageFactory.cloneMessage(messages.get(12))).getThumbSrc());
        assertEquals("标题", ((ILinkMessage) MessageFactory.cloneMessage(messages.get(6))).getTitle());

        // Cloning an associate message rebuilds its nested forwarded messages in order, each with
        // its own text and sender.
        AssociateMessageImpl associate = (AssociateMessageImpl) MessageFactory.cloneMessage(messages.get(13));
        assertEquals("一 二", associate.getSummary());
        assertEquals(2, associate.getMessageList().messages.size());
        assertEquals("二", ((ITextMessage) associate.getMessageList().messages.get(1).getMessage()).getText());
        assertEquals("u2", associate.getMessageList().messages.get(1).getMessage().getSender());

        // With null items, the article's display text falls back to its raw message.
        ArticleMessageImpl article = new ArticleMessageImpl();
        article.setItems(null);
        article.setRawMessage("raw");
        assertEquals("raw", article.getDisplayText());

        // The download file name takes its extension from the MIME type, so "report" with
        // application/pdf becomes report.pdf.
        SDPFileImpl pdf = new SDPFileImpl();
        pdf.setName("report");
        pdf.setMimeType("application/pdf");
        pdf.setMd5("m");
        assertEquals("report.pdf", pdf.getDownloadFile().getName());
    }

    @Test
    public void onlyTheFirstChildBecomesTheCoverAndNoGifSmileyIsUploaded() throws Exception {
        // These picture messages come from a JSON smiley description instead of a file path.
        ISDPMessage smiley1 = MessageFactory.createPictureMessage(
                "{\"SMILEY_ID\":\"s1\",\"WIDTH\":10,\"HEIGHT\":10,\"SIZE\":5,\"MIME\":\"gif\"}").create();
        ISDPMessage smiley2 = MessageFactory.createPictureMessage(
                "{\"SMILEY_ID\":\"s2\",\"WIDTH\":10,\"HEIGHT\":10,\"SIZE\":5,\"MIME\":\"gif\"}").create();
        ISDPMessage photo = MessageFactory.createPictureMessage(png("q.png", 4, 4).getPath()).create();
        AssociateMessageImpl associate = (AssociateMessageImpl) MessageFactory.createAssociateMessage(Arrays.asList(
                forward(smiley1, 1), forward(smiley2, 2), forward(photo, 3)), 1, 3, "t", "s", 0).create();
        assertTrue(associate.getImg().getUrl().startsWith("smiley://"));
        // The photo child still waits for upload while the smiley child counts as uploaded, and
        // the associate's upload file is the photo's original picture.
        assertFalse(associate.getMessageList().messages.get(2).isUploadSuccess());
        assertTrue(associate.getMessageList().messages.get(1).isUploadSuccess());
        assertEquals(((PictureMessageImpl) photo).getOriPicture().getPath(), associate.getUploadFile().getPath());
    }
}
