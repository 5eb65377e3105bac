// Stand-in for the vendor IM transport service (a separate process that keeps the connection to the IM
// server), which cannot be had: it takes the SDK's operations from its start intent, does them on the IM
// server stand-in, keeps each sent message's status, and answers with notifications broadcast to the app.
// Under Robolectric it runs when the test or Start drives the started service.
package com.nd.sdp.im.transportlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class IMTransportService extends Service {
    public static final String ACTION_NOTIFICATION = "nd.sdp.android.im.NOTIFICATION";
    public static final String KEY_OPERATION = "OPERATION_CODE";
    public static final String KEY_NOTIFICATION = "NOTIFICATION_CODE";
    public static final int OP_SEND = 10023;
    public static final int OP_MARK_READ = 10030;
    public static final int OP_READ_CURSORS = 10031;
    public static final int OP_PARTNER_CURSORS = 10032;
    public static final int OP_ACK = 10040;
    public static final int OP_PULL = 10050;
    public static final int NTF_SEND_RESULT = 20023;
    public static final int NTF_BATCH_ARRIVED = 20001;
    public static final int NTF_READ_CURSORS = 20002;

    /** local message id → 0 sending, 1 sent, 2 failed */
    private static final ConcurrentHashMap<String, Integer> STATUS = new ConcurrentHashMap<>();

    /** The send status the transport knows of a message; 2 when it knows none. */
    public static int getSendStatus(String localMsgId) {
        Integer status = localMsgId == null ? null : STATUS.get(localMsgId);
        return status == null ? 2 : status;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            handle(this, extras);
        }
        return START_NOT_STICKY;
    }

    static void handle(Context context, Bundle extras) {
        switch (extras.getInt(KEY_OPERATION)) {
            case OP_SEND: {
                BaseSdpMessage message = extras.getParcelable("MSG");
                STATUS.put(message.getLocalMsgID(), 0);
                String sender = UCManager.getInstance().isGuest() ? ""
                        : String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
                ImServer.Stored stored = ImServer.send(message.getConversationId(), sender, message.getContent());
                STATUS.put(message.getLocalMsgID(), stored == null ? 2 : 1);
                if (message.isNeedFeedback()) {
                    Bundle result = new Bundle();
                    result.putParcelable("MSG", message);
                    result.putBoolean("SEND_RESULT", stored != null);
                    if (stored != null) {
                        result.putLong("MSG_ID", stored.msgId);
                        result.putLong("MSG_TIME", stored.time);
                    }
                    notify(context, NTF_SEND_RESULT, result);
                }
                break;
            }
            case OP_MARK_READ:
                ImServer.markRead(extras.getString("CONVERSATION_ID"), extras.getLong("MSG_ID"));
                break;
            case OP_READ_CURSORS: {
                Bundle result = new Bundle();
                result.putParcelableArrayList("CURSORS", ImServer.readCursors(extras.getStringArrayList("CONVERSATION_IDS")));
                notify(context, NTF_READ_CURSORS, result);
                break;
            }
            case OP_PARTNER_CURSORS: {
                ArrayList<PartnerInfo> partners = extras.getParcelableArrayList("PARTNERS");
                ArrayList<String> ids = new ArrayList<>();
                for (PartnerInfo partner : partners) {
                    ids.add(partner.conversationId);
                }
                Bundle result = new Bundle();
                result.putParcelableArrayList("CURSORS", ImServer.readCursors(ids));
                notify(context, NTF_READ_CURSORS, result);
                break;
            }
            case OP_ACK:
                ImServer.ack(extras.getString("CONVERSATION_ID"), extras.getLong("MSG_ID"));
                break;
            case OP_PULL: {
                Bundle result = new Bundle();
                result.putParcelableArrayList("MSGES", ImServer.takeInbox());
                result.putLong("MAX_INBOX_ID", ImServer.maxInboxId());
                result.putInt("REMAIN_MSG_NUM", 0);
                notify(context, NTF_BATCH_ARRIVED, result);
                break;
            }
            default:
                break;
        }
    }

    private static void notify(Context context, int code, Bundle data) {
        Intent intent = new Intent(ACTION_NOTIFICATION).setPackage(context.getPackageName());
        data.putInt(KEY_NOTIFICATION, code);
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }
}
