// Stand-in for the vendor IM file-transmit layer (upload to the content service), which cannot be had: the
// upload callbacks, keyed by the local path of the file.
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.content.model.Dentry;

public interface ICSFileUploadListener {
    void onSuccess(Dentry dentry, String path);

    void onFail(String path, Exception e);

    void onProgress(String path, long now, long total);
}
