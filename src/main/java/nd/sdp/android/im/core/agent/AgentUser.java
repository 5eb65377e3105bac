/*
 * An ORM row of the AgentUser table: uri is the primary key, with agent and cachename as text
 * columns; the annotations map fields to columns and createTable holds the schema.
 */
package nd.sdp.android.im.core.agent;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 智能体用户：uri、类型标记（如PSP）与缓存名
 */
@Table(name = AgentUser.TABLE_NAME, createTable = "CREATE TABLE IF NOT EXISTS AgentUser ("
        + "\"uri\" varchar(20) PRIMARY KEY not null,\"agent\" TEXT,\"cachename\" TEXT)")
public class AgentUser {
    /**
     * Must match the table name inside createTable.
     */
    public static final String TABLE_NAME = "AgentUser";

    @Id
    @Column(column = "uri")
    private String uri;
    @Column(column = "agent")
    private String agent;
    @Column(column = "cachename")
    private String cachename;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getCachename() {
        return cachename;
    }

    public void setCachename(String cachename) {
        this.cachename = cachename;
    }
}
