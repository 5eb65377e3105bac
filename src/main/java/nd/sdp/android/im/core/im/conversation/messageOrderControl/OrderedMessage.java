package nd.sdp.android.im.core.im.conversation.messageOrderControl;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Maps a content type to the queue of ordered messages awaiting sending, the head being the one in
 * flight.
 */
public class OrderedMessage {
    ConcurrentHashMap<String, ConcurrentLinkedQueue<SDPMessageImpl>> mQueueMap = new ConcurrentHashMap<>();

    /**
     * Creates and stores an empty queue on first access, so the result is null only for a null
     * content type. Synchronized, so two first sends of a type share one queue.
     */
    public synchronized ConcurrentLinkedQueue<SDPMessageImpl> getQueue(String contentType) {
        if (contentType == null) {
            return null;
        }
        ConcurrentLinkedQueue<SDPMessageImpl> sdpMessages = mQueueMap.get(contentType);
        if (sdpMessages == null) {
            sdpMessages = new ConcurrentLinkedQueue<>();
            mQueueMap.put(contentType, sdpMessages);
        }
        return sdpMessages;
    }

    public void remove(String contentType) {
        if (contentType != null) {
            mQueueMap.remove(contentType);
        }
    }

    public void clear() {
        // Queues are emptied before the map is cleared, so anyone still holding a queue reference
        // sees it empty.
        for (ConcurrentLinkedQueue<SDPMessageImpl> sdpMessages : mQueueMap.values()) {
            sdpMessages.clear();
        }
        mQueueMap.clear();
    }
}
