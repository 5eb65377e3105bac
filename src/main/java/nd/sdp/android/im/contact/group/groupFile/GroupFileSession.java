package nd.sdp.android.im.contact.group.groupFile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import nd.sdp.android.im.contact.group.GroupSession;

/**
 * 群文件的上传会话
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupFileSession extends GroupSession {
}
