/*
 * Video message made of two files: the video itself and a thumbnail. Both are set through a
 * combined local path that setFilePath splits into its thumbnail and video parts. getUploadFile
 * returns the thumbnail first while it has no URL, then the video, and isAllUploaded is built on
 * that choice. Local messages come from newInstance, which reads media info from disk. Messages
 * built from server data come from newInstanceByFileInfo, which copies sizes, hashes and dentry
 * ids into both files.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

/**
 * 
 * 视频消息
 * 
 *
 */
public class VideoMessageImpl extends BaseTransmitMessageImpl implements IVideoMessage{
    /**
     * Joins the thumbnail and video paths into one string; setFilePath splits on the same value,
     * so the two must stay identical.
     */
    private static final String COMBINED_PATH_SEPARATOR = new String(new byte[]{0x01,0x09,0x03,0x07});
    /**
     * Written into mDefaultRemainTime by the constructor, so a video starts with a remain time of
     * 6.
     */
    private final int DEFAULT_BURN_TIME = 6;
    
    @Transient
    private VideoFileImpl mVideoFile;
    
    @Transient
    private VideoThumb mThumb = null;
    
    public VideoMessageImpl(){
    	contentType = ContentType.VIDEO.getStringValue();
    	mDefaultRemainTime = DEFAULT_BURN_TIME;
    }

    @Override
    public IVideoFile getVideoFile(){
        return mVideoFile;
    }

	@Override
	public void setFile(SDPFileImpl pFile) {
		// Null is logged, and any file that is not a VideoFileImpl is ignored silently; either way
		// mVideoFile keeps its old value.
		if(pFile == null ){
			Logger.e("chatLog", "set video message file null");
		}
		else if(pFile instanceof VideoFileImpl) {
			mVideoFile = (VideoFileImpl)pFile;
		}
	}
	
	@Override
	public SDPFileImpl getUploadFile() {
		// Example: a thumbnail with an empty URL is returned first. Once its URL is set, or when
		// there is no thumbnail, the video file is returned.
		if (mThumb != null && TextUtils.isEmpty(mThumb.getUrl())) {
			return mThumb;
		}
		
		return mVideoFile;
	}
	
	/**
	 * 
	 * SDK内部函数，业务不要使用
	 *
	 * @return
	 *
	 */
    @Override
    public PictureFileImpl getThumb(){
    	return mThumb;
    }
    
    /**
	 * 
	 * SDK内部函数，业务不要使用
	 * 
	 * @param pFile
	 *
	 */
    public void setThumb(VideoThumb pFile) {
    	mThumb = pFile;
    }
    
    @Override
    void setFilePath(String pFilePath) {
    	// An empty path leaves localPath and both files unchanged.
    	if(TextUtils.isEmpty(pFilePath)){
    		return;
    	}
    	localPath = pFilePath;
    	//组合路径分解
    	String[] paths = localPath.split(COMBINED_PATH_SEPARATOR);
    	// With fewer than two parts, localPath keeps the bad value but neither file's path is
    	// updated.
    	if(paths.length < 2 ){
    		Logger.e("VideoMessageImpl", "localPath err " + localPath);
    		return;
    	}
    	
    	// Part 0 is the thumbnail path and part 1 the video path, matching the order the factories
    	// join them in.
    	if(mThumb != null){
    		mThumb.setPath(paths[0]);
    	}
    	
    	if(mVideoFile != null){
    		mVideoFile.setPath(paths[1]);
    	}
    }
    
    
    /**
     * 
     * 根据缩略图和视频文件路径生成视频消息
     * SDK用的函数，业务不要使用
     * 
     * @param thumbPath
     * @param videoPath
     * @return
     *
     */
    public static VideoMessageImpl newInstance(String thumbPath, String videoPath, boolean isShort) 
    		throws IMException{
    	File file = IMFileUtils.fileCheck(videoPath);
    	// The array holds duration, width and height in that order; a missing array or a duration
    	// of zero or less is rejected with error code 1.
    	int infos[] = IMFileUtils.getMediaInfo(videoPath);
    	if(infos == null || infos[0] <= 0){
    		throw new IMException(1, "Video file invaild exception");
    	}
    	
		VideoMessageImpl message
				= new VideoMessageImpl();
		
		VideoFileImpl videoFile 
			= new VideoFileImpl();
		
		IMFileUtils.initIMFileData(videoFile, file);
		videoFile.setDuration(infos[0]);
		videoFile.setWidth(infos[1]);
		videoFile.setHeight(infos[2]);
		videoFile.setPath(videoPath);
		videoFile.setName(file.getName());
		message.setFile(videoFile);
		// isShort alone picks SHORT or NORMAL; the media info is not consulted for this.
		if(isShort){
			videoFile.setVideoType(VideoType.SHORT);
		}else{
			videoFile.setVideoType(VideoType.NORMAL);
		}
		
		// This runs before the thumbnail exists, so only the video path is applied here;
		// setThumb(String) below builds the thumbnail from its own file.
		message.setFilePath(thumbPath + COMBINED_PATH_SEPARATOR + videoPath);
		
		message.setRead(true);
		// Can throw if the thumbnail file fails IMFileUtils.fileCheck, so the factory may fail
		// after the video is already set up.
		message.setThumb(thumbPath);
		
		return message;
    }
    
