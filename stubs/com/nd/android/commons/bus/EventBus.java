// Stand-in for the vendor's event bus (com.nd.android.commons.bus), which cannot be had. It is joined to the app's
// own bus, EventBus2: what is posted here reaches EventBus2's handlers too, and receivers registered here by name
// get it on the main thread.
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.common.leaf.core.bus.EventBus2;

public final class EventBus {

    static final Map<String, List<EventReceiver>> receivers = new ConcurrentHashMap<>();

    private EventBus() {
    }

    public static void registerReceiver(EventReceiver receiver, String event) {
        List<EventReceiver> list = receivers.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            receivers.put(event, list);
        }
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        for (List<EventReceiver> list : receivers.values()) {
            list.remove(receiver);
        }
    }

    public static void postEvent(String event) {
        postEvent(event, null);
    }

    public static void postEvent(final String event, final Object data) {
        if (data == null) {
            EventBus2.post(event);
        } else {
            EventBus2.post(event, data);
        }
        deliver(event, data);
    }

    static void deliver(final String event, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventReceiver> list = receivers.get(event);
                if (list != null) {
                    for (EventReceiver receiver : list) {
                        receiver.onEvent(event, data);
                    }
                }
            }
        });
    }

    /** Kept for EventBus2 handlers that register later; receivers here get it now. */
    public static void postEventSticky(final String event) {
        EventBus2.postSticky(event);
        deliver(event, null);
    }
}
