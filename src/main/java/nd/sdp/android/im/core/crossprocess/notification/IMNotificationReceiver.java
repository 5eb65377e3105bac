/*
 * A broadcast receiver that reads the NOTIFICATION_CODE int from the extras, builds a new
 * processor for that code and runs it synchronously inside onReceive. Only send results, batch
 * arrivals and read cursors have processors; every other code is ignored.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.processor.BatchMessageArrivedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.MessageReadProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.MessageCache;

/**
 * 接收传输层的通知，按通知码交给对应的处理器
 */
public class IMNotificationReceiver extends BroadcastReceiver {
    public static final String KEY_NOTIFICATION = "NOTIFICATION_CODE";
    public static final int SEND_RESULT = 20023;
    public static final int BATCH_ARRIVED = 20001;
    public static final int READ_CURSORS = 20002;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no code and is dropped.
        if (bundle == null) {
            return;
        }
        // A missing code reads as 0, which matches no case and is ignored.
        BaseNotificationProcessor processor = getProcessor(context, bundle.getInt(KEY_NOTIFICATION));
        if (processor != null) {
            processor.procNotification(bundle);
        }
    }

    /**
     * A new processor is built on every call; none is reused.
     */
    static BaseNotificationProcessor getProcessor(Context context, int code) {
        switch (code) {
            case SEND_RESULT:
                // Only send results receive the shared MessageCache.
                return new MessageSendResultProcessor(context, MessageCache.INSTANCE, code);
            case BATCH_ARRIVED:
                return new BatchMessageArrivedProcessor(context, code);
            case READ_CURSORS:
                return new MessageReadProcessor(context, code);
            default:
                return null;
        }
    }
}
