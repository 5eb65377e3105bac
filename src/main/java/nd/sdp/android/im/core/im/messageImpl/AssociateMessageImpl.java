/*
 * Bundles a list of forwarded child messages into one associate message that also has a title,
 * start and end time, summary, entity type, rid and an optional cover image, all mapped to XML
 * except the list. The list travels as JSON in the extra-value map under KEY_MESSAGE_LIST:
 * packMessage writes it and unpackMessage reads it back. newInstance copies each child's send
 * content, time, conversation, id and sender into its ForwardMessage. It takes the first picture
 * or video thumbnail as the cover, and marks every child with an uploadable file, other than GIF
 * smileys, as pending. Uploads then go one at a time: getUploadFile gives the first pending
 * child's file, doSuccssOnSub (called from the base onSuccess) marks that child done, and
 * isUploadSuccess reports whether any child is still pending.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.conversation.IMSDKConversationUtils;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.cloneUtils.ObjectCloner;
import nd.sdp.android.im.core.utils.cloneUtils.annotation.Clonable;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

/**
 * 
 * @ClassName AssociateMessageImpl
 * @Description 关联消息 实现类
 *
 */
@XmlSerializable(root = AssociateMessageImpl.ROOT)
public class AssociateMessageImpl extends BaseTransmitMessageImpl implements ICSFileUploadListener, IAssociateMessage {

    /**
     * 关联消息自定义对象
     */
    static final String KEY_MESSAGE_LIST = "AssociateMessageImpl_resource";

    /**
     * 系统 ：关联消息 标记
     */
    static final String ROOT = "associate";

    private static final String TITLE = "title";
    private static final String START_TIME = "start-time";
    private static final String END_TIME = "end-time";

    private static final String RID = "rid";
    private static final String IMG = "img";

    private static final String ENTITY_TYPE = "entity-type";
    private static final String SUMMARY = "summary";

    /**
     * 关联消息 图片资源
     */
    @Clonable
    @XmlObject(parent = ROOT, tag = IMG)
    private AssociateImg mImage;

    /**
     * 关联消息 标题
     */
    @Clonable
    @XmlAttribute(parent = ROOT, name = TITLE, tag = ROOT)
    private String mTitle;

    /**
     * 关联消息 开始时间
     */
    @Clonable
    @XmlAttribute(parent = ROOT, name = START_TIME, tag = ROOT)
    private long mStartTime;

    /**
     * 关联消息 结束时间
     */
    @Clonable
    @XmlAttribute(parent = ROOT, name = END_TIME, tag = ROOT)
    private long mEndTime;

    /**
     * 关联消息 ID
     */
    @Clonable
    @XmlAttribute(parent = ROOT, name = RID, tag = ROOT)
    private String mRid;

    /**
     * 关联消息 关联消息类型
     */
    @Clonable
    @XmlAttribute(parent = ROOT, name = ENTITY_TYPE, tag = ROOT)
    private int mEntityType;

    /**
     * 关联消息 摘要
     */
    @Clonable
    @XmlAttribute(parent = ROOT, tag = SUMMARY)
    private String mSummary;

    /**
     * 关联消息 消息列表
     */
    @Clonable
    private ForwardMessageList mMessageList;

