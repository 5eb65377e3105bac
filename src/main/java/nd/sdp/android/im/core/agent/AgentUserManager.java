/*
 * Looks up agent users in the local database; both methods read synchronously and give the same
 * result.
 */
package nd.sdp.android.im.core.agent;

/**
 * 智能体用户查询（本地库）
 */
public final class AgentUserManager {
    private AgentUserManager() {
    }

    public static AgentUser getAgentUser(String uri) {
        return AgentUserDbOperator.getFromDb(uri);
    }

    public static AgentUser getAgentUserSync(String uri) {
        return AgentUserDbOperator.getFromDb(uri);
    }
}
