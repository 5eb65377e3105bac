/*
 * In-memory registry of conversations keyed by conversation id. createNewConversation returns an
 * existing entry, or builds a bean, picks the P2P subclass by group type, registers it and saves
 * it. Lookups by chatter uri scan every entry. getPartnerReadCursorBatch gathers the P2P
 * conversations into one request to the core operator. clear empties the map without touching the
 * database.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.PartnerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 会话管理：建立会话，按会话id与聊天对象uri查找会话
 */
public class ConversationManager {
    private final ConcurrentHashMap<String, ConversationImpl> mConversations = new ConcurrentHashMap<>();

    public IConversation getConversation(String conversationId) {
        // Empty or null ids return null without reaching the map, because ConcurrentHashMap
        // rejects a null key.
        return TextUtils.isEmpty(conversationId) ? null : mConversations.get(conversationId);
    }

    public IConversation getConversationByUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // Linear scan over all conversations. If several share a uri, whichever the map yields
        // first is returned.
        for (ConversationImpl conversation : mConversations.values()) {
            if (uri.equals(conversation.getChatterURI())) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * 建立（或取得已有的）会话并保存
     */
    public ConversationImpl createNewConversation(String conversationId, String contactUri, EntityGroupType type,
                                                  MessageEntity entity) {
        // conversationId must not be null, since the map throws on null keys. An existing
        // conversation is returned unchanged, and the given uri, type and entity are ignored.
        ConversationImpl conversation = mConversations.get(conversationId);
        if (conversation != null) {
            return conversation;
        }
        ConversationBean bean = new ConversationBean();
        bean.setConversationId(conversationId);
        bean.setContactId(contactUri);
        bean.setEntityGroupType(type.getValue());
        // A null entity is stored as contact type 0 and passed on to the conversation as null.
        bean.setContactType(entity == null ? 0 : entity.getValue());
        conversation = type == EntityGroupType.P2P ? new ConversationImpl_P2P(bean, entity)
                : new ConversationImpl(bean, entity);
        mConversations.put(conversationId, conversation);
        // The save result is not checked, so the conversation stays registered even if the write
        // fails.
        ConversationDbOperator.save(bean);
        return conversation;
    }

    /** 向服务端请求点对点会话中对方的已读游标 */
    public void getPartnerReadCursorBatch() {
        List<PartnerInfo> partners = new ArrayList<PartnerInfo>();
        for (ConversationImpl conversation : mConversations.values()) {
            // Only P2P conversations are collected. Nothing is requested when there are none.
            if (conversation.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue()) {
                partners.add(new PartnerInfo(conversation.getConversationId(), conversation.getChatterURI()));
            }
        }
        if (!partners.isEmpty()) {
            _IMManager.instance.getCoreOperator().getPartnerReadCursorBatch(partners);
        }
    }

    /** 清除内存中的会话（切换用户时） */
    public void clear() {
        mConversations.clear();
    }
}
