package com.nd.android.store.command;

import com.nd.smartcan.frame.command.CommandCallback;

/**
 * 商城请求命令的回调, 在主线程中执行。
 */
public abstract class CmdCallback<T> implements CommandCallback<T> {
}
