/*
 * A process-wide cache of groups keyed by conversation id, shared across threads through a
 * ConcurrentHashMap.
 */
package nd.sdp.android.im.contact.group;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 我的群（按会话id）
 */
public enum MyGroups {
    INSTANCE;

    private final ConcurrentHashMap<String, Group> mGroups = new ConcurrentHashMap<>();

    public void addGroup(Group group) {
        // ConcurrentHashMap rejects null keys, so groups without a conversation id are skipped;
        // adding the same id again replaces the entry.
        if (group != null && group.getConvid() != null) {
            mGroups.put(group.getConvid(), group);
        }
    }

    public Group getGroupByConversationId(String conversationId) {
        return conversationId == null ? null : mGroups.get(conversationId);
    }
}
