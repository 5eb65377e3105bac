package nd.sdp.android.im.core.im.imCore.messageParser;

/**
 * System 消息的编解码器：消息体原样保留
 */
public class SystemMessageParser extends RawMessageParser {
}
