/*
 * Serializable JSON wrapper for a messages array read as ForwardMessage items, ignoring unknown
 * keys, with equality and hashing delegated to the list.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ForwardMessage;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageList implements Serializable{
	@JsonProperty("messages")
	@JsonDeserialize(contentAs = ForwardMessage.class)
	public List<ForwardMessage> messages = new ArrayList<>();

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}

		// instanceof also returns false for null.
		if(!(o instanceof ForwardMessageList)) {
			return false;
		}
		ForwardMessageList other = (ForwardMessageList)o;
		// List equality compares element by element in order, so the result depends on
		// ForwardMessage.equals; two null lists count as equal.
		return messages != null ? messages.equals(other.messages) : other.messages == null;
	}

	@Override
	public int hashCode() {
		// A null list hashes to 0, matching equals, which treats two null lists as equal.
		return messages != null ? messages.hashCode() : 0;
	}
}
