// Stand-in for the vendor framework's command callback (the framework cannot be had): a command's outcome, on
// the main thread.
package com.nd.smartcan.frame.command;

public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
