/*
 * Robolectric tests of the receive path. Messages are queued on the stub IM server, a pull is
 * requested by starting IMTransportService, and ImSendTest.drive runs the service and the looper
 * until acks, conversations or dispatches reach the expected state. A listener registered on the
 * shared MessageDispatcher collects dispatched messages so tests can count them. Other tests feed
 * messages in directly, through the unknown-message pool, IMSDKMessageUtils or the batch
 * processor. The last test calls the group REST helpers against the stub vendor server, including
 * argument checks that must return null without sending a request.
 */
package nd.sdp.android.im.core.im.imCore;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.nd.sdp.core.aidl.SDPArriveMessage;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserDbOperator;
import nd.sdp.android.im.core.crossprocess.notification.IMNotificationReceiver;
import nd.sdp.android.im.core.crossprocess.notification.processor.BatchMessageArrivedProcessor;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.entityGroup.ForwardMessageBean;
import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.stub.server.VendorServer;

import static nd.sdp.android.im.core.im.conversation.ImSendTest.drive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImReceiveTest {
    /**
     * An instance field, so JUnit's new instance per test gives each test an empty list.
     */
    private final List<SDPMessageImpl> dispatched = new ArrayList<>();
    private final MessageDispatcher.IMessageListener listener = new MessageDispatcher.IMessageListener() {
        @Override
        public void onMessageReceived(SDPMessageImpl message, IConversation conversation) {
            dispatched.add(message);
        }

        @Override
        public void onRefreshUI() {
        }
    };

    @Before
    public void setUp() {
        VendorServer.start();
        ImServer.reset();
        UCManager.getInstance().login(new CurrentUser(new User(1001), new MacToken("at", "key")));
        // The dispatcher is a static shared instance, so this registration is paired with
        // removeListener in tearDown; otherwise a leftover listener would keep filling an old
        // test's list.
        MessageDispatcher.instance.addListener(listener);
    }

    @After
    public void tearDown() {
        MessageDispatcher.instance.removeListener(listener);
        UCManager.getInstance().logout();
    }

    /**
     * Produces the wire content of a text message exactly as the sending side would, for injecting
     * into the stub server.
     */
    static String content(String text) {
        return MessageFactory.createTextMessage(text).create().getSendContent();
    }

    /**
     * Same row count as in ImBaseLayerTest: the table name is concatenated into the SQL and the
     * cursor is closed before returning.
     */
    static int count(String table) {
        Cursor cursor = IMDbUtils.createDefaultIM().execQuery("select count(*) from " + table);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    /**
     * Requests a pull by starting IMTransportService with OP_PULL; Robolectric only records the
     * start, and drive later replays it.
     */
    static void pull() {
        Bundle pull = new Bundle();
        pull.putInt(IMTransportService.KEY_OPERATION, IMTransportService.OP_PULL);
        RuntimeEnvironment.getApplication().startService(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), IMTransportService.class.getName()).putExtras(pull));
    }

    @Test
    public void arrivedBatchIsStoredDispatchedAckedAndReadCursorsApplied() throws Exception {
        final String conv = "p-" + System.nanoTime();
        // Two texts are queued for one P2P conversation, and with the read mark set to 1 the
        // conversation is expected to end with one unread message.
        SDPArriveMessage first = ImServer.deliver(conv, "2002", content("一"), EntityGroupType.P2P.getValue());
        ImServer.deliver(conv, "2002", content("二"), EntityGroupType.P2P.getValue());
        ImServer.markRead(conv, 1);
        pull();
        // Waits until message 2 is acked and the conversation exists with one unread message.
        drive(() -> ImServer.isAcked(conv, 2) && _IMManager.instance.getConversation(conv) != null
                && _IMManager.instance.getConversation(conv).getUnreadMessageAmount() == 1);

        IConversation conversation = _IMManager.instance.getConversation(conv);
        assertEquals("2002", conversation.getChatterURI());
        assertEquals(MessageEntity.PERSON, conversation.getChatterEntity());
        assertEquals(2, dispatched.size());
        assertEquals("二", ((ITextMessage) conversation.getLatestMessage()).getText());
        // Messages that arrive through a pull are tagged OFFLINE.
        assertEquals(MessageOrigin.OFFLINE, dispatched.get(0).getMessageOrigin());
        assertTrue(ImServer.isAcked(conv, 1));

        int inbox = count("InboxItem");
        Bundle again = new Bundle();
        ArrayList<SDPArriveMessage> duplicate = new ArrayList<>();
        // Replays the first message with the same id, time, seq and content, but with 999 as the
        // fifth argument, straight through the batch processor as a notification bundle.
        duplicate.add(new SDPArriveMessage(conv, "2002", first.getMsgId(), first.getTime(), 999, first.getMsgSeq(),
                first.getContent(), EntityGroupType.P2P.getValue()));
        again.putParcelableArrayList("MSGES", duplicate);
        again.putInt("REMAIN_MSG_NUM", 1);
        new BatchMessageArrivedProcessor(RuntimeEnvironment.getApplication(), IMNotificationReceiver.BATCH_ARRIVED).procNotification(again);
        // The duplicate is neither dispatched nor stored as a second row, yet the inbox table
        // still gains one row for this batch.
        assertEquals(2, dispatched.size());
        assertEquals(2, MessageDbOperator.count("conversationId = ?", new String[]{conv}));
        assertEquals(inbox + 1, count("InboxItem"));
    }

    @Test
    public void unknownGroupAndP2PMessagesWaitUntilTheContactIsFetched() throws Exception {
        // A group message for a conversation the client does not know yet; once it is processed,
        // the conversation's chatter is the group id 5001 returned by the stub.
        final long groupMsgId = ImServer.deliver("g5001", "2002", content("群"), EntityGroupType.GROUP.getValue()).getMsgId();
        pull();
        drive(() -> ImServer.isAcked("g5001", groupMsgId) && !dispatched.isEmpty());
        IConversation group = _IMManager.instance.getConversation("g5001");
        assertEquals("5001", group.getChatterURI());
        assertEquals("群", ((ITextMessage) group.getLatestMessage()).getText());
        assertEquals("群", ((ITextMessage) dispatched.get(0)).getText());

        SDPMessageImpl pooled = (SDPMessageImpl) MessageFactory.createTextMessage("私").create();
        pooled.setConversationId("p2p-7");
        pooled.setMsgId(1);
        // A P2P message goes straight into the unknown-message pool, and its entity group is then
        // requested by conversation id.
        IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().addMessage(pooled);
        UnknownContactProcessor.INSTANCE.doRequestP2PEntityGroup("p2p-7");
        drive(() -> _IMManager.instance.getConversation("p2p-7") != null
                && _IMManager.instance.getConversation("p2p-7").getLatestMessage() != null);
        ConversationImpl p2p = (ConversationImpl) _IMManager.instance.getConversation("p2p-7");
        assertEquals("2002", p2p.getChatterURI());
        assertEquals("7007", p2p.getBean().getEntityGroupId());
        // After the fetch the pooled message becomes the conversation's latest, and the pool is
        // empty.
        assertTrue(IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().isEmpty());
    }

    @Test
    public void onlinePspMessageFetchesTheAccountByItsUri() throws Exception {
        // The sender uri is saved as a PSP agent first, so the online message resolves to an
        // official account.
        AgentUser psp = new AgentUser();
        psp.setUri("281474976711900");
        psp.setAgent("PSP");
        AgentUserDbOperator.saveToDb(psp);
        SDPMessageImpl message = (SDPMessageImpl) MessageFactory.createTextMessage("公众号").create();
        message.setConversationId("psp-900");
        message.setSender("281474976711900");
        message.setMsgId(1);
        message.setMessageOrigin(MessageOrigin.ONLINE);
        IMSDKMessageUtils.onMessageReceived(message);
        // Receiving the message leads to the official account being stored for its conversation
        // id; drive polls the local store until it appears.
        drive(() -> MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID("psp-900") != null);
        assertEquals("政务公众号", MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID("psp-900").getPsp_name());
        assertEquals(MessageEntity.PUBLIC_NUMBER, _IMManager.instance.getConversation("psp-900").getChatterEntity());
    }

    @Test
    public void groupCallsReachTheServerAndBadArgumentsGiveNull() throws Exception {
        // Lookups by conversation id and by group id return data from the stub server, and an
        // unknown conversation id gives null.
        assertEquals("5001", EntityGroupCom.getEntityGroup("g5001").gid);
        assertNull(EntityGroupCom.getEntityGroup("nope"));
        assertEquals("/groups/5001/files", EntityGroupCom.getSessionByGid("5001").getFile_path());
        assertEquals("/groups/5001/videos", EntityGroupCom.getGroupFileSessionByGid("5001").getVideo_path());
        assertTrue(EntityGroupCom.getGroupReceiptDetail("g5001", 3) != null);

        ForwardMessageBeanList list = new ForwardMessageBeanList();
        ForwardMessageBean bean = new ForwardMessageBean();
        bean.setContent(content("转"));
        list.messages.add(bean);
        // A forward resource is created and then copied: the copy gets a new rid but keeps the
        // same message content.
        String rid = EntityGroupCom.createMultiForwardMessageResource(list).rid;
        String copy = EntityGroupCom.copyMultiForwardMessageResource("c1", rid, "c2").rid;
        assertFalse(rid.equals(copy));
        assertEquals(bean.getContent(), EntityGroupCom.queryMultiForwardMessageResource(copy).messages.get(0).getContent());

        // From here on, any request to the receipt-detail route fails the test, so the two receipt
        // calls below must return null from their argument checks alone.
        VendorServer.route("im-group.example", "GET", "/v0.1/conversations/{convid}/messages/{msgid}/receiptdetail",
                request -> {
                    throw new AssertionError("no request expected");
                });
        assertNull(EntityGroupCom.getGroupReceiptDetail(null, 3));
        assertNull(EntityGroupCom.getGroupReceiptDetail("g5001", 0));
        // An empty bean list, a null rid or id, and an empty gid also give null.
        assertNull(EntityGroupCom.createMultiForwardMessageResource(new ForwardMessageBeanList()));
        assertNull(EntityGroupCom.copyMultiForwardMessageResource("c1", null, "c2"));
        assertNull(EntityGroupCom.queryMultiForwardMessageResource(null));
        assertNull(EntityGroupCom.getGroupFileSessionByGid(""));
    }
}
