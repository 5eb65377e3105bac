package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import java.util.List;

import nd.sdp.android.im.core.im.messageBuilder.AssociateMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.AudioMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.BoxMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.ControlMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.DispatchEventMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.FileMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.LinkMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.PictureMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.PspEventMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.SmileyMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.SyncMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.TelMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.TextMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.VideoMessageCreator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 消息工厂类, 消息的构造统一由该类提供.
 * <pre>
 * 使用提示:
 *  1.所有创建消息的接口参数为原始数据(如:字符串,文件路径等),不需做提前处理.
 *  2.各类型消息详细使用方法参见各接口定义
 * </pre>
 */
public class MessageFactory {

    /**
     * 创建文本消息
     *
     * @param text 消息内容
     */
    public static IMessageCreator createTextMessage(String text) {
        return new TextMessageCreator().text(text);
    }

    /**
     * 创建同步消息
     *
     * @param text 同步消息内容
     */
    public static IMessageCreator createSyncMessage(String text) {
        return new SyncMessageCreator().text(text);
    }

    /**
     * 创建电话消息
     *
     * @param text 电话消息内容
     */
    public static IMessageCreator createTelMessage(String text) {
        return new TelMessageCreator().text(text);
    }

    /**
     * 根据RawMessage创建消息
     * {@link SDPMessageImpl#getRawMessage()}
     */
    public static ISDPMessage parseFromString(String data) {
        // Reverses getRawMessage, so a raw string can be turned back into a message.
        return SDPMessageImpl.parseFromString(data);
    }

    /**
     * 创建控制消息
     *
     * @param type 控制消息类型
     */
    public static IMessageCreator createControlMessage(ControlType type) {
        return new ControlMessageCreator().fromType(type);
    }

    /**
     * 创建事件消息
     *
     * @param name     事件名称
     * @param eventKey 事件key
     */
    public static IMessageCreator createPspEventMessage(String name, String eventKey) {
        return new PspEventMessageCreator().fromEvent(name, eventKey);
    }

    /**
     * 创建box消息
     *
     * @param text box消息内容
     */
    public static IMessageCreator createBoxMessage(String text) {
        return new BoxMessageCreator().text(text);
    }

    /**
     * 创建链接消息
     *
     * @param url     共享第三方连接
     * @param pcUrl   共享到PC连接
     * @param img     消息缩略图，{@link IPictureFile}
     * @param title   标题
     * @param summary 摘要
     * @param from    来源
     */
    public static IMessageCreator createLinkMessage(String url, String pcUrl, IPictureFile img, String title, String summary, String from) {
        return new LinkMessageCreator().from(url, pcUrl, img, title, summary, from);
    }

    /**
     * 创建智能分发消息
     *
     * @Param eventName 分发名称
     * @Param content   分发Content
     * @Param header    分发Header
     */
    public static IMessageCreator createDispatchEventMessage(@NonNull String eventName, @NonNull String content, String header) {
        return new DispatchEventMessageCreator().fromEvent(eventName, content, header);
    }

    /**
     * 创建file消息.
     *
     * @param fileInfo 文件消息所需参数
     * @return creator
     */
    public static IMessageCreator createFileMessageByMd5(@NonNull MessageFileInfo fileInfo) throws IMException {
        // Builds the message from file info that is already known, such as md5 and dentryId,
        // instead of reading a local file.
        return new FileMessageCreator().fromFileInfo(fileInfo);
    }

    /**
     * 创建file消息.
     *
     * @param path 文件路径
     * @return creator
     */
    public static IMessageCreator createFileMessage(@NonNull String path) throws IMException {
        return new FileMessageCreator().fromPath(path);
    }

    /**
     * 创建语音消息
     *
     * @param path 文件路径
     * @return creator
     */
    public static IMessageCreator createAudioMessage(String path) throws IMException {
        return new AudioMessageCreator().fromPath(path);
    }

    /**
     * 根据语音消息Md5来发送语言消息
     *
     * @param audioInfo 语音消息
     * @return creator
     * @throws IMException
     */
    public static IMessageCreator createAudioMessageByMd5(@NonNull MessageAudioInfo audioInfo) throws IMException {
        return new AudioMessageCreator().fromFileInfo(audioInfo);
    }

    /**
     * 创建图片消息
     *
     * @param path 文件路径
     * @return creator
     */
    public static IMessageCreator createPictureMessage(String path) throws IMException {
        // Same as the two-argument overload with needCompress set to false. All three picture
        // creators mark the message to be sent in order.
        return new PictureMessageCreator().fromPath(path, false).setIsSendInOrder(true);
    }

    /**
     * 创建图片消息
     *
     * @param path         文件路径
     * @param needCompress 是否需要压缩
     * @return creator
     */
    public static IMessageCreator createPictureMessage(String path, boolean needCompress) throws IMException {
        return new PictureMessageCreator().fromPath(path, needCompress).setIsSendInOrder(true);
    }

