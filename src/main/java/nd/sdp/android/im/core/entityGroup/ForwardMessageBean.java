/*
 * JSON bean for one message inside a multi-message forward. Jackson maps the keys sender, msg_id,
 * conv_id, time, content and custom_type onto fields and ignores unknown keys. Because fields
 * start as "" and 0, keys absent from the JSON leave non-null defaults. equals and hashCode both
 * use all six fields, so beans compare and hash by value.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageBean implements Serializable {

	@JsonProperty("sender")
	private String sender= "";

	@JsonProperty("msg_id")
	private long msgId = 0;

	@JsonProperty("conv_id")
	private String conversationId = "";

	@JsonProperty("time")
	private long time = 0;

	@JsonProperty("content")
	private String content = "";

	@JsonProperty("custom_type")
	private String customType = "";

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	@Override
	public boolean equals(Object o) {
		// Null is rejected before the identity check; the instanceof test below would also reject
		// it.
		if(o == null) {
			return false;
		}

		if(this == o) {
			return true;
		}

		if(o instanceof ForwardMessageBean) {
			ForwardMessageBean bean = (ForwardMessageBean)o;
			// String fields are compared null-safely, so two beans with the same null field still
			// count as equal.
			return msgId == bean.msgId &&
					time == bean.time &&
					(sender != null ? sender.equals(bean.sender) : bean.sender == null) &&
					(conversationId != null ? conversationId.equals(bean.conversationId) : bean.conversationId == null) &&
					(content != null ? content.equals(bean.content) : bean.content == null) &&
					(customType != null ? customType.equals(bean.customType) : bean.customType == null);
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Fields are folded in with a multiplier of 31, in the same set that equals compares, so
		// equal beans get equal hashes.
		int result = sender != null ? sender.hashCode() : 0;
		// A long is folded into an int by XOR-ing its halves: for msgId 1L<<32, 0x100000000 ^ 0x1
		// = 0x100000001, which casts to 1.
		result = 31 * result + (int)(msgId ^ (msgId >>> 32));
		result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
		result = 31 * result + (int)(time ^ (time >>> 32));
		result = 31 * result + (content != null ? content.hashCode() : 0);
		result = 31 * result + (customType != null ? customType.hashCode() : 0);

		return result;
	}
}
