// Stand-in for the vendor IM file-transmit layer, which cannot be had: one upload manager per conversation,
// and the video compressor (a plain copy here: there is no codec engine).
package nd.sdp.android.im.sdk.fileTransmit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ConcurrentHashMap;

public enum UploadManagerFactory {
    INSTANCE;

    public interface ICreateThumbCallback {
        void compressVideoFile(String src, String dst) throws IOException;
    }

    public ICreateThumbCallback mCreateThumbCallback = new ICreateThumbCallback() {
        @Override
        public void compressVideoFile(String src, String dst) throws IOException {
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    };

    private final ConcurrentHashMap<String, CSFileUploadManager> mManagers = new ConcurrentHashMap<>();

    public CSFileUploadManager getUploadManager(String conversationId) {
        String key = conversationId == null ? "" : conversationId;
        CSFileUploadManager manager = mManagers.get(key);
        if (manager == null) {
            manager = new CSFileUploadManager();
            CSFileUploadManager old = mManagers.putIfAbsent(key, manager);
            if (old != null) {
                manager = old;
            }
        }
        return manager;
    }
}
