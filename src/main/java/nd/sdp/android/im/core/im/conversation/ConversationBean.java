/*
 * An ORM row of the conversation table: conversationId is the primary key, with the contact id,
 * the entity group type and id, and the contact type; the annotations map each field to its column
 * and createTable holds the schema.
 */
package nd.sdp.android.im.core.im.conversation;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 会话记录（conversation表）：会话id、聊天对象、实体组类型与id、聊天实体类型
 */
@Table(name = ConversationBean.TABLE_NAME, createTable = "CREATE TABLE IF NOT EXISTS conversation ("
        + "\"conversationId\" varchar(20) PRIMARY KEY not null,\"contactId\" varchar(20),\"entityGroupType\" INTEGER,"
        + "\"entityGroupId\" TEXT,\"contactType\" INT)")
public class ConversationBean {
    /**
     * Must match the table name inside createTable.
     */
    public static final String TABLE_NAME = "conversation";

    @Id
    @Column(column = "conversationId")
    private String conversationId;
    @Column(column = "contactId")
    private String contactId;
    /**
     * The entity group type is stored as an integer, and unset int fields save as 0.
     */
    @Column(column = "entityGroupType")
    private int entityGroupType;
    /**
     * TEXT column, so the group id is kept as a string.
     */
    @Column(column = "entityGroupId")
    private String entityGroupId;
    @Column(column = "contactType")
    private int contactType;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getEntityGroupType() {
        return entityGroupType;
    }

    public void setEntityGroupType(int entityGroupType) {
        this.entityGroupType = entityGroupType;
    }

    public String getEntityGroupId() {
        return entityGroupId;
    }

    public void setEntityGroupId(String entityGroupId) {
        this.entityGroupId = entityGroupId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }
}
