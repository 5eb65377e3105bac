package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 群消息回执详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupReceiptDetail {
}
