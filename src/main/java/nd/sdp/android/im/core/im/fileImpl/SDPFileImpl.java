/*
 * File attachment model used for both upload and download: it holds the name, URL, MD5, local
 * path, MIME type, size and byte count sent so far, and works out which local File to use.
 * getTransmitFile prefers the local path and otherwise builds a download location from the name,
 * the MD5 or an MD5 of the URL, plus the MIME subtype. upload hands this object to the
 * conversation's CSFileUploadManager, and getUploadEntity builds the content-service entity from
 * the file, MD5, name and a session from SessionProvider. setMessage must be called first, because
 * the conversation id it stores drives the upload manager, the session lookup and equals.
 * Subclasses customise the upload through getUploadFile, getFileNameForUploadEntity,
 * getContentType and getSessionPath.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.entityGroup.EntityGroupManager;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.IUploadSupport;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 文件类的基类，实现文件类的基础信息方法填充
 */
public class SDPFileImpl implements IUploadSupport, ISDPFile {

    protected String mName;
    protected String mUrl;
    /**
     * An empty MD5 is treated as unset by the isEmpty checks in getDownloadFile and
     * getUploadEntity.
     */
    protected String mMd5 = "";
    protected String mPath;
    protected String mMimeType;
    protected long mFilesize;

    /**
     * Set only by setMessage.
     */
    private String mConversationId;
    private long mTransmitBytes;

