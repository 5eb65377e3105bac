package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群组常量类型（群操作接口的参数）
 */
public class GroupJoinRequestPolicy {
}
