/*
 * Request body for copying a forward resource, carrying the target conversation ID under the
 * to_convid key.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageCopy {
	@JsonProperty("to_convid")
	public String to_convid;
}
