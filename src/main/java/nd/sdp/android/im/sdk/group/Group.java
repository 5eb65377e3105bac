/*
 * Holds a group's id and its conversation id, filled from JSON by Jackson.
 */
package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 群：群id与群会话id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group {
    private long gid;
    private String convid;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getConvid() {
        return convid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }
}
