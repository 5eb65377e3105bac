package nd.sdp.android.im.core.entityGroup;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 会话对应的实体组id
 */
public final class EntityGroupManager {
    private static final ConcurrentHashMap<String, String> sEntityGroupIds = new ConcurrentHashMap<>();

    private EntityGroupManager() {
    }

    public static void setEntityGroupId(String conversationId, String entityGroupId) {
        sEntityGroupIds.put(conversationId, entityGroupId);
    }

    public static String getEntityGroupIdFromLocal(EntityGroupType type, String conversationId) {
        return conversationId == null ? "" : sEntityGroupIds.get(conversationId);
    }

    public static String getEntityGroupIdFromServer(EntityGroupType type, String conversationId) {
        return getEntityGroupIdFromLocal(type, conversationId);
    }
}
