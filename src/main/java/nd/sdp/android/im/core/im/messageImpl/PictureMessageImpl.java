/*
 * Builds and describes picture messages whose image data lives in a PictureFileImpl held as
 * oriPicture. There are three ways to build one. A JSON smiley descriptor becomes a GIF smiley
 * that is flagged as uploaded. A local path is read for its dimensions and EXIF rotation. Stored
 * picture metadata is used directly, falling back to the local path when key fields are missing.
 * oriPicture serves as both the upload file and the transmit file. Burn mode changes the content
 * type and the QoS flag, and the default remaining time depends on whether the picture is a GIF.
 * An unpacked message carrying the compress extra marks its picture as needing compression.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:图片消息类
 */
public class PictureMessageImpl extends BaseTransmitMessageImpl implements IPictureMessage {
    /**
     * Default burn-after-read remaining times returned by getDefaultRemainTime: 15 for GIF
     * pictures and 10 for all others.
     */
    private final int DEFAULT_BURN_TIME_GIF = 15;
    private final int DEFAULT_BURN_TIME_NORMAL = 10;

    /**
     * 原图文件
     */
    @Transient
    PictureFileImpl oriPicture;

    public PictureMessageImpl() {
        super();
        this.contentType = ContentType.PICTURE.getStringValue();
    }

    /**
     *
     * @return 返回原图文件信息
     */
    @Override
    public PictureFileImpl getOriPicture() {
        return this.oriPicture;
    }


    /**
     * 用户输入图片路径build {@link PictureMessageImpl} 类型对象
     *
     * @param picturePath 本地图片路径
     * @param needCompress 是否需要压缩，不压缩则发送原图
     * @return 返回PictureMessage
     * @throws IMException
     */

    public static PictureMessageImpl newInstance(String picturePath, boolean needCompress)
            throws IMException {

        // An empty path is rejected with code 2 before any parsing is tried.
        if (TextUtils.isEmpty(picturePath)) {
            throw new IMException(2,
                    "empty path exception");
        }

        PictureMessageImpl pictureMessage = null;

        /**
         * 如果是智能表情类型
         */
        if ((pictureMessage = createGifSmileyMessage(picturePath)) != null) {
            return pictureMessage;
        }
        /**
         * 尝试读取文件的信息
         */
        File picFile = IMFileUtils.fileCheck(picturePath);
        pictureMessage = new PictureMessageImpl();
        PictureFileImpl pictureFile = new PictureFileImpl();
        IMFileUtils.initIMFileData(pictureFile, picFile);

        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and does not
        // load pixels.
        bitmapFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, bitmapFactoryOptions);

        // EXIF rotation of 90 or 270 swaps the dimensions so they match the displayed orientation.
        // For example, a 4000x3000 image tagged ROTATE_90 is stored with width 3000 and height
        // 4000.
        if (isFlipWidth(picturePath)) {
            pictureFile.setHeight(bitmapFactoryOptions.outWidth);
            pictureFile.setWidth(bitmapFactoryOptions.outHeight);
        } else {
            pictureFile.setHeight(bitmapFactoryOptions.outHeight);
            pictureFile.setWidth(bitmapFactoryOptions.outWidth);
        }

        pictureFile.setMessage(pictureMessage);
        pictureMessage.setFile(pictureFile);

        /**
         * 设置图片的类型
         */
        if (IMFileUtils.isGifFile(picturePath)) {
            // GIF files get the literal MIME "gif", which getDefaultRemainTime checks when
            // choosing the burn time.
            pictureFile.setMimeType("gif");
        }
        pictureMessage.setFilePath(picturePath);

