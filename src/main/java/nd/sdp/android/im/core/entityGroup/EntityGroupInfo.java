/*
 * A JSON reply wrapper; getMembers returns items itself, null when absent.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 实体组查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityGroupInfo {
    public List<EntityGroup> items;

    public List<EntityGroup> getMembers() {
        return items;
    }
}
