/*
 * Base fragment that keeps every request() subscription in one CompositeSubscription and
 * unsubscribes all of them in onDestroy.
 */
package nd.sdp.common.leaf.core.base;

import android.support.v4.app.Fragment;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * A fragment whose requests run on io, answer on the main thread and stop when it is destroyed.
 */
public class BaseRxFragment extends Fragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected <T> void request(Observable<T> observable, RequestCallback<T> callback) {
        subscriptions.add(Requests.subscribe(observable, callback));
    }

    @Override
    public void onDestroy() {
        // Clearing before super.onDestroy stops later results from reaching this fragment's
        // callbacks. The composite stays usable after clear().
        subscriptions.clear();
        super.onDestroy();
    }
}
