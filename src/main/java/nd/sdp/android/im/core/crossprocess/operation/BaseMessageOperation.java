/*
 * A base for requests to the transport service: subclasses build an explicit Intent with genIntent
 * and a Bundle carrying their operation code with genBundle, then send them in doRequest; request
 * does the same for operations that carry no message.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;

/**
 * 向传输层服务（独立进程）发起的消息操作
 */
public abstract class BaseMessageOperation {
    /** 传输层服务 */
    public static final String TRANSPORT_SERVICE = "com.nd.sdp.im.transportlayer.IMTransportService";
    public static final String KEY_OPERATION = "OPERATION_CODE";

    private final Context mContext;
    protected ICacheOperator mCache;
    protected IMessage msg;

    public BaseMessageOperation(Context context, ICacheOperator cache, IMessage message) {
        mContext = context;
        mCache = cache;
        msg = message;
    }

    public abstract void doRequest();

    public Context getContext() {
        return mContext;
    }

    protected Intent genIntent() {
        // setClassName(Context, String) targets the service class inside this app's own package.
        return new Intent().setClassName(mContext, TRANSPORT_SERVICE);
    }

    protected Bundle genBundle(int operationCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATION, operationCode);
        return bundle;
    }

    /** 不带消息的操作（已读、回执、拉取等） */
    public static void request(Context context, Bundle bundle) {
        // The caller's bundle must already hold the operation code under OPERATION_CODE.
        context.startService(new Intent().setClassName(context, TRANSPORT_SERVICE).putExtras(bundle));
    }
}