    /**
     * 
     * 根据服务器数据生成视频消息
     * 
     * @param videoInfo 视频文件的服务器信息
     * @param pictureInfo 缩略图的服务器信息
     * @return 视频消息
     * @throws IMException
     *
     */
    public static VideoMessageImpl newInstanceByFileInfo(MessageVideoInfo videoInfo, MessagePictureInfo pictureInfo) throws IMException{
    	if(videoInfo == null){
    		throw new IMException("video info can't be null");
    	}
    	if(pictureInfo == null){
    		throw new IMException("thumb info can't be null");
    	}
    	
		VideoMessageImpl message = new VideoMessageImpl();
		
		VideoFileImpl videoFile 
			= new VideoFileImpl();
		
		videoFile.setMimeType(videoInfo.mime);
		videoFile.setFilesize(videoInfo.size);
		videoFile.setDuration(videoInfo.duration);
		videoFile.setWidth(videoInfo.width);
		videoFile.setHeight(videoInfo.height);
		videoFile.setMd5(videoInfo.md5);
		// Without a name from the server, the md5 is used as the file name.
		if(TextUtils.isEmpty(videoInfo.name)){
			videoFile.setName(videoInfo.md5);
		}else{
			videoFile.setName(videoInfo.name);
		}
		videoFile.setPath(videoInfo.path);
		// The dentry id is stored as the URL; that a URL is present is what getUploadFile checks.
		videoFile.setUrl(videoInfo.dentryId);
		
		if(videoInfo.isShort){
			videoFile.setVideoType(VideoType.SHORT);
		}else{
			videoFile.setVideoType(VideoType.NORMAL);
		}
		
		message.setFile(videoFile);
		
		VideoThumb videoThumb = new VideoThumb();
		videoThumb.setMd5(pictureInfo.md5);
		// The thumbnail is always named by its md5, unlike the video, which prefers the server's
		// name.
		videoThumb.setName(pictureInfo.md5);
		videoThumb.setMimeType(pictureInfo.mime);
		videoThumb.setWidth(pictureInfo.width);
		videoThumb.setHeight(pictureInfo.height);
		videoThumb.setFilesize(pictureInfo.size);
		videoThumb.setPath(pictureInfo.path);
		videoThumb.setUrl(pictureInfo.dentryId);
		
		message.setThumb(videoThumb);
		
		// Here both files already exist, so splitting this path sets the same paths that were just
		// assigned.
		message.setFilePath(pictureInfo.path + COMBINED_PATH_SEPARATOR + videoInfo.path);
		message.setRead(true);
		
		return message;
    }
    
    /**
     * 
     * 生成缩略图
     *
     * @param path
     * @throws IMException
     *
     */
    public void setThumb(String path) throws IMException{
    	// Replaces any existing thumbnail with a new one read from this file.
    	File file = IMFileUtils.fileCheck(path); 
    	
		mThumb = new VideoThumb();
		IMFileUtils.initIMFileData(mThumb, file);
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Only the image bounds are decoded, so the size is read without loading the pixels.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);
		mThumb.setHeight(option.outHeight);
		mThumb.setWidth(option.outWidth);
    }
    
    @Override
    public boolean equals(Object o){
    	if(o == null){
    		return false;
    	}
    	if(o instanceof VideoMessageImpl){
    		return super.equals(o);
    	}
    	
    	return false;
    }
    
    @Override
    public int hashCode() {
    	return super.hashCode();
    }
    
    @Override
	protected boolean isAllUploaded() {
    	// False while getUploadFile still returns the thumbnail, that is, while a thumbnail
    	// without a URL exists.
    	return !getUploadFile().equals(mThumb);
	}

	@Override
	public boolean isBurn() {
		// Unlike the text message, this comparison ignores case.
		return ContentType.VIDEO_XML_BURN.equalsIgnoreCase(contentType);
	}

	@Override
	public void setBurn() {
		contentType = ContentType.VIDEO_XML_BURN;
		mQosFlag = BURN;
	}
}
