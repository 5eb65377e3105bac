package nd.sdp.android.im.sdk.im.message;

/**
 * 同步消息
 */
public interface ISyncMessage extends ISDPMessage {
}
