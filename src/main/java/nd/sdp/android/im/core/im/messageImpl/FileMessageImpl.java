/*
 * Builds file messages either from a local path or from file metadata that is already known. Each
 * message is linked to an SDPFileImpl in both directions: the message holds the file, and the file
 * points back at the message. That same file object is returned as the upload file and supplies
 * the local file to transmit. setFolder switches the content type so the message stands for a file
 * inside a folder rather than a standalone file. Messages made by either factory are marked read.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

/**
 * 功能:文件消息
 */
public class FileMessageImpl extends BaseTransmitMessageImpl implements ICSFileUploadListener, IFileMessage {

    /**
     * Excluded from persistence; it serves both as the file shown to callers and as the upload
     * source.
     */
    @Transient
    private SDPFileImpl mFile;

    public FileMessageImpl() {
        this.contentType = ContentType.FILE.getStringValue();
    }

    @Override
    public ISDPFile getFile() {
        return mFile;
    }

    @Override
    public void setFile(SDPFileImpl file) {
        this.mFile = file;
    }

    /**
     * 创建文件消息
     *
     * @param filePath 文件路径
     * @return 返回文件消息
     * @throws IMException
     */
    public static FileMessageImpl newInstance(String filePath)
            throws IMException {

        // fileCheck checks the path and returns the File; initIMFileData then fills the new file
        // object's metadata from that File.
        File file = IMFileUtils.fileCheck(filePath);
        FileMessageImpl fileMessage = new FileMessageImpl();
        SDPFileImpl imFile = new SDPFileImpl();
        IMFileUtils.initIMFileData(imFile, file);
        fileMessage.setFile(imFile);
        // The back-link lets the file reach its owning message.
        imFile.setMessage(fileMessage);
        fileMessage.setFilePath(filePath);
        fileMessage.setRead(true);
        return fileMessage;
    }

    /**
     * Throws IMException on any of three inputs: null info, an empty md5 or name, or a size of
     * zero or less. The local path is optional.
     */
    public static FileMessageImpl newInstanceByFileInfo(MessageFileInfo fileInfo)
            throws IMException {
        if (fileInfo == null) {
            throw new IMException("file info can't be null");
        }
        /**
         * md5和name都不能为空
         */
        String md5  = fileInfo.md5;
        String  name  = fileInfo.name;
        if (TextUtils.isEmpty(md5)|| TextUtils.isEmpty(name)) {
            throw new IMException(0, "empty md5 or filename");
        }
        long size = fileInfo.size;
        if (size <= 0) {
            throw new IMException(0, "file size cannot be zero");
        }
        String filePath = fileInfo.path;
        FileMessageImpl fileMessage = new FileMessageImpl();
        SDPFileImpl imFile = new SDPFileImpl();
        imFile.setMd5(md5);
        String mimeType = fileInfo.mime;
        // When no MIME type is supplied, it falls back to the extension that IMFileUtils derives
        // from the file name.
        if(TextUtils.isEmpty(mimeType)){
            mimeType = IMFileUtils.getExtensionName(name);
        }
        imFile.setMimeType(mimeType);
        imFile.setName(name);
        if (!TextUtils.isEmpty(filePath)) {
            imFile.setPath(filePath);
            fileMessage.setFilePath(filePath);
        }

        /**
         * 此处不需要 传输的文件大小 但需要实际的文件大小
         */
        imFile.setTransmitBytes(0);
        // The dentryId is stored as the file URL, and the real size goes into filesize while the
        // transmitted byte count starts at zero.
        imFile.setUrl(fileInfo.dentryId);
        imFile.setFilesize(size);
        imFile.setMessage(fileMessage);
        fileMessage.setFile(imFile);
        // Packing runs only after setFile, so the file is attached when the message body is built.
        fileMessage.packMessage();
        fileMessage.setRead(true);
        return fileMessage;
    }


    @Override
    public SDPFileImpl getUploadFile() {
        return mFile;
    }

    @Override
    protected File getTransmitFile() {
        if (null != mFile) {
            try {
                return mFile.getTransmitFile();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 用区分独立文件和作为文件夹内文件
     */
    public void setFolder() {
        // Overwrites the FILE type that the constructor set, so it must be called after
        // construction to take effect.
        this.contentType = ContentType.FOLDER_XML;
    };

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof FileMessageImpl) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
