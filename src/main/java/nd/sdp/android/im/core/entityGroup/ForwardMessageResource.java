/*
 * Response bean for forward create and copy calls, holding the resource ID under rid, the value
 * that the copy and query URLs take.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageResource {
	@JsonProperty("rid")
	public String rid;
}
