/*
 * Maps one row of the InboxItem table, whose create statement in @Table builds the table when it
 * is missing. There are only setters: a caller fills every field before the record is written.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;

import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 收件箱记录：收件箱id、消息时间（秒）与标记
 */
@Table(name = InboxItem.TABLE_NAME, createTable = "CREATE TABLE IF NOT EXISTS InboxItem ("
        + "\"inboxId\" INTEGER PRIMARY KEY not null,\"msgTime\" INTEGER,\"tag\" TEXT)")
public class InboxItem {
    public static final String TABLE_NAME = "InboxItem";

    @Column(column = "inboxId")
    @NoAutoIncrement
    @Id
    private long inboxId;
    @Column(column = "msgTime")
    private long msgTime;
    @Column(column = "tag")
    private String tag;

    public void setInboxId(long inboxId) {
        this.inboxId = inboxId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
