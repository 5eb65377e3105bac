/*
 * Caches conversation id to entity group id: the server lookup fills the cache and the local
 * lookup only reads it.
 */
package nd.sdp.android.im.core.entityGroup;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 会话对应的实体组id：本地缓存，或向群组服务查询后缓存
 */
public final class EntityGroupManager {
    private static final ConcurrentHashMap<String, String> sEntityGroupIds = new ConcurrentHashMap<>();

    private EntityGroupManager() {
    }

    public static String getEntityGroupIdFromLocal(EntityGroupType type, String conversationId) {
        // ConcurrentHashMap.get throws on null, hence the guard; null gives an empty string, an
        // unknown id gives null.
        return conversationId == null ? "" : sEntityGroupIds.get(conversationId);
    }

    public static String getEntityGroupIdFromServer(EntityGroupType type, String conversationId) {
        if (conversationId == null) {
            return "";
        }
        try {
            EntityGroup entityGroup = EntityGroupCom.getEntityGroup(conversationId);
            // Only a non-null gid is cached, as the map rejects null values; failures return an
            // empty string.
            if (entityGroup != null && entityGroup.gid != null) {
                sEntityGroupIds.put(conversationId, entityGroup.gid);
                return entityGroup.gid;
            }
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return "";
    }
}
