// Stand-in for the ele platform's lazy-init registry (vendor code that cannot be had): components register the
// observable that runs their deferred init under a key; pages take it by that key and subscribe before they load.
package com.nd.ele.android.view.base.lazy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public final class LazyInitManager {

    private static final Map<String, Observable<Boolean>> READY = new ConcurrentHashMap<>();

    private LazyInitManager() {
    }

    public static void putReadyObservable(String key, Observable<Boolean> ready) {
        READY.put(key, ready);
    }

    /** The registered observable, or one that is ready at once when nothing was registered. */
    public static Observable<Boolean> getReadyObservable(String key) {
        Observable<Boolean> ready = READY.get(key);
        return ready == null ? Observable.just(true) : ready;
    }
}