    public AssociateMessageImpl() {
        this.contentType = ContentType.ASSOCIATE.getStringValue();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Walks the children in order and returns the file of the first one that has a file and is not
     * yet marked uploaded. Children without a message or file, or already done, are skipped. With
     * [text, picture done, video pending] the video's file is returned, and null means nothing is
     * left to upload.
     */
    @Override
    public SDPFileImpl getUploadFile() {
        if (mMessageList == null || ArrayUtils.isEmpty(mMessageList.messages)) {
            return null;
        }
        List<ForwardMessage> messageList = mMessageList.messages;
        SDPMessageImpl message;
        for (ForwardMessage msg : messageList) {
            message = (SDPMessageImpl) msg.getMessage();
            if (message == null) {
                continue;
            }
            SDPFileImpl uploadFile = message.getUploadFile();
            if (uploadFile != null && !msg.isUploadSuccess()) {
                return uploadFile;
            }
        }
        return null;
    }

    /**
     * Builds a new PictureFileImpl from the stored fields on every call. Changing the returned
     * object does not touch mImage, and newInstance's getImg() == null test only asks whether a
     * cover was set.
     */
    @Nullable
    @Override
    public IPictureFile getImg() {
        if (mImage == null) {
            return null;
        }
        PictureFileImpl pictureFileImpl = new PictureFileImpl();
        pictureFileImpl.setUrl(mImage.src);
        pictureFileImpl.setMimeType(mImage.mime);
        pictureFileImpl.setWidth(mImage.width);
        pictureFileImpl.setHeight(mImage.height);
        pictureFileImpl.setMd5(mImage.md5);
        return pictureFileImpl;
    }

    /**
     * A null argument leaves any existing cover in place rather than clearing it. The picture is
     * copied field by field into AssociateImg, the form that is XML-mapped and cloned.
     */
    public void setImg(IPictureFile pImg) {
        if (pImg == null) {
            return;
        }
        mImage = new AssociateImg();
        mImage.height = pImg.getHeight();
        mImage.width = pImg.getWidth();
        mImage.md5 = pImg.getMd5();
        mImage.src = pImg.getUrl();
        mImage.mime = pImg.getMimeType();
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public int getSourceEntityType() {
        return mEntityType;
    }

    public String getRid() {
        return mRid;
    }

    public void setRid(String mRid) {
        this.mRid = mRid;
    }

    /**
     * The parent unpacks first. If the extra value is missing or empty, mMessageList keeps
     * whatever it held. If JSON parsing fails, the error is only printed and mMessageList is left
     * unchanged, because readValue throws before the field is reassigned.
     */
    @Override
    public void unpackMessage(@NonNull SDPMessageImpl pSrcMessage) {
        super.unpackMessage(pSrcMessage);
        String messageListStr = pSrcMessage.getExtraValue(KEY_MESSAGE_LIST);
        if (TextUtils.isEmpty(messageListStr)) {
            return;
        }

        // getForwardMessages turns the parsed bean list into ForwardMessage objects, which replace
        // the whole list rather than adding to an old one.
        ObjectMapper mapper = new ObjectMapper();
        try {
            ForwardMessageBeanList msgList = mapper.readValue(messageListStr, ForwardMessageBeanList.class);
            mMessageList = new ForwardMessageList();
            mMessageList.messages.addAll(IMSDKConversationUtils.getForwardMessages(msgList, 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the parent has packed, the current list is serialized to JSON into the extra-value
     * map. When the list is null nothing is written, and a serialization error is only printed.
     */
    @Override
    public void packMessage() {
        super.packMessage();
        //更新关联消息自定义对象的列表
        if (mMessageList != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                String value = mapper.writeValueAsString(mMessageList);
                this.addToExtraValueMap(KEY_MESSAGE_LIST, value);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new container holding the same ForwardMessage objects. Adding to or removing from
     * the result leaves this message's list alone, but edits to the elements are shared. Returns
     * null when no list is set.
     */
    public ForwardMessageList getMessageList() {
        ForwardMessageList list = null;
        if (mMessageList != null) {
            list = new ForwardMessageList();
            for (ForwardMessage msg : mMessageList.messages) {
                list.messages.add(msg);
            }
        }
        return list;
    }

    /**
     * Null clears the list. Otherwise the elements are copied into a fresh container, so later
     * changes to the caller's container do not reach this message.
     */
    public void setMessageList(ForwardMessageList pMessageList) {
        if (pMessageList == null) {
            mMessageList = pMessageList;
            return;
        }
        mMessageList = new ForwardMessageList();
        mMessageList.messages.clear();
        mMessageList.messages.addAll(pMessageList.messages);
    }

    /**
     * The stored list holds the caller's ForwardMessage objects, and the loop below mutates those
     * same objects, so the caller sees the filled-in fields. Start and end time are stored as
     * given, without checks.
     */
    @NonNull
    public static AssociateMessageImpl newInstance(@NonNull List<ForwardMessage> pMessageList, long pStartTime, long pEndTime, String pTitle, String
            pSummary, int pEntityType) {
        AssociateMessageImpl message = new AssociateMessageImpl();
        message.mMessageList = new ForwardMessageList();
        message.mMessageList.messages.addAll(pMessageList);

        message.mStartTime = pStartTime;
        message.mEndTime = pEndTime;
        message.mTitle = pTitle;
        message.mSummary = pSummary;
        message.mEntityType = pEntityType;

        SDPFileImpl uploadFile;
        SDPMessageImpl sdpMessage;
        for (ForwardMessage msg : pMessageList) {
            sdpMessage = (SDPMessageImpl) msg.getMessage();
            if (sdpMessage == null) {
                continue;
            }

            // Read before the metadata copy. For a BaseTransmitMessageImpl child, getSendContent
            // packs the child before returning its content.
            uploadFile = sdpMessage.getUploadFile();

            //构建ForwardMessage数据结构
            msg.setContent(sdpMessage.getSendContent());
            msg.setTime(sdpMessage.getTime());
            msg.setConversationId(sdpMessage.getConversationId());
            msg.setMsgId(sdpMessage.getMsgId());
            msg.setSender(sdpMessage.getSender());

            if (uploadFile != null) {
                // 取第一个带图片或视频的子消息作为关联消息的图片
                if (message.getImg() == null) {
                    // A picture child becomes the cover directly. A video child supplies its
                    // thumbnail, which relies on a VideoFileImpl always belonging to a
                    // VideoMessageImpl. Other file types, such as audio, never set a cover, so the
                    // next picture or video can still supply one.
                    if (uploadFile instanceof PictureFileImpl) {
                        message.setImg((IPictureFile) uploadFile);
                    } else if (uploadFile instanceof VideoFileImpl) {
                        message.setImg(((VideoMessageImpl) sdpMessage).getThumb());
                    }
                }
                // A GIF smiley (which may also be the cover image) is never uploaded, so continue
                // skips the rest of the loop body and its entry is not marked pending.
                if (uploadFile instanceof PictureFileImpl && ((PictureFileImpl) uploadFile).isGifSmiley()) {
                    continue;
                }
                // Every other child with a file is marked pending. getUploadFile and
                // isUploadSuccess use this flag to step through the uploads one at a time.
                msg.setIsUploadSuccess(false);
            }

            msg.setContent(sdpMessage.getSendContent());
        }

        return message;
    }

    /**
     * ObjectCloner produces the copy, and the cast means the clone must come back as an
     * AssociateMessageImpl.
     */
    @NonNull
    public static AssociateMessageImpl clone(@NonNull IAssociateMessage pSrcMessage) {
        AssociateMessageImpl newMessage = (AssociateMessageImpl) ObjectCloner.clone(pSrcMessage);
        return newMessage;
    }

    /**
     * runs packMessage only when rawMessage is empty, before reading it; a non-empty raw message
     * is returned as stored without repacking.
     */
    @Override
    public String getRawMessage() {
        if (TextUtils.isEmpty(rawMessage)) {
            packMessage();
        }
        return rawMessage;
    }

    /**
     * Marks only the first child that has a file and is still pending, the same one getUploadFile
     * just returned. With [picture pending, video pending], one success gives [done, pending], and
     * the next getUploadFile returns the video's file.
     */
    @Override
    protected void doSuccssOnSub() {
        if (mMessageList != null && !ArrayUtils.isEmpty(mMessageList.messages)) {
            List<ForwardMessage> messageList = mMessageList.messages;
            SDPMessageImpl message;
            for (ForwardMessage msg : messageList) {
                message = (SDPMessageImpl) msg.getMessage();
                if (message != null) {
                    SDPFileImpl file = message.getUploadFile();
                    if (file != null) {
                        if (!msg.isUploadSuccess()) {
                            msg.setIsUploadSuccess(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty list counts as fully uploaded. Otherwise every child's flag is checked,
     * including children without a file, and a single pending child makes the result false.
     */
    @Override
    public boolean isUploadSuccess() {
        if (mMessageList == null || ArrayUtils.isEmpty(mMessageList.messages)) {
            return true;
        }
        List<ForwardMessage> messages = mMessageList.messages;
        for (ForwardMessage msg : messages) {
            if (!msg.isUploadSuccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the cover picture as plain fields that are mapped to attributes of the img element and
     * can be Java-serialized.
     */
    @XmlSerializable(root = IMG)
    public static final class AssociateImg implements Serializable {
        static final String SRC = "src", MIME = "mime", WIDTH = "width", HEIGHT = "height", MD5 = "md5";

        @XmlAttribute(parent = IMG, name = SRC, tag = IMG)
        public String src;

        @XmlAttribute(parent = IMG, name = MIME, tag = IMG)
        public String mime;

        @XmlAttribute(parent = IMG, name = WIDTH, tag = IMG)
        public int width;

        @XmlAttribute(parent = IMG, name = HEIGHT, tag = IMG)
        public int height;

        @XmlAttribute(parent = IMG, name = MD5, tag = IMG)
        public String md5;
    }
}
