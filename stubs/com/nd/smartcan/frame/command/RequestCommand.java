// Stand-in for the vendor's command (frame.command.RequestCommand), which cannot be had: a piece of work, such as
// a server call, that a screen runs off the main thread.
package com.nd.smartcan.frame.command;

public abstract class RequestCommand<T> {

    public abstract T execute() throws Exception;
}
