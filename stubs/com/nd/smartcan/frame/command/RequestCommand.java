// Stand-in for the vendor framework's command (the framework cannot be had): work that CommandHandler runs off
// the main thread.
package com.nd.smartcan.frame.command;

public abstract class RequestCommand<T> {

    public abstract T execute() throws Exception;
}
