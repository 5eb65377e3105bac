/*
 * Base activity for network screens. request() subscribes through Requests and keeps each
 * subscription in one CompositeSubscription. onDestroy drops them all.
 */
package nd.sdp.common.leaf.core.base;

import android.support.v7.app.AppCompatActivity;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen whose requests run on io, answer on the main thread and stop when it is destroyed.
 */
public class BaseRxActivity extends AppCompatActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected <T> void request(Observable<T> observable, RequestCallback<T> callback) {
        subscriptions.add(Requests.subscribe(observable, callback));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops callbacks from touching views of a destroyed
        // screen. clear() leaves the composite usable.
        subscriptions.clear();
        super.onDestroy();
    }
}
