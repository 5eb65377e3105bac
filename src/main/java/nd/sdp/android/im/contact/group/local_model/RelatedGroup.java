package nd.sdp.android.im.contact.group.local_model;

/**
 * 群操作接口的本地类型
 */
public class RelatedGroup {
}
