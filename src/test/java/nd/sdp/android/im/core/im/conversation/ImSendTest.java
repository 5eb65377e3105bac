/*
 * Robolectric tests of sending messages through a conversation against stub servers. Each test
 * logs in user 1001, creates a fresh P2P conversation with chatter 2002 and sends messages. It
 * then steps the transport service and the main looper until a message's status reaches the
 * expected value. drive, status and stored are shared helpers, and ImReceiveTest imports drive:
 * drive polls a condition, status reads the in-memory status and stored reads the persisted copy.
 * Server-side ids and content are checked through ImServer, which setUp resets so the expected ids
 * 1, 2 and 3 count from an empty server.
 */
package nd.sdp.android.im.core.im.conversation;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.nd.sdp.im.transportlayer.IMTransportService;
import com.nd.sdp.im.transportlayer.ImServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.AssociateMessageViewer;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.stub.server.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImSendTest {
    /**
     * Rebuilt in every test with an id taken from System.nanoTime, so each test writes to a new
     * conversation id.
     */
    private ConversationImpl conversation;

    @Before
    public void setUp() {
        // The stub servers start and the IM server's message store is cleared before login and
        // before the conversation is created.
        VendorServer.start();
        ImServer.reset();
        UCManager.getInstance().login(new CurrentUser(new User(1001), new MacToken("at", "key")));
        conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation("c-" + System.nanoTime(), "2002", EntityGroupType.P2P, MessageEntity.PERSON);
    }

    @After
    public void tearDown() {
        // Logging out here means the next test's login starts without this test's user session.
        UCManager.getInstance().logout();
    }

    /** Runs the started transport service and the main looper (uploads, broadcasts) until done. */
    public static void drive(Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 30000 ms deadline turns a condition that never becomes true into a "timed out" failure
        // instead of a hang.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The first idle runs queued main-thread work, such as upload callbacks, which may be
            // what asks for the service to start.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Robolectric only records startService calls, so each recorded intent is replayed by
            // building IMTransportService with it and delivering one startCommand; the inner loop
            // drains every queued start.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(IMTransportService.class, intent).create().startCommand(0, 1);
            }
            // A second idle delivers whatever the service posted back to the main thread, such as
            // broadcasts.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to progress before the condition is
            // checked again.
            Thread.sleep(10);
        }
    }

    static Callable<Boolean> status(final ISDPMessage message, final MessageStatus status) {
        // Builds a condition for drive that compares the message's current status with the wanted
        // constant by identity.
        return () -> message.getStatus() == status;
    }

    static SDPMessageImpl stored(ISDPMessage message) {
        // Loads the persisted copy by local message id; get(0) assumes the message has at least
        // one stored row.
        return MessageDbOperator.query("localMsgId = ?", new String[]{message.getLocalMsgID()}, null, null).get(0);
    }

    @Test
    public void textPictureAndForwardListAreSentAndGetTheServersIds() throws Exception {
        ISDPMessage text = MessageFactory.createTextMessage("你好").create();
        conversation.sendMessage(text);
        // sendMessage returns before anything reaches the server, so the status stays SEND_SENDING
        // until drive runs the transport.
        assertEquals(MessageStatus.SEND_SENDING, text.getStatus());
        drive(status(text, MessageStatus.SEND_SUCCESS));
        // The server's id replaces the local one: 1 for the first message after reset, then 2 for
        // the picture and 3 for the forward list.
        assertEquals(1, text.getMsgId());
        assertEquals(MessageStatus.SEND_SUCCESS, stored(text).getStatus());
        // The server holds exactly the content the message produced for sending.
        assertEquals(text.getSendContent(), ImServer.messages(conversation.getConversationId()).get(0).content);

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 6x6 PNG makes the picture go through upload to the stub content service,
            // whose stored file is then found under content-service/ by the original picture's
            // url.
            Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureMessageImpl picture = (PictureMessageImpl) MessageFactory.createPictureMessage(png.getPath()).create();
        conversation.sendMessage(picture);
        drive(status(picture, MessageStatus.SEND_SUCCESS));
        assertEquals(2, picture.getMsgId());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "content-service/" + picture.getOriPicture().getUrl()).isFile());

        List<ForwardMessage> list = new ArrayList<>();
        // The forward list mixes the already sent text with a new, unsent one; each entry carries
        // its send content and sender 1001.
        for (ISDPMessage message : Arrays.asList(text, MessageFactory.createTextMessage("二").create())) {
            ForwardMessage forward = new ForwardMessage();
            forward.setContent(message.getSendContent());
            forward.setSender("1001");
            forward.setMessage(message);
            list.add(forward);
        }
        AssociateMessageImpl associate = (AssociateMessageImpl) MessageFactory.createAssociateMessage(
                list, 1, 2, "聊天记录", "你好 二", 0).create();
        conversation.sendMessage(associate);
        drive(status(associate, MessageStatus.SEND_SUCCESS));
        assertEquals(3, associate.getMsgId());

        // The associate message is rebuilt from its raw form, as a receiver would get it, and its
        // list is cleared so the viewer has no local messages.
        AssociateMessageImpl received = (AssociateMessageImpl) MessageFactory.createAssociateMessage(
                associate.getRawMessage()).create();
        received.setMessageList(null);
        // With no local list the viewer's observable emits at least twice: first an empty list,
        // then a list whose second entry is the text "二".
        List<List<ForwardMessage>> emitted = AssociateMessageViewer.getFrowardMessageObservable(received).toList()
                .toBlocking().single();
        assertEquals(0, emitted.get(0).size());
        assertEquals("二", ((ITextMessage) emitted.get(1).get(1).getMessage()).getText());
    }

    @Test
    public void aCloneSentInAnotherConversationLeavesItsSourceAsItWas() throws Exception {
        ISDPMessage text = MessageFactory.createTextMessage("你好").create();
        conversation.sendMessage(text);
        drive(status(text, MessageStatus.SEND_SUCCESS));

        ConversationImpl other = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation("c-" + System.nanoTime(), "2003", EntityGroupType.P2P, MessageEntity.PERSON);
        // cloneMessage yields a separate message that shows SEND_SENDING once it is sent from the
        // other conversation.
        ISDPMessage clone = MessageFactory.cloneMessage(text);
        other.sendMessage(clone);
        assertEquals(MessageStatus.SEND_SENDING, clone.getStatus());
        drive(status(clone, MessageStatus.SEND_SUCCESS));

        // The source's stored row keeps its own conversation, success status and server id, while
        // the clone is stored under the other conversation.
        SDPMessageImpl source = stored(text);
        assertEquals(conversation.getConversationId(), source.getConversationId());
        assertEquals(MessageStatus.SEND_SUCCESS, source.getStatus());
        assertEquals(text.getMsgId(), source.getMsgId());
        assertEquals(other.getConversationId(), stored(clone).getConversationId());
        assertEquals(text.getSendContent(), ImServer.messages(other.getConversationId()).get(0).content);
    }

    @Test
    public void orderedTextsGoOneAtATimeAndSucceedInOrder() throws Exception {
        final List<ISDPMessage> texts = new ArrayList<>();
        for (String word : new String[]{"一", "二", "三"}) {
            // setIsSendInOrder(true) marks all three texts to be sent in order before any
            // transport work runs.
            ISDPMessage text = MessageFactory.createTextMessage(word).setIsSendInOrder(true).create();
            texts.add(text);
            conversation.sendMessage(text);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Only the first start request is delivered by hand; after it the server holds exactly one
        // message, so the other two wait for the previous send.
        Robolectric.buildService(IMTransportService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(1, ImServer.messages(conversation.getConversationId()).size());
        // Waiting on the last text is enough here, because the loop below checks that all three
        // succeeded.
        drive(status(texts.get(2), MessageStatus.SEND_SUCCESS));
        List<ImServer.Stored> onServer = ImServer.messages(conversation.getConversationId());
        assertEquals(3, onServer.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(MessageStatus.SEND_SUCCESS, texts.get(i).getStatus());
            assertTrue(onServer.get(i).content.endsWith(((ITextMessage) texts.get(i)).getText()));
            // Server order and server ids match the send order, and the local times strictly
            // increase.
            assertEquals(onServer.get(i).msgId, texts.get(i).getMsgId());
        }
        assertTrue(texts.get(0).getTime() < texts.get(1).getTime() && texts.get(1).getTime() < texts.get(2).getTime());
    }

    @Test
    public void failedSendEndsFailAndRealStatusComesFromTheTransport() throws Exception {
        // With the server unreachable, the send must end as SEND_FAIL both in memory and in the
        // database.
        ImServer.setReachable(false);
        ISDPMessage lost = MessageFactory.createTextMessage("丢").create();
        conversation.sendMessage(lost);
        drive(status(lost, MessageStatus.SEND_FAIL));
        assertEquals(MessageStatus.SEND_FAIL, stored(lost).getStatus());

        ImServer.setReachable(true);
        ISDPMessage delivered = MessageFactory.createTextMessage("到").create();
        conversation.sendMessage(delivered);
        // A single startCommand, without drive, is expected to leave the stored status at
        // SEND_SUCCESS.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(IMTransportService.class, intent).create().startCommand(0, 1);
        assertEquals(MessageStatus.SEND_SUCCESS, stored(delivered).getStatus());

        // A message saved directly as SEND_SENDING, which the transport never received, reads back
        // as SEND_FAIL.
        SDPMessageImpl neverSent = (SDPMessageImpl) MessageFactory.createTextMessage("未").create();
        neverSent.setConversationId(conversation.getConversationId());
        neverSent.setStatus(MessageStatus.SEND_SENDING);
        MessageDbOperator.saveOrUpdate(neverSent);
        assertEquals(MessageStatus.SEND_FAIL, stored(neverSent).getStatus());

        SDPMessageImpl link = (SDPMessageImpl) MessageFactory.createLinkMessage("http://a.example", null, null, "链", null, null).create();
        conversation.sendMessage(link);
        drive(status(link, MessageStatus.SEND_SUCCESS));
        // A link the server already accepted reads back as SEND_SUCCESS even after being saved as
        // SEND_SENDING.
        link.setStatus(MessageStatus.SEND_SENDING);
        MessageDbOperator.saveOrUpdate(link);
        assertEquals(MessageStatus.SEND_SUCCESS, stored(link).getStatus());
    }
}
