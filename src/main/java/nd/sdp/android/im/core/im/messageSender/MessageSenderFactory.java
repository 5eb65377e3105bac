/*
 * Chooses which IMessageSender handles a message by looking up its content-type string in a map
 * that the enum singleton fills once in its constructor and only reads afterwards. Several content
 * types share one sender instance, so any state a sender keeps, such as the pending-message cache
 * of MultiForwardMessageSender, is shared by all of its types. The shake sender is keyed by the
 * control type string joined with "_" and SHAKING's toString(). A null or unmapped type falls back
 * to one shared DefaultMessageSender, so a lookup never returns null.
 */
package nd.sdp.android.im.core.im.messageSender;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageSender.impl.DefaultMessageSender;
import nd.sdp.android.im.core.im.messageSender.impl.MultiForwardMessageSender;
import nd.sdp.android.im.core.im.messageSender.impl.NoNeedFeedBackMessageSender;
import nd.sdp.android.im.core.im.messageSender.impl.ShakeMessageSender;
import nd.sdp.android.im.core.im.messageSender.impl.TransmitMessageSender;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * 消息发送工厂
 * 
 */

public enum MessageSenderFactory {
    /* 工厂实例 */
    INSTANCE;

    /* 消息类型与发送器的映射表 */
    private Map<String, IMessageSender> mSenderMap = new HashMap<String, IMessageSender>();

    /* 默认的消息发送器 */
    private DefaultMessageSender mDefaultMessageSender = new DefaultMessageSender();

    /**
     * Runs once, when INSTANCE is first used, so every caller sees the same map and the same
     * sender objects.
     */
    private MessageSenderFactory() {
        // 初始化消息与发送器的映射表，此处需要增加映射
        // 不需发送反馈
        NoNeedFeedBackMessageSender noNeedFeedBackMessageSender = new NoNeedFeedBackMessageSender();

        // Control, sync, dispatch-event, module-event and tel messages all go to this one
        // instance; a plain control type string gets it, while shaking needs the composed key.
        mSenderMap.put(ContentType.CONTROL.getStringValue(), noNeedFeedBackMessageSender);
        mSenderMap.put(ContentType.SYNC.getStringValue(), noNeedFeedBackMessageSender);
        mSenderMap.put(ContentType.DISPATCH_EVENT.getStringValue(), noNeedFeedBackMessageSender);
        mSenderMap.put(ContentType.MODULE_EVENT.getStringValue(), noNeedFeedBackMessageSender);
        mSenderMap.put(ContentType.TEL.getStringValue(), noNeedFeedBackMessageSender);

        // 摇一摇
        mSenderMap.put(ContentType.CONTROL.getStringValue() + "_" + ControlType.SHAKING.toString(), new ShakeMessageSender());

        // 透传
        TransmitMessageSender transmitMessageSender = new TransmitMessageSender();
        // Audio, video, picture, their burn variants, file and link messages share one
        // TransmitMessageSender.
        mSenderMap.put(ContentType.AUDIO.getStringValue(), transmitMessageSender);
        // These keys are matched character for character. Their spellings differ from each
        // other, so a caller must pass the same string.
        mSenderMap.put(ContentType.AUDIO_XML_BURN, transmitMessageSender);
        mSenderMap.put(ContentType.VIDEO.getStringValue(), transmitMessageSender);
        mSenderMap.put(ContentType.VIDEO_XML_BURN, transmitMessageSender);
        mSenderMap.put(ContentType.PICTURE.getStringValue(), transmitMessageSender);
        mSenderMap.put(ContentType.IMG_XML_BURN, transmitMessageSender);
        mSenderMap.put(ContentType.FILE.getStringValue(), transmitMessageSender);
        mSenderMap.put(ContentType.LINK.getStringValue(), transmitMessageSender);

        // 需要先上传的更新映射表
        mSenderMap.put(ContentType.ASSOCIATE.getStringValue(), new MultiForwardMessageSender());
    }

    /**
     * 消息处理器工厂方法
     * @param contentType 消息内容类型
     * @return 对应的消息发送器，找不到时返回默认发送器
     */
    @NonNull
    public IMessageSender getMessageSender(String contentType) {
        // 若找不到需要特殊处理的消息类型，则直接发送，走默认发送
        IMessageSender messageSender = null;
        // HashMap.get(null) would also miss, because no null key is stored; this branch just skips
        // the lookup.
        if (contentType == null) {
            messageSender = mDefaultMessageSender;
        } else {
            // The match is exact: a shake control message is found only when the caller passes the
            // composed control-plus-"_SHAKING" key.
            messageSender = mSenderMap.get(contentType);
            if (messageSender == null) {
                messageSender = mDefaultMessageSender;
            }
        }
        // Always non-null, which satisfies the @NonNull contract for callers.
        return messageSender;
    }
}
