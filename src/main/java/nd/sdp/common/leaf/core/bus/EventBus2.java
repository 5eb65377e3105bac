/*
 * Routes named events to methods marked with ReceiveEvents. register scans the object's class and
 * superclasses once per class, with the result cached. It wraps each marked method in a Receiver
 * that holds the object weakly, then subscribes that Receiver under the method's event names, or
 * as a catch-all when the list is empty. post queues delivery on the main looper, where the
 * catch-all and per-name receivers are called by reflection. postSticky also stores the arguments
 * so later subscribers get them right away, and every registry is a static concurrent map shared
 * by all callers.
 */
package nd.sdp.common.leaf.core.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus2 {

    static Handler mainHandler;

    static final String TAG = EventBus2.class.getSimpleName();

    static final Object[] EMPTY_ARGS = {};

    /**
     * Event name to its receivers; the Boolean map serves as a concurrent set, and its values are
     * only ever written as false.
     */
    static final Map<String, Map<Receiver, Boolean>> receiversByEvent = new ConcurrentHashMap<>();

    /**
     * Receivers subscribed with an empty name list; each post delivers to them whatever the event
     * name.
     */
    static final Map<Receiver, Boolean> catchAllReceivers = new ConcurrentHashMap<>();

    /**
     * Latest argument array per sticky event name, replayed to each later subscriber of that name.
     */
    static final Map<String, Object[]> stickyEvents = new ConcurrentHashMap<>();

    /**
     * Per concrete class, its marked methods, so reflection over the hierarchy runs once per
     * class.
     */
    static final Map<Class<?>, SubscriberMethod[]> methodCache = new ConcurrentHashMap<>();

    EventBus2() { }

    /**
     * Builds the list root-first by inserting each class at index 0; for B extending A the result
     * is [Object, A, B].
     */
    static List<Class<?>> getClassHierarchy(Class<?> c) {
        List<Class<?>> hierarchy = new ArrayList<>();
        Class<?> cls = c;
        while (cls != null) {
            hierarchy.add(0, cls);
            cls = cls.getSuperclass();
        }
        return hierarchy;
    }

    /**
     * Uses getDeclaredMethods on every class in the hierarchy, so private and inherited marked
     * methods are found, base classes first.
     */
    static SubscriberMethod[] findSubscriberMethods(Class<?> clazz) {
        SubscriberMethod[] specs = methodCache.get(clazz);
        if (specs == null) {
            List<SubscriberMethod> methods = new ArrayList<>();
            List<Class<?>> hierarchy = getClassHierarchy(clazz);

            for (Class<?> cls : hierarchy) {
                for (Method m : cls.getDeclaredMethods()) {
                    ReceiveEvents re = m.getAnnotation(ReceiveEvents.class);
                    if (re != null) {
                        methods.add(new SubscriberMethod(m, re.value()));
                    }
                }
            }
            specs = methods.toArray(new SubscriberMethod[methods.size()]);
            methodCache.put(clazz, specs);
        }
        return specs;
    }

    /**
     * Creates and stores an empty map for an unknown name, so even a post with no subscribers
     * leaves an entry behind.
     */
    static Map<Receiver, Boolean> getReceiversFor(String name) {
        Map<Receiver, Boolean> receivers = receiversByEvent.get(name);
        if (receivers == null) {
            receivers = new ConcurrentHashMap<>();
            receiversByEvent.put(name, receivers);
        }
        return receivers;
    }

    /**
     * An empty name list means "every event". The receiver is then replayed all sticky events and
     * kept in catchAllReceivers, which every post() includes. Replay runs synchronously on the
     * caller's thread, before the receiver is added for live posts.
     */
    static void subscribeToEvents(Receiver rec, String... eventNames) {
        if (eventNames.length == 0) {
            for (Map.Entry<String, Object[]> entry : stickyEvents.entrySet()) {
                deliverEvent(rec, entry.getKey(), entry.getValue());
            }
            catchAllReceivers.put(rec, false);
        } else {
            // Only names that already hold sticky data are delivered at once; other names are
            // skipped.
            for (String s : eventNames) {
                Object[] data = stickyEvents.get(s);
                if (data != null) {
                    deliverEvent(rec, s, data);
                }
            }
            for (String s : eventNames) {
                getReceiversFor(s).put(rec, false);
            }
        }
    }

    /**
     * Matches by Receiver instance, and drops a name's entry once its set becomes empty.
     */
    static void unsubscribeReceiver(Receiver receiver) {
        catchAllReceivers.remove(receiver);
        Set<String> keys = receiversByEvent.keySet();
        for (String s : keys) {
            Map<Receiver, Boolean> receivers = receiversByEvent.get(s);
            receivers.remove(receiver);
            if (receivers.isEmpty()) {
                receiversByEvent.remove(s);
            }
        }
    }

    /**
     * An IllegalArgumentException, such as posted data that does not fit the method's parameters,
     * is only logged and the receiver stays subscribed. Any other exception removes the receiver.
     * Such exceptions include one thrown inside the method, which arrives wrapped in
     * InvocationTargetException, or a NullPointerException from invoking an instance method after
     * its target was collected.
     */
    static void deliverEvent(Receiver receiver, String event, Object... data) {
        try {
            receiver.dispatch(data);
        } catch (IllegalArgumentException e) {
            Log.wtf(TAG, String.format("Failed to deliver event %s to %s: %s.", event, receiver.getClass().getName(), e.getMessage()));
        } catch (Exception e) {
            Log.wtf(TAG, e);
            Log.wtf(TAG, "Receiver unregistered to avoid exception.");
            unsubscribeReceiver(receiver);
        }
    }

    /**
     * The Handler is created on first use. Delivery always runs later on the main thread, even
     * when post is called there, and the receiver sets are read when the runnable runs.
     */
    public static void post(final String name, final Object... data) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        boolean posted = mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Merging into one HashSet calls a receiver that is in both sets only once. The
                // copy also lets deliverEvent unsubscribe during the loop.
                Set<Receiver> receivers = new HashSet<>();
                receivers.addAll(catchAllReceivers.keySet());
                receivers.addAll(getReceiversFor(name).keySet());
                for (Receiver r : receivers) {
                    deliverEvent(r, name, data);
                }
            }
        });
        // Handler.post returns false when the main looper is quitting; the event is then dropped.
        if (!posted) {
            Log.wtf(TAG, "Post main thread error.");
        }
    }

    /**
     * Replaces earlier sticky data for the name; it stays until removeStickyEvent removes it.
     */
    public static void postSticky(String name, Object... data) {
        stickyEvents.put(name, data);
        post(name, data);
    }

    /**
     * With no names, every sticky event is cleared; unknown names are ignored.
     */
    public static void removeStickyEvent(String... names) {
        if (names.length == 0) {
            stickyEvents.clear();
        } else {
            for (String s : names) {
                stickyEvents.remove(s);
            }
        }
    }

    /**
     * Each call creates new Receivers, so registering the same object twice makes each method run
     * twice per event.
     */
    public static void register(Object obj) {
        SubscriberMethod[] specs = findSubscriberMethods(obj.getClass());
        for (SubscriberMethod ms : specs) {
            subscribeToEvents(new Receiver(obj, ms), ms.eventNames);
        }
    }

    /**
     * Works on a snapshot list of all receiver sets. It removes this target's receivers and also
     * any whose target was collected, but unlike unsubscribeReceiver it leaves empty per-name maps
     * in place.
     */
    public static void unregister(Object target) {
        List<Map<Receiver, Boolean>> all = new ArrayList<>(receiversByEvent.values());
        all.add(catchAllReceivers);
        for (Map<Receiver, Boolean> rs : all) {
            for (Receiver rec : rs.keySet()) {
                if (rec.targetRef.get() == target) {
                    rs.remove(rec);
                } else if (rec.targetRef.get() == null) {
                    rs.remove(rec);
                    Log.wtf(TAG, "Receiver unregistered.");
                }
            }
        }
    }

    /**
     * Keeps the parameter types so dispatch can tell methods without parameters apart;
     * setAccessible lets private methods be invoked.
     */
    static class SubscriberMethod {
        Method method;
        String[] eventNames;
        Class<?>[] paramTypes;

        SubscriberMethod(Method method, String[] keys) {
            this.method = method;
            this.eventNames = keys;
            this.paramTypes = method.getParameterTypes();
            method.setAccessible(true);
        }
    }

    static class Receiver {
        WeakReference<Object> targetRef;
        SubscriberMethod spec;

        Receiver(Object target, SubscriberMethod spec) {
            this.targetRef = new WeakReference<>(target);
            this.spec = spec;
        }

        /**
         * A method without parameters ignores the posted data. Otherwise the posted array is the
         * full argument list. For example, post("x", 1, "a") fits m(Integer, String), while a
         * missing or wrongly typed value makes invoke throw IllegalArgumentException.
         */
        void dispatch(Object... data) throws IllegalAccessException, InvocationTargetException {
            if (spec.paramTypes.length == 0) {
                spec.method.invoke(targetRef.get(), EMPTY_ARGS);
            } else {
                spec.method.invoke(targetRef.get(), data);
            }
        }
    }

}
