/*
 * A JSON bean for a conversation's entity group: group id, conversation id and type.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 实体组：会话对应的群或点对点组
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityGroup {
    public String gid;
    public String convid;
    public int type;
}
