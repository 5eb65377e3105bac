/*
 * Base dialog fragment that keeps every request() subscription in one CompositeSubscription and
 * unsubscribes all of them in onDestroy.
 */
package nd.sdp.common.leaf.core.base;

import android.support.v4.app.DialogFragment;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * A dialog whose requests run on io, answer on the main thread and stop when it is destroyed.
 */
public class BaseRxDialogFragment extends DialogFragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected <T> void request(Observable<T> observable, RequestCallback<T> callback) {
        subscriptions.add(Requests.subscribe(observable, callback));
    }

    @Override
    public void onDestroy() {
        // Clearing first means no result reaches the callback once the dialog is destroyed.
        // clear() leaves the composite usable afterwards.
        subscriptions.clear();
        super.onDestroy();
    }
}
