package nd.sdp.android.im.core.im.imCore.messageParser;

/**
 * Unknown 消息的编解码器：消息体原样保留
 */
public class UnknownMessageParser extends RawMessageParser {
}
