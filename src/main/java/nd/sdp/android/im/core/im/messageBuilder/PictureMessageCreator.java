package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 图片消息创建器
 */
public class PictureMessageCreator extends AbstractMessageCreator {
    public PictureMessageCreator() {
    }


    /**
     * 通过文件的绝对路径创建消息
     * <p>
     * 提示：创建该消息时，文件需存在
     *
     * @param path          图片绝对路径
     * @param needCompress 是否需要压缩
     * @return 创建的消息实体
     * @throws IMException 如果路径指向的文件不存在，则抛出这个异常
     */
    public IMessageCreator fromPath(String path, boolean needCompress) throws IMException{
        mMessage = PictureMessageImpl.newInstance(path, needCompress);
        return this;
    }

    /**
     * 通过 MessagePictureInfo 创建图片消息
     *
     * @param fileInfo 图片消息的图片信息
     * @throws IMException 创建失败时，就抛出这个异常
     */
    public IMessageCreator fromFileInfo(MessagePictureInfo fileInfo) throws IMException{
        // Builds from existing picture info rather than a local file, so the file need not exist.
        mMessage = PictureMessageImpl.newInstanceByFileInfo(fileInfo);
        return this;
    }
}
