/*
 * A base for transport-layer notification processors, holding the context and notification code;
 * subclasses handle each Bundle in procNotification.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;
import android.os.Bundle;

/**
 * 传输层通知的处理器
 */
public abstract class BaseNotificationProcessor {
    private final Context mContext;
    private final int mCode;

    public BaseNotificationProcessor(Context context, int code) {
        mContext = context;
        mCode = code;
    }

    public abstract void procNotification(Bundle bundle);

    /** 是否须在单一线程中按序处理 */
    public boolean isSingleThread() {
        // Default false; subclasses return true to ask for ordered handling on one thread.
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public int getCode() {
        return mCode;
    }
}
