/*
 * Fetches the point-to-point entity group of a conversation with a GET request to the main group
 * service.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.tool.ClientResourceTool;

/**
 * 点对点实体组的请求
 */
public final class P2PEntityGroupCom {
    private static final String GET_BY_CONVERSATION = "/p2p_entity_groups?convid=";

    private P2PEntityGroupCom() {
    }

    public static P2PEntityGroup getP2PEntityGroupByConversation(String conversationId) throws ResourceException {
        // The conversation id is appended to the query exactly as given.
        ClientResource cr = new ClientResource(GroupFactory.MAIN_GROUP_BASEURL + GET_BY_CONVERSATION + conversationId);
        // The contact header must be added before get, because get sends the request and maps the
        // JSON reply to P2PEntityGroup; request failures surface as ResourceException.
        ClientResourceTool.addContactHeader(cr);
        return cr.get(P2PEntityGroup.class);
    }
}
