/*
 * Video attachment that adds duration, size, encoding and video type, and can upload a compressed
 * copy in place of the original. setMessage turns compression on when the message carries a
 * KEY_COMPRESS extra. getUploadFile then reuses or creates a compressed file in the video cache
 * through the compress callback on UploadManagerFactory, and falls back to the original file on
 * IOException. getPath reports the compressed location whenever compression is on. Sessions use
 * the group's video path and the VIDEO content type, and upload names fall back to a random UUID.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 视频文件类
 */
public class VideoFileImpl extends SDPFileImpl implements IVideoFile {
    private int mDuration;
    private int mWidth;
    private int mHeight;
    private String mEncoding;
    private VideoType mVideoType;
    /**
     * Recomputed on each setMessage call and read by getUploadFile and getPath.
     */
    private boolean mIsNeedCompress;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    @Override
    public VideoType getVideoType() {
        // A missing type becomes SHORT on first read and is stored.
        if(mVideoType == null){
            mVideoType = VideoType.SHORT;
        }
        return mVideoType;
    }

    public void setVideoType(VideoType mVideoType) {
        this.mVideoType = mVideoType;
    }

    public void setEncoding(String mEncoding) {
        this.mEncoding = mEncoding;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    @Override
    public boolean equals(Object o) {
        // Both sides must be VideoFileImpl; the base check then compares conversation id and URL.
        return o != null && (o instanceof VideoFileImpl) && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Delegates to the URL-based hash so it stays consistent with equals.
        return super.hashCode();
    }

    @Override
    protected String getSessionPath(@NonNull GroupSession session) {
        // Group sessions upload videos to the group's video path rather than its file path.
        return session.getVideo_path();
    }

    @Override
    protected String getFileNameForUploadEntity() {
        String fileNameForUploadEntity = super.getFileNameForUploadEntity();
        if(TextUtils.isEmpty(fileNameForUploadEntity)){
            fileNameForUploadEntity = UUID.randomUUID().toString();
        }
        return fileNameForUploadEntity;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.VIDEO;
    }

    @Override
    protected File getUploadFile() {
        // Compression is tried only with a local path, compression turned on, and a compress
        // callback registered.
        if(!TextUtils.isEmpty(mPath)
                && mIsNeedCompress
                && UploadManagerFactory.INSTANCE.mCreateThumbCallback != null){
            File compressedFile = getCompressedFile();
            if (compressedFile != null) {
                // A non-empty compressed file from an earlier attempt is reused without
                // compressing again.
                if(compressedFile.exists() && compressedFile.length() > 0){
                    Log.d("VideoFileImpl", "compressed file already exists");
                    return compressedFile;
                }
                try{
                    Log.d("VideoFileImpl", "start compress");
                    long startTime = System.currentTimeMillis();
                    UploadManagerFactory.INSTANCE.mCreateThumbCallback.compressVideoFile(mPath, compressedFile.getAbsolutePath());
                    Log.d("VideoFileImpl", "getUploadFile():src size ="+new File(mPath).length()+",src path =" +mPath
                            +"\nafter compressed:"+compressedFile.length()+",new path:" +compressedFile.getAbsolutePath()
                            + "\ncompressed used:"+(System.currentTimeMillis() - startTime));
                    return compressedFile;
                }catch (IOException e){
                    //压缩失败,删除临时文件，使用原始文件上传
                    e.printStackTrace();
                    // The partial output is deleted and control falls through to upload the
                    // original file.
                    compressedFile.delete();
                }
            }
        }
        // The base hook gives mPath's file, or the download location when no path is set.
        return super.getUploadFile();
    }

    private File getCompressedFile() {
        Context context = IMSDKGlobalVariable.getContext();
        // Without a context no cache location can be made, and callers fall back to the original
        // path.
        if (context == null) {
            return null;
        }
        File file = new File(mPath);
        File tempFile = FilePathManager.getVideoCacheFile(context,file.getName(),false);
        //存在路径相同的情况，为防止压缩时源文件被删除（用于临时存放压缩文件的文件为同一个），将压缩文件保存到新的地址
        if(tempFile!= null && tempFile.getAbsolutePath().equals(mPath)){
            // Example: if the source is already the cache file "v.mp4", the output goes to
            // "compress_v.mp4" instead.
            tempFile = FilePathManager.getVideoCacheFile(context, "compress_"+file.getName(),false);
        }
        return tempFile;
    }

    @Override
    public String getPath() {
        // With compression on and a local path, this reports the compressed file location even
        // before compression has produced it.
        if(mIsNeedCompress && !TextUtils.isEmpty(mPath)){
            File compressedFile = getCompressedFile();
            if(compressedFile != null){
                return compressedFile.getAbsolutePath();
            }
        }
        return super.getPath();
    }

    @Override
    public void setMessage(@NonNull ISDPMessage message) {
        super.setMessage(message);
        // Any non-empty value of the extra turns compression on; a missing or empty value turns it
        // off.
        mIsNeedCompress = !TextUtils.isEmpty(message.getExtraValue(IMSDKConst.KEY_COMPRESS));
    }
}