    /**
     * 根据图片消息MD5来发送图片消息
     *
     * @param pictureInfo 图片消息
     * @return creator
     * @throws IMException
     */
    public static IMessageCreator createPictureMessageByMd5(@NonNull MessagePictureInfo pictureInfo) throws IMException {
        return new PictureMessageCreator().fromFileInfo(pictureInfo).setIsSendInOrder(true);
    }

    /**
     * 创建视频消息
     *
     * @param thumbPath 缩略图路径
     * @param videoPath 视频文件路径
     * @param isShort   是否短视频
     * @return creator
     */
    public static IMessageCreator createVideoMessage(String thumbPath, String videoPath, boolean isShort) throws IMException {
        // Unlike the picture creators, the video creators do not set send-in-order.
        return new VideoMessageCreator().fromPath(thumbPath, videoPath, isShort);
    }

    /**
     * 根据视频消息MD5来发送视频消息
     *
     * @param videoInfo   视频消息
     * @param pictureInfo 视频消息所关联的图片消息
     * @return creator
     * @throws IMException
     */
    public static IMessageCreator createVideoMessage(@NonNull MessageVideoInfo videoInfo, @NonNull MessagePictureInfo pictureInfo) throws IMException {
        // The picture info describes the thumbnail that goes with the video.
        return new VideoMessageCreator().fromFileInfo(videoInfo, pictureInfo);
    }

    /**
     * 复制消息
     *
     * @return 复制后的消息
     */
    public static ISDPMessage cloneMessage(ISDPMessage src) throws IMException {
        // Null is rejected here with an IMException. The copy is rebuilt from the source's packed
        // fields and body without sharing its object references; as a new message it gets its own
        // local id and no server msg id, so saving it leaves the source's row alone.
        if (src == null) {
            throw new IMException("original message must not be null");
        }
        SDPMessageImpl source = (SDPMessageImpl) src;
        source.packMessage();
        SDPMessageImpl copy = new SDPMessageImpl();
        copy.unpackMessage(source);
        copy.reset();
        copy.setMsgId(0);
        ISDPMessage clonedMessage = IMSDKMessageUtils.getConcreteMessage(copy);

        return clonedMessage;
    }

    /**
     * 创建关联消息
     *
     * @param list       转发的消息列表(至少2条)
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param title      标题
     * @param summary    摘要
     * @param entityType 实体组类型
     * @return creator
     * @throws IMException
     */
    public static IMessageCreator createAssociateMessage(List<ForwardMessage> list, long startTime, long endTime,
                                                         String title, String summary, int entityType) throws IMException {
        // At least two entries are required, so a list of size 1 is rejected. Title and summary
        // may be empty but not null.
        if (list == null || list.size() < 2) {
            throw new IMException("the size of forward message list must more than 1");
        }
        if (title == null) {
            throw new IMException("the title of forward message can't be null");
        }
        if (summary == null) {
            throw new IMException("the summary of forward message can't be null");
        }
        // Both times must be at least 1, and startTime must not exceed endTime. Equal times pass,
        // for example 1000 and 1000, while a startTime of 0 fails. entityType is not checked.
        if (startTime < 1 || endTime < 1 || startTime > endTime) {
            throw new IMException("time less than 1 or startTime bigger than endTime");
        }

        return new AssociateMessageCreator().fromForwardMessages(list, startTime, endTime, title, summary, entityType);
    }

    /**
     * 创建关联消息
     *
     * @param src 序列化后的消息字符串
     * @return creator
     * @throws IMException
     */
    public static IMessageCreator createAssociateMessage(String src) throws IMException {
        // Builds the message from a string that was serialized earlier, without the list checks of
        // the other overload.
        return new AssociateMessageCreator().fromSerializedString(src);
    }

    /**
     * 创建表情消息
     *
     * @param thumbSrc     缩略图http完整地址
     * @param originalSrc  原图http完整地址
     * @param thumbMime    缩略图片类型
     * @param originalMime 原图图片类型
     * @param summary      表情描述
     * @param thumbWidth   缩略图宽度
     * @param thumbHeight  缩略图高度
     * @param forwardable  是否可转发
     * @return creator
     * @throws IMException
     */
    public static IMessageCreator createSmileyMessage(String thumbSrc, String originalSrc, String thumbMime, String originalMime,
                                                      String summary, int thumbWidth, int thumbHeight, boolean forwardable) throws IMException {
        // Both sources are expected to be full http addresses. The width and height describe only
        // the thumbnail.
        return new SmileyMessageCreator().fromSrc(thumbSrc, originalSrc, thumbMime, originalMime, summary, thumbWidth, thumbHeight, forwardable);
    }
}
