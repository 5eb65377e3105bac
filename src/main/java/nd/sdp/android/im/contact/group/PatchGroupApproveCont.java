package nd.sdp.android.im.contact.group;

/**
 * 群操作接口的参数或返回类型
 */
public class PatchGroupApproveCont {
}
