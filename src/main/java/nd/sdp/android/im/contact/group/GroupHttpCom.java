/*
 * Sends group service requests through one shared instance: each call builds a ClientResource from
 * the group base address and a path, adds the current user's authorization header, then maps the
 * JSON reply. Request failures are printed and reported as null.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 群组服务的请求
 */
public final class GroupHttpCom {
    private static final GroupHttpCom INSTANCE = new GroupHttpCom();
    /**
     * %d takes the group id, e.g. gid 42 gives /groups/42/content/session after the base address.
     */
    private static final String GROUP_CONTENT_SESSION = "/groups/%d/content/session";
    private static final String MY_GROUPS = "/groups/mine";

    private GroupHttpCom() {
    }

    public static GroupHttpCom getInstance() {
        return INSTANCE;
    }

    /** 群文件上传会话，失败时返回null */
    public GroupFileSession getGroupsContentSession(long gid) {
        ClientResource cr = new ClientResource(String.format(GroupFactory.MAIN_GROUP_BASEURL + GROUP_CONTENT_SESSION, gid));
        ClientResourceTool.addContactHeader(cr);
        try {
            return cr.post(GroupFileSession.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 我的群，失败时返回null */
    public List<Group> getMyGroups() {
        ClientResource cr = new ClientResource(GroupFactory.MAIN_GROUP_BASEURL + MY_GROUPS);
        ClientResourceTool.addContactHeader(cr);
        try {
            GroupList list = cr.get(GroupList.class);
            // An empty reply or missing items becomes an empty list, so null only means the
            // request failed.
            return list == null || list.items == null ? new ArrayList<Group>() : list.items;
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ignoring unknown fields lets the reply carry more than items.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupList {
        public List<Group> items;
    }
}
