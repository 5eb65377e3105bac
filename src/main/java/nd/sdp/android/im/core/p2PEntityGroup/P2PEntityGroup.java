/*
 * A point-to-point entity group, filled from JSON by Jackson through its public fields; unknown
 * JSON properties are ignored, so extra fields from the server do not fail parsing.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 点对点实体组：两个成员与组id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroup {
    public String member1;
    public String member2;
    public long gid;

    public String getMember1() {
        return member1;
    }

    public String getMember2() {
        return member2;
    }

    public long getGid() {
        return gid;
    }
}
