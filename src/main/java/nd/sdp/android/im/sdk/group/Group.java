package nd.sdp.android.im.sdk.group;

/**
 * 群组类型（群操作接口的参数与返回值）
 */
public class Group {
}
