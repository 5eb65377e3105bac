/*
 * Shared subscribe helper for the base screens. Work is subscribed on the io scheduler and results
 * are observed on the Android main thread. Every item goes to onSuccess, and any error is
 * converted by RequestError.from before it reaches onError. Completion is ignored.
 */
package nd.sdp.common.leaf.core.base;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The request helper the base screens share: subscribe on io, deliver on the main thread.
 */
final class Requests {

    private Requests() {
    }

    static <T> Subscription subscribe(Observable<T> observable, final RequestCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(RequestError.from(e));
                    }

                    @Override
                    public void onNext(T t) {
                        // Called once for every emitted item, so a stream that emits several items
                        // calls onSuccess several times.
                        callback.onSuccess(t);
                    }
                });
    }
}
