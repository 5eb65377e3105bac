package nd.sdp.android.im.sdk.im.conversation;

/**
 * 会话扩展信息
 */
public interface IConversationExt {
}
