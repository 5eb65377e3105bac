/*
 * Callback contract used by Requests to hand back each item or the converted error.
 */
package nd.sdp.common.leaf.core.base;

/**
 * Receives the items and the error of a request, on the main thread.
 */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onError(RequestError error);
}
