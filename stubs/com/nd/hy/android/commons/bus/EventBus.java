// Stand-in for the hy platform's event bus (vendor code that cannot be had), joined to the app's own bus EventBus2.
package com.nd.hy.android.commons.bus;

import nd.sdp.common.leaf.core.bus.EventBus2;

public final class EventBus {

    private EventBus() {
    }

    public static void postEvent(String name, Object data) {
        EventBus2.post(name, data);
    }

    public static void postEventSticky(String name) {
        EventBus2.postSticky(name);
    }
}
