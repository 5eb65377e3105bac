// Stand-in for the vendor IM file-transmit layer, which cannot be had: the content-service stand-in needs no
// upload session, so none is given.
package nd.sdp.android.im.sdk.fileTransmit;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

public class SessionProvider {
    public static final SessionProvider instance = new SessionProvider();

    public ISession getSessionByConversationId(String conversationId, boolean isLocal, ContentType type) {
        return null;
    }
}
