/*
 * Fans received messages and UI refresh requests out to registered listeners through one shared
 * instance. Listeners run on the caller's thread in registration order, over a copy-on-write list,
 * so they may add or remove listeners while a dispatch is running.
 */
package nd.sdp.android.im.core.im;

import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 收到的消息与界面刷新的分发
 */
public final class MessageDispatcher {
    public static final MessageDispatcher instance = new MessageDispatcher();

    public interface IMessageListener {
        void onMessageReceived(SDPMessageImpl message, IConversation conversation);

        void onRefreshUI();
    }

    private final CopyOnWriteArrayList<IMessageListener> mListeners = new CopyOnWriteArrayList<>();

    private MessageDispatcher() {
    }

    public void addListener(IMessageListener listener) {
        // Null and an already registered listener are ignored, so each listener is called once per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IMessageListener listener) {
        mListeners.remove(listener);
    }

    public void onMessageReceived(SDPMessageImpl message, IConversation conversation) {
        for (IMessageListener listener : mListeners) {
            listener.onMessageReceived(message, conversation);
        }
    }

    public void dispatchRefreshUIMessage() {
        for (IMessageListener listener : mListeners) {
            listener.onRefreshUI();
        }
    }
}