        /**
         * 是否发送原图
         */
        if (needCompress) {
            pictureMessage.addToExtraValueMap(IMSDKConst.KEY_COMPRESS, "true");
        } else {
            pictureFile.setIsFullImage("true");
        }
        return pictureMessage;
    }

    /**
     * 图片EXIF方向为旋转90度或270度时返回true，其余返回false
     *
     * @param imgUrl 图片路径
     * @return 是否需要交换宽高
     */
    private static boolean isFlipWidth(String imgUrl) {
        // If EXIF cannot be read, the IOException is ignored and the method returns false. A
        // missing orientation tag reads as -1 and also returns false.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgUrl);
        } catch (IOException e) {
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return true;

                }
            }
        }
        return false;
    }

    /**
     * 尝试将参数解析为智能表情的JSON描述
     *
     * @param metaDataStr 智能表情JSON描述
     * @return 智能表情图片消息，解析失败返回null
     */
    private static PictureMessageImpl createGifSmileyMessage(String metaDataStr)
            throws IMException {
        PictureMessageImpl smileyPicture;
        try {
            // A string that is not JSON throws JSONException here, and null is returned. Any valid
            // JSON object is accepted; missing keys give an empty id, zeros and an empty MIME.
            JSONObject jsonObject = new JSONObject(metaDataStr);

            /**
             * 智能表情sdp文件索引id 前缀smiley://
             */
            String name = "smiley://" + jsonObject.optString("SMILEY_ID");
            int width = jsonObject.optInt("WIDTH");
            int height = jsonObject.optInt("HEIGHT");
            long size = jsonObject.optInt("SIZE");
            String mime = jsonObject.optString("MIME");
            smileyPicture = new PictureMessageImpl();
            PictureFileImpl picFile = new PictureFileImpl();
            picFile.setFilesize(size);
            picFile.setMimeType(mime);
            picFile.setName(name);
            // Transmitted bytes are set equal to the full size, and the URL is set to the smiley
            // name; no local path is given.
            picFile.setTransmitBytes(size);
            picFile.setUrl(name);
            picFile.setHeight(height);
            picFile.setWidth(width);
            picFile.setMessage(smileyPicture);
            smileyPicture.setFile(picFile);

            JSONObject extValues = new JSONObject();
            extValues.put(KEY_UPLOAD, "true");
            // Replaces the extension values as a whole with a JSON object whose only entry is
            // KEY_UPLOAD set to "true".
            smileyPicture.mExtValues = extValues.toString();
        } catch (JSONException e) {
            return null;
        }
        return smileyPicture;
    }

    @Override
    public SDPFileImpl getUploadFile() {
        return this.oriPicture;
    }

    @Override
    public void setFile(SDPFileImpl file) {
        // A null file is only logged, and a file that is not a picture is silently ignored. In
        // both cases oriPicture keeps its previous value.
        if (file == null) {
            Logger.e("chatLog", "set picture message file null");
        } else {
            if (file instanceof PictureFileImpl) {
                this.oriPicture = (PictureFileImpl) file;
            }
        }
    }

    @Override
    protected File getTransmitFile() {
        // Returns null when no picture is set, or when getTransmitFile throws; the exception is
        // only printed.
        if (null != oriPicture) {
            try {
                return oriPicture.getTransmitFile();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 根据文件信息构建图片消息
     *
     * @param pictureInfo 文件信息
     * @return 返回图片消息
     * @throws IMException
     */
    public static PictureMessageImpl newInstanceByFileInfo(MessagePictureInfo pictureInfo)
            throws IMException {
        // Null info throws. When md5 or name is missing, an existing local file is rebuilt through
        // newInstance with compression off; without a local file an IMException lists md5, name
        // and size.
        if (pictureInfo == null) {
            throw new IMException("picture info can't be null");
        }
        String  filePath = pictureInfo.path;
        boolean isFileExists = !TextUtils.isEmpty(filePath) && new File(filePath).exists();
        String md5 = pictureInfo.md5;
        String fileName = pictureInfo.name;
        long size =  pictureInfo.size;
        int width =  pictureInfo.width;
        int height =  pictureInfo.height;
        String mimeType = null;
        PictureMessageImpl pictureMessage;
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(fileName)) {
            if (isFileExists) {
                /**
                 * md5或者fileName为空，但本地文件存在，则直接使用本地文件
                 */
                pictureMessage = newInstance(filePath, false);
            } else {
                /**
                 * 本地文件不存在，无法构建
                 */
                throw new IMException
                        (0,
                                " md5 = " + md5 + ", fileName = " + fileName + ", fileSize = " + size);
            }
        } else {
            /**
             * 包含md5 和文件名，则使用文件信息构建
             */
            pictureMessage = new PictureMessageImpl();
            PictureFileImpl pictureFile = new PictureFileImpl();
            pictureFile.setMd5(md5);
            pictureFile.setName(fileName);
            /**
             * 此处不需要 传输的文件大小 但需要实际的文件大小
             */
            pictureFile.setTransmitBytes(0);
            pictureFile.setUrl(pictureInfo.dentryId);
            pictureFile.setFilesize(size);
            pictureFile.setMessage(pictureMessage);
            // The MIME type is resolved in this order: the explicit mime, then the name's
            // extension, then the path's extension. If all are empty, an existing local file is
            // rebuilt through newInstance, discarding the metadata gathered so far; otherwise
            // IMException is thrown.
            mimeType = pictureInfo.mime;
            if(TextUtils.isEmpty(mimeType)){
                mimeType = IMFileUtils.getExtensionName(fileName);
                if (TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty(filePath)) {
                    mimeType = IMFileUtils.getExtensionName(filePath);
                }
                if (TextUtils.isEmpty(mimeType) && isFileExists) {
                    pictureMessage = newInstance(filePath, false);
                    return pictureMessage;
                } else if (TextUtils.isEmpty(mimeType) && !isFileExists) {
                    throw new IMException(
                            0,
                            " mime is empty ");
                }
            }
            pictureFile.setMimeType(mimeType);
            pictureFile.setHeight(height);
            pictureFile.setWidth(width);
            pictureMessage.setFile(pictureFile);
            // Packing happens before the local path is attached to the file and the message.
            pictureMessage.packMessage();
            pictureMessage.setRead(true);
            if (!TextUtils.isEmpty(filePath)) {
                pictureFile.setPath(filePath);
                pictureMessage.setFilePath(filePath);
            }
        }
        return pictureMessage;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof PictureMessageImpl) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }



    @Override
    public boolean isUploadSuccess() {
        /**
         * 对于gif智能表情来说，不需要上传，所以直接返回true
         */
        if (null != oriPicture && oriPicture.isGifSmiley()) {
            return true;
        }
        return super.isUploadSuccess();
    }

    /**
     * 设置发送消息设备类型
     *
     * @param type 平台类型
     */
    @Override
    public void setPlatformType(int type) {
        super.setPlatformType(type);
        /**
         * 平台类型为3且未指定是否原图时，按原图处理
         */
        if(3 == type&&null!=oriPicture&& oriPicture.getIsFullImage()==null){
            oriPicture.setIsFullImage("true");
        }
    }

    @Override
    public boolean isBurn() {
        // Burn state comes from the content type alone, compared without regard to case. setBurn
        // sets that type and also the BURN QoS flag.
        return ContentType.IMG_XML_BURN.equalsIgnoreCase(this.contentType);
    }

    @Override
    public void setBurn() {
        this.contentType = ContentType.IMG_XML_BURN;
        this.mQosFlag = BURN;
    }

    @Override
    public int getDefaultRemainTime() {
        // The MIME type is compared without regard to case; when no picture is set, the normal
        // time is returned.
        if (oriPicture != null && "gif".equalsIgnoreCase(oriPicture.getMimeType())) {
            return DEFAULT_BURN_TIME_GIF;
        } else {
            return DEFAULT_BURN_TIME_NORMAL;
        }
    }
    @Override
    public void unpackMessage(@NonNull SDPMessageImpl message) {
        // After the parent unpacks, any non-empty KEY_COMPRESS extra marks the picture as needing
        // compression. Nothing happens when no picture is set.
        super.unpackMessage(message);
        if(!TextUtils.isEmpty(message.getExtraValue(IMSDKConst.KEY_COMPRESS))  &&getOriPicture()!=null){
            getOriPicture().setNeedCompress();
        }
    }
}
