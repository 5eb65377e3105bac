/*
 * Base for store request commands. The framework calls execute, which only forwards to the
 * subclass's executeRequest, and the Context given at construction stays available to subclasses
 * as mContext.
 */
package com.nd.android.store.command;

import android.content.Context;

import com.nd.smartcan.frame.command.RequestCommand;

/**
 * 商城的请求命令: 在工作线程中执行 executeRequest。
 */
public abstract class CmdRequest<T> extends RequestCommand<T> {

    protected Context mContext;

    public CmdRequest(Context context) {
        mContext = context;
    }

    public abstract T executeRequest() throws Exception;

    @Override
    public T execute() throws Exception {
        return executeRequest();
    }
}
