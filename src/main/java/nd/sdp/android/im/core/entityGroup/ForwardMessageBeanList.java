/*
 * JSON wrapper whose messages array is read as ForwardMessageBean items. It serves as the POST
 * body when creating a forward resource and as the query result, and the list starts empty, not
 * null.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageBeanList {
	@JsonProperty("messages")
	@JsonDeserialize(contentAs = ForwardMessageBean.class)
	public List<ForwardMessageBean> messages = new ArrayList<>();

}
