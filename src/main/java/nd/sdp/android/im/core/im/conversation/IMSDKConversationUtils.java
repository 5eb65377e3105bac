/*
 * Turns a server forward list into ForwardMessage objects, one per bean and in the same order. A
 * null list, or a list whose messages array is null, gives an empty result. Beans without a custom
 * type have their content decoded into a message using the caller's entityGroupType rather than
 * anything on the bean. Custom-type beans are kept without a decoded message.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageBean;
import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;

/**
 * 会话工具
 */
public final class IMSDKConversationUtils {
    private IMSDKConversationUtils() {
    }

    /**
     * 服务端的转发列表转为转发消息，非自定义消息按所在会话的实体组类型解码
     */
    public static List<ForwardMessage> getForwardMessages(ForwardMessageBeanList beanList, int entityGroupType) {
        List<ForwardMessage> messages = new ArrayList<ForwardMessage>();
        if (beanList == null || beanList.messages == null) {
            return messages;
        }
        for (ForwardMessageBean bean : beanList.messages) {
            ForwardMessage message = new ForwardMessage(bean);
            if (TextUtils.isEmpty(bean.getCustomType())) {
                message.setMessage(MessageDecoder.parseChatContent(bean.getContent(), bean.getSender(), bean.getMsgId(),
                        bean.getTime(), 0L, bean.getConversationId(), true, entityGroupType));
            }
            messages.add(message);
        }
        return messages;
    }
}
