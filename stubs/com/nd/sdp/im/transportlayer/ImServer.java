// Stand-in for the vendor IM server, which cannot be had: in memory, it gives each sent message its server id
// (counting per conversation) and time (seconds in the high 32 bits, a counter in the low), keeps it, keeps
// read cursors and acks, and queues what others send to the signed-in user until the transport pushes it.
// setReachable(false) makes it refuse messages, as an unreachable server does.
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.core.aidl.SDPArriveMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImServer {
    public static final class Stored {
        public final String conversationId;
        public final String sender;
        public final long msgId;
        public final long time;
        public final String content;

        Stored(String conversationId, String sender, long msgId, long time, String content) {
            this.conversationId = conversationId;
            this.sender = sender;
            this.msgId = msgId;
            this.time = time;
            this.content = content;
        }
    }

    private static final Map<String, List<Stored>> MESSAGES = new HashMap<>();
    private static final Map<String, Long> READ = new HashMap<>();
    private static final Set<String> ACKS = new HashSet<>();
    private static final List<SDPArriveMessage> INBOX = new ArrayList<>();
    private static boolean reachable = true;
    private static long lastTime;
    private static long inboxId;

    private ImServer() {
    }

    public static synchronized void reset() {
        MESSAGES.clear();
        READ.clear();
        ACKS.clear();
        INBOX.clear();
        reachable = true;
    }

    public static synchronized void setReachable(boolean isReachable) {
        reachable = isReachable;
    }

    private static long nextTime() {
        long time = (System.currentTimeMillis() / 1000) << 32;
        lastTime = Math.max(time, lastTime + 1);
        return lastTime;
    }

    /** Stores a sent message; null when the server is unreachable or the conversation is not named. */
    public static synchronized Stored send(String conversationId, String sender, String content) {
        if (!reachable || conversationId == null || conversationId.isEmpty()) {
            return null;
        }
        List<Stored> list = MESSAGES.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
            MESSAGES.put(conversationId, list);
        }
        Stored stored = new Stored(conversationId, sender, list.size() + 1, nextTime(), content);
        list.add(stored);
        return stored;
    }

    public static synchronized List<Stored> messages(String conversationId) {
        List<Stored> list = MESSAGES.get(conversationId);
        return list == null ? new ArrayList<Stored>() : new ArrayList<>(list);
    }

    /** Another user sends to the signed-in user: stored, and queued in the user's inbox. */
    public static synchronized SDPArriveMessage deliver(String conversationId, String sender, String content,
                                                        int entityGroupType) {
        Stored stored = send(conversationId, sender, content);
        if (stored == null) {
            return null;
        }
        SDPArriveMessage arrived = new SDPArriveMessage(conversationId, sender, stored.msgId, stored.time,
                ++inboxId, stored.time, content, entityGroupType);
        INBOX.add(arrived);
        return arrived;
    }

    /** The queued inbox, emptied. */
    public static synchronized ArrayList<SDPArriveMessage> takeInbox() {
        ArrayList<SDPArriveMessage> list = new ArrayList<>(INBOX);
        INBOX.clear();
        return list;
    }

    public static synchronized long maxInboxId() {
        return inboxId;
    }

    public static synchronized void markRead(String conversationId, long msgId) {
        Long old = READ.get(conversationId);
        if (old == null || old < msgId) {
            READ.put(conversationId, msgId);
        }
    }

    public static synchronized ArrayList<ConvReadCursor> readCursors(List<String> conversationIds) {
        ArrayList<ConvReadCursor> cursors = new ArrayList<>();
        for (String id : conversationIds) {
            Long read = READ.get(id);
            if (read != null) {
                cursors.add(new ConvReadCursor(id, read));
            }
        }
        return cursors;
    }

    public static synchronized void ack(String conversationId, long msgId) {
        ACKS.add(conversationId + "/" + msgId);
    }

    public static synchronized boolean isAcked(String conversationId, long msgId) {
        return ACKS.contains(conversationId + "/" + msgId);
    }
}