    @Override
    public String getName() {
        // A null name gives "". A name with no dot gets the trimmed MIME type appended; for
        // example "report" with "application/pdf" gives "report.pdf".
        if (mName == null) {
            return "";
        } else if (!mName.contains(".")) {
            return mName + "." + getMimeType();
        } else {
            return mName;
        }
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public String getMd5() {
        return mMd5 == null ? "" : mMd5;
    }

    @Override
    public void setMd5(String mMd5) {
        this.mMd5 = mMd5;
    }

    /**
     * 获取文件路径<br>
     * 返回传输文件的绝对路径，获取失败时返回原始路径<br>
     *
     * @return 文件路径
     */
    @Override
    public String getPath() {
        // When mPath is set this is mPath's absolute form. Otherwise it is the download location,
        // and if that throws because neither URL nor MD5 is set, mPath itself is returned.
        try {
            File transmitFile = getTransmitFile();
            if(transmitFile != null){
                Logger.d("SDPFileImpl", "mPath:" +mPath +"\nresult:");
                return transmitFile.getAbsolutePath();
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    @Override
    public String getMimeType() {
        if (mMimeType == null) {
            return null;
        } else if (mMimeType.startsWith(APPLICATION_PRE)) {
            return mMimeType.replace(APPLICATION_PRE, "");
        } else {
            return mMimeType;
        }
    }

    private static final String APPLICATION_PRE = "application/";
    public void setMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    @Override
    public long getFilesize() {
        return mFilesize;
    }

    public void setFilesize(long mFilesize) {
        this.mFilesize = mFilesize;
    }

    public void setTransmitBytes(long transmitBytes) {
        this.mTransmitBytes = transmitBytes;
    }

    @Override
    public long getTransmitBytes() {
        return mTransmitBytes;
    }

    /**
     * 获取传输进度
     */
    @Override
    public double getTransmitProgress() {
        // Example: size 2000 with 500 bytes sent gives 0.25. A zero size gives 0 instead of
        // dividing by zero.
        return mFilesize == 0 ? 0 : (double)mTransmitBytes/mFilesize;
    }

    @Override
    public void download() throws IMException {

    }

    public void upload() throws IMException {
        // This goes through getPath, so a subclass override of it decides the checked path. An
        // empty path throws code 2 before any upload manager is used.
        String filePath = getPath();
        if (TextUtils.isEmpty(filePath)) {
            throw new IMException(2, "empty path exception");
        }
        // The upload manager is looked up by the conversation id that setMessage stored.
        CSFileUploadManager csFileUploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mConversationId);
        csFileUploadManager.doUpload(this);
    }

    @Override
    public File getTransmitFile() throws IMException {
        // A set local path is used as it is, without checking that the file exists.
        if (TextUtils.isEmpty(mPath)) {
            return getDownloadFile();
        } else {
            return new File(mPath);
        }
    }

    /**
     * 获取文件下载后的本地路径
     *
     * @return 获取文件下载后的本地路径
     */
    public File getDownloadFile() throws IMException {
        // Throws code 13 only when both URL and MD5 are empty.
        if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mMd5)) {
            throw new IMException(13, "file url and md5 not set correctly");
        }
        String fileName = mName;
        // The name falls back in order: mName, then mMd5, then the MD5 of the URL, then a random
        // UUID if MD5 is unavailable, in which case each call gives a different location.
        if (TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(mMd5)) {
                try {
                    fileName = MD5ArithmeticUtils.getMd5(mUrl);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    fileName = UUID.randomUUID().toString();
                }
            } else {
                fileName = mMd5;
            }
        }

        // The mime type's subtype ("application/pdf" gives "pdf", "image/png" gives "png") is
        // appended, unless the name already ends with it.
        String mimeType = mMimeType == null ? null : mMimeType.substring(mMimeType.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(mimeType) && !fileName.endsWith(mimeType)) {
            fileName += "." + mimeType;
        }
        return FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), fileName, true);
    }

    @Override
    public boolean equals(Object o) {
        // Two files are equal only when they share a non-empty conversation id and have the same
        // URL or both have an empty URL, so before setMessage a file equals only itself.
        if (o == null || !(o instanceof SDPFileImpl)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (TextUtils.isEmpty(mConversationId)) {
            return false;
        }
        SDPFileImpl impl = (SDPFileImpl) o;
        if(!mConversationId.equals(impl.mConversationId)){
            return false;
        }
        if(!TextUtils.isEmpty(mUrl)){
            return mUrl.equals(impl.mUrl);
        }
        return TextUtils.isEmpty(impl.mUrl);
    }

    @Override
    public int hashCode() {
        // Null and empty URLs hash alike, matching equals, which treats them the same.
        return mUrl != null ? mUrl.hashCode() : "".hashCode();
    }

    public void setMessage(@NonNull ISDPMessage message) {
        mConversationId = message.getConversationId();
    }

    @Override
    public void resetSession(@NonNull ContentServiceUploadEntity entity) {
        // Unlike getUploadEntity, this looks the session up with isLocal false.
        setSession(entity, false);
    }

    @Override
    public ContentServiceUploadEntity getUploadEntity() {
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = getUploadFile();
        // If no upload file can be resolved, no entity is built.
        if (entity.file == null) {
            return null;
        }

        // The MD5 is computed from the file contents only when it is unset, and is cached in mMd5.
        // A missing file gives a null entity; on an IO or algorithm failure mMd5 stays empty and
        // the entity is still returned.
        if (TextUtils.isEmpty(mMd5)) {
            try {
                if (!entity.file.exists()) {
                    Logger.e(getClass().getName(), "getUploadEntity with null md5 and file not exists:" + entity.file.getPath());
                    return null;
                }
                mMd5 = MD5ArithmeticUtils.getFileEncryptString(entity.file);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Logger.w("SDPFileImpl", "get md5 fail msg=" + e.getMessage());
            }
        }

        entity.fileMd5 = mMd5;
        entity.fileName = getFileNameForUploadEntity();
        // The first session lookup for an entity uses isLocal true.
        setSession(entity, true);
        return entity;
    }

    /**
     * Hook for subclasses; a failure to resolve the transmit file gives null.
     */
    protected File getUploadFile() {
        try {
            return getTransmitFile();
        } catch (IMException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name comes from mName, else the file name of mPath, else the MD5 joined to the raw
     * mMimeType rather than the trimmed form from getMimeType.
     */
    protected String getFileNameForUploadEntity() {
        return !TextUtils.isEmpty(mName)
                ? mName
                : (!TextUtils.isEmpty(mPath)
                ? new File(mPath).getName()
                : mMd5 + "." + mMimeType);
    }

    /**
     * Passed to the session lookup, so subclasses return their own type.
     */
    protected ContentType getContentType() {
        return ContentType.FILE;
    }

    /**
     * 设置session相关参数
     *
     * @param entity  目标实体
     * @param isLocal 是否优先从本地读取（GroupSession）
     */
    private void setSession(ContentServiceUploadEntity entity, boolean isLocal) {
        // With no known conversation, the entity's session and path are left unset.
        IConversation sdpConversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
        if (sdpConversation != null) {
            ISession session = SessionProvider.instance.getSessionByConversationId(mConversationId, isLocal, getContentType());
            if (session != null) {
                entity.session = session.getSession();
                // For a group session the path comes from getSessionPath, so a subclass can choose
                // which group folder to use.
                if (session instanceof GroupSession) {
                    entity.path = getSessionPath((GroupSession) session);
                } else {
                    entity.path = session.getPath();
                }
            }
        }
    }

    @Nullable
    private String getGid(boolean isLocal) {
        IConversation sdpConversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
        if (sdpConversation == null) {
            return "";
        }
        EntityGroupType entityGroupType = EntityGroupType.getType(sdpConversation.getEntityGroupTypeValue());
        return isLocal ? EntityGroupManager.getEntityGroupIdFromLocal(entityGroupType, mConversationId) : EntityGroupManager.getEntityGroupIdFromServer(entityGroupType, mConversationId);
    }

    protected String getSessionPath(@NonNull GroupSession session) {
        return session.getFile_path();
    }

    /**
     * 返回设置的本地文件路径
     *
     * @return 本地路径
     */
    @Override
    public String getLocalPath() {
        // Unlike getPath, this returns the stored path unchanged.
        return mPath;
    }
}
