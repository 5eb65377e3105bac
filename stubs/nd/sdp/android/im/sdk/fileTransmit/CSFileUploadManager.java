// Stand-in for the vendor IM upload manager and the content service behind it, which cannot be had: the file
// is stored in a folder of the app ("content-service/<dentry id>"); progress and the result (a Dentry with
// its id, md5 and size) come back later on the main thread, as the senders add their listener after
// starting the upload. A missing file fails through onFail.
package nd.sdp.android.im.sdk.fileTransmit;

import android.os.Handler;
import android.os.Looper;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

public class CSFileUploadManager {
    private final CopyOnWriteArrayList<ICSFileUploadListener> mListeners = new CopyOnWriteArrayList<>();
    private final Set<String> mUploading = ConcurrentHashMap.newKeySet();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void addUploadListener(ICSFileUploadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUploadListener(ICSFileUploadListener listener) {
        mListeners.remove(listener);
    }

    public boolean isUploading(String path) {
        return path != null && mUploading.contains(path);
    }

    public void doUpload(IUploadSupport support) throws IMException {
        final ContentServiceUploadEntity entity = support.getUploadEntity();
        final String path = entity != null ? entity.file.getAbsolutePath()
                : support instanceof ISDPFile ? ((ISDPFile) support).getPath() : null;
        if (path == null) {
            throw new IMException(2, "empty path exception");
        }
        mUploading.add(path);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Dentry dentry = store(entity, path);
                    mUploading.remove(path);
                    for (ICSFileUploadListener listener : mListeners) {
                        listener.onSuccess(dentry, path);
                    }
                } catch (IOException e) {
                    mUploading.remove(path);
                    for (ICSFileUploadListener listener : mListeners) {
                        listener.onFail(path, e);
                    }
                }
            }
        });
    }

    private Dentry store(ContentServiceUploadEntity entity, String path) throws IOException {
        if (entity == null || !entity.file.isFile()) {
            throw new IOException("file not found: " + path);
        }
        UUID id = UUID.randomUUID();
        File dir = new File(AppFactory.instance().getApplicationContext().getFilesDir(), "content-service");
        dir.mkdirs();
        long total = entity.file.length();
        long done = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = new FileInputStream(entity.file);
             OutputStream out = new FileOutputStream(new File(dir, id.toString()))) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                for (ICSFileUploadListener listener : mListeners) {
                    listener.onProgress(path, done, total);
                }
            }
        }
        INode inode = new INode();
        inode.setMd5(entity.fileMd5);
        inode.setSize(total);
        Dentry dentry = new Dentry();
        dentry.setDentryId(id);
        dentry.setName(entity.fileName);
        dentry.setPath(entity.path);
        dentry.setINode(inode);
        return dentry;
    }
}
