/*
 * Holds the group service base address used by group requests; never instantiated.
 */
package nd.sdp.android.im.contact.group;

/**
 * 群组服务
 */
public final class GroupFactory {
    /** 群组服务的地址 */
    public static final String MAIN_GROUP_BASEURL = "http://im-group.example/v0.1";

    private GroupFactory() {
    }
}
