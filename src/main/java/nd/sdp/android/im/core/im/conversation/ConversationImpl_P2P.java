/*
 * Point-to-point conversation whose id can arrive later. notifyGetConversationIdResult writes the
 * id into the shared bean and saves it, so later calls to getConversationId return the new id.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 点对点会话：会话id可在向服务端查询后才得到
 */
public class ConversationImpl_P2P extends ConversationImpl {

    public ConversationImpl_P2P(@NonNull ConversationBean bean, MessageEntity chatterEntity) {
        super(bean, chatterEntity);
    }

    /** 得到会话id后记下并保存 */
    public void notifyGetConversationIdResult(String conversationId) {
        mBean.setConversationId(conversationId);
        ConversationDbOperator.save(mBean);
    }
}
