/*
 * Holds the callback interface through which a background command's result reaches the caller on
 * the main thread; the holder class cannot be instantiated.
 */
package com.nd.sdp.ptzz.login.activity;

/**
 * 后台命令的结果回调，在主线程调用
 */
public final class CommandCallbacks {

    private CommandCallbacks() {
    }

    public interface ResultCallback<T> {

        void onSuccess(T data);

        /**
         * 失败时的异常已经过 CmdException.parse 转换为提示信息
         */
        void onFail(Exception e);
    }
}
