package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 图片文件类
 */
public class PictureFileImpl extends SDPFileImpl implements IPictureFile {
    /** GIF表情的地址前缀 */
    private static final String SMILEY_PREFIX = "smiley://";

    private int mWidth;
    private int mHeight;
    /** 是否原图，null表示未设置 */
    private String mIsFullImage;
    /**
     * Only ever set to true, so once it is on it stays on for this object.
     */
    private boolean mIsNeedCompress;

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getIsFullImage() {
        return mIsFullImage;
    }

    public void setIsFullImage(String isFullImage) {
        mIsFullImage = isFullImage;
    }

    public void setNeedCompress() {
        mIsNeedCompress = true;
    }

    public boolean isNeedCompress() {
        return mIsNeedCompress;
    }

    /**
     * GIF表情不需要上传，其名字或地址以smiley://开头
     */
    public boolean isGifSmiley() {
        // Either field is enough to match. Both null gives false.
        return (mName != null && mName.startsWith(SMILEY_PREFIX))
                || (mUrl != null && mUrl.startsWith(SMILEY_PREFIX));
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.PICTURE;
    }

    @Override
    public void setMessage(@NonNull ISDPMessage message) {
        // The parent's setMessage runs first. This only switches the flag on, never off, so an
        // empty extra keeps any earlier setting.
        super.setMessage(message);
        if (!TextUtils.isEmpty(message.getExtraValue(IMSDKConst.KEY_COMPRESS))) {
            setNeedCompress();
        }
    }
}
