/*
 * Tests EventBus2: handlers marked with @ReceiveEvents get posts on the main thread once its
 * looper is idled, and get none after unregister. An empty name list catches every event, and
 * sticky events replay on register until they are removed.
 */
package nd.sdp.common.leaf.core.bus;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventBus2Test {

    /**
     * Subscribes to both "refresh" and "sticky" and records each value together with the thread it
     * arrived on.
     */
    static class Listener {
        final List<String> got = new ArrayList<>();
        Thread thread;

        @ReceiveEvents({"refresh", "sticky"})
        void onEvent(String value) {
            got.add(value);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postsReachHandlersOnTheMainThreadUntilUnregistered() throws Exception {
        final Listener listener = new Listener();
        EventBus2.register(listener);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus2.post("refresh", "one");
                EventBus2.post("other", "ignored");
            }
        });
        poster.start();
        poster.join();
        // Posting from another thread only queues delivery; nothing arrives until Pages.idle runs
        // the main looper, and "other" is dropped because no handler names it.
        assertTrue(listener.got.isEmpty());
        Pages.idle();
        assertEquals("[one]", listener.got.toString());
        assertSame(Looper.getMainLooper().getThread(), listener.thread);

        EventBus2.unregister(listener);
        EventBus2.post("refresh", "two");
        Pages.idle();
        assertEquals("[one]", listener.got.toString());
    }

    static class CatchAll {
        int got;

        /**
         * An empty name list subscribes to every event, and the handler takes no argument, so
         * posts without a value still reach it.
         */
        @ReceiveEvents({})
        void onAny() {
            got++;
        }
    }

    @Test
    public void aCatchAllHandlerGetsEveryEventUntilUnregistered() {
        CatchAll listener = new CatchAll();
        EventBus2.register(listener);
        EventBus2.post("anything");
        Pages.idle();
        assertEquals(1, listener.got);

        EventBus2.unregister(listener);
        EventBus2.post("anything");
        Pages.idle();
        assertEquals(1, listener.got);
    }

    @Test
    public void stickyEventsReplayOnRegisterUntilRemoved() {
        EventBus2.postSticky("sticky", "kept");
        Pages.idle();
        Listener first = new Listener();
        EventBus2.register(first);
        // The sticky event is replayed inside register itself, before any idle.
        assertEquals("[kept]", first.got.toString());
        EventBus2.unregister(first);

        // Once the sticky event is removed, a new listener gets nothing when it registers.
        EventBus2.removeStickyEvent("sticky");
        Listener second = new Listener();
        EventBus2.register(second);
        assertTrue(second.got.isEmpty());
        EventBus2.unregister(second);
    }
}
