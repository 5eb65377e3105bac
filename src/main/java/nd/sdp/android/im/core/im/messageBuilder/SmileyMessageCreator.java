package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 表情图片消息创建器
 */
public class SmileyMessageCreator extends AbstractMessageCreator {

    public SmileyMessageCreator() {
    }


    /**
     * 根据参数生成消息对象
     *
     * @param thumbSrc     缩略图路径
     * @param url          原图路径
     * @param thumbMime    缩略图 MIME 类型
     * @param originalMime 原图 MIME 类型
     * @param alt          图片标题
     * @param tw           图片宽度
     * @param th           图片高度
     * @param forwardable 是否可以转发
     * @throws IMException 如果入参有误就抛出这个异常
     */
    public IMessageCreator fromSrc(String thumbSrc, String url, String thumbMime, String originalMime, String alt, int tw, int th, boolean forwardable) throws IMException {
        // tw and th are the image width and height. No range check happens here, so any rejection
        // of bad values comes from SmileyMessageImpl as IMException.
        mMessage = SmileyMessageImpl.newInstance(thumbSrc, url, thumbMime, originalMime, alt, tw, th, forwardable);
        return this;
    }

}
