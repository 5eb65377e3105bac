// Stand-in for the vendor IM file-transmit layer, which cannot be had: what an uploadable file gives.
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.contentService.ContentServiceUploadEntity;

public interface IUploadSupport {
    ContentServiceUploadEntity getUploadEntity();

    void resetSession(ContentServiceUploadEntity entity);
}
