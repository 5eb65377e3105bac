// Stand-in for the vendor IM file-transmit layer, which cannot be had: an upload session and its remote path.
package nd.sdp.android.im.sdk.fileTransmit;

import java.util.UUID;

public interface ISession {
    UUID getSession();

    String getPath();
}
