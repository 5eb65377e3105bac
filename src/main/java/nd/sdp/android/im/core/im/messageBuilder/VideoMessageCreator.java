package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

/**
 * 视频消息创建器
 */
public class VideoMessageCreator extends AbstractMessageCreator{


    public VideoMessageCreator() {
    }

    /**
     * 通过视频文件信息创建视频消息
     *
     * @param videoInfo 视频信息
     * @param thumbInfo 缩略图信息
     * @throws IMException 创建失败时，就抛出这个异常
     */
    public IMessageCreator fromFileInfo(MessageVideoInfo videoInfo, MessagePictureInfo thumbInfo)throws IMException{
        // Both the video and its thumbnail info are required by the signature.
        mMessage = VideoMessageImpl.newInstanceByFileInfo(videoInfo, thumbInfo);
        return this;
    }


    /**
     * 通过视频文件路径创建视频消息
     * <p>
     * 提示：创建该消息时，指定的视频文件和缩略图都需要存在,且该方法是一个同步方法
     *
     * @param thumbPath 缩略图文件路径
     * @param videoPath 视频文件路径
     * @param is_short 是否短视频
     * @throws IMException 创建失败时，就抛出这个异常
     */
    public IMessageCreator fromPath(String thumbPath, String videoPath, boolean is_short) throws IMException{
        // Synchronous. The thumbnail path comes first and the video path second; both are plain
        // strings, so a swap is not caught at compile time.
        mMessage = VideoMessageImpl.newInstance(thumbPath, videoPath, is_short);
        return this;
    }
}
