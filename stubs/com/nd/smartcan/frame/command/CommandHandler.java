// Stand-in for the vendor framework's command runner (the framework cannot be had): runs a command on a worker
// thread and gives its result or failure to the callback on the main thread.
package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandHandler {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    public static <T> void postCommand(final RequestCommand<T> command, final CommandCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = command.execute();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        });
    }
}
