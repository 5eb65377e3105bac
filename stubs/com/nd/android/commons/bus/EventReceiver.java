// Stand-in for the vendor bus's receiver type (com.nd.android.commons.bus), which cannot be had.
package com.nd.android.commons.bus;

public interface EventReceiver<T> {
    void onEvent(String event, T data);
}
