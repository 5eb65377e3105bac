/*
 * Describes a smiley sticker message: a thumbnail and an original image given by URL, their MIME
 * types, the thumbnail's pixel dimensions, a forwardable flag and a summary. @XmlAttribute
 * annotations map the fields onto an XML body rooted at "smiley". The thumbnail fields go under
 * the "thumb" tag, the original fields under "original", and the flag and summary on the root
 * itself; both src values are URL-encoded. newInstance checks its inputs before filling the
 * fields, and the getters return them unchanged.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

/**
 * 功能:SMILEY实现类
 */
@XmlSerializable(root = SmileyMessageImpl.ROOT)
public class SmileyMessageImpl extends SDPMessageImpl implements ISmileyMessage {

    /**
     * Used both by the class annotation and by every field annotation as the XML root and parent
     * name. It is package-private so the annotation on the class declaration can refer to it.
     */
    final static String ROOT = "smiley";

    /**
     * The tag names group attributes. The same attribute names, src and mime, are declared for
     * both the thumbnail and the original image and are told apart only by these tags.
     */
    private final String THUMB = "thumb";
    private final String ORIGINAL = "original";



    private final String NAME_SRC = "src";
    private final String NAME_MIME = "mime";
    private final String NAME_WIDTH = "width";
    private final String NAME_HEIGHT = "height";
    private final String FORWARDABLE = "forwardable";
    private final String SUMMARY = "summary";

    /**
     * URL-encoded when written to XML, as is the original image's src.
     */
    @XmlAttribute(name = NAME_SRC, parent = ROOT, isUrlEncode = true,tag =THUMB)
    private String mThumbSrc;
    @XmlAttribute(name = NAME_MIME, parent = ROOT,tag =THUMB)
   private String mThumbMime;
    @XmlAttribute(name = NAME_WIDTH, parent = ROOT,tag =THUMB)
   private int mThumbWidth;
    @XmlAttribute(name = NAME_HEIGHT, parent = ROOT,tag =THUMB)
   private int mThumbHeight;
    @XmlAttribute(name = NAME_SRC, parent = ROOT, isUrlEncode = true,tag =ORIGINAL)
    private String mOriginalSrc;
    @XmlAttribute(name = NAME_MIME, parent = ROOT,tag =ORIGINAL)
    private String  mOriginalMime;
    /**
     * Stays false unless newInstance sets it.
     */
    @XmlAttribute(name = FORWARDABLE, parent = ROOT,tag =ROOT)
    private boolean  mForwardable = false;
    @XmlAttribute(name = SUMMARY, parent = ROOT,tag =ROOT)
   private String mSummary;

    public SmileyMessageImpl(){
        super();
        this.contentType = ContentType.SMILEY.getStringValue();
    }

    /**
     * 创建Smiley Message对象
     *
     * @param thumbSrc      缩略图文件URL
     * @param originalSrc   原图文件URL
     * @param thumbMime     缩略图MIME
     * @param originalMime  原图MIME
     * @param summary       标签名
     * @param thumbWidth    缩略图像素宽
     * @param thumbHeight   缩略图像素高
     * @param forwardable   是否允许转发
     * @return SmileyMessage对象
     * @throws IMException
     */
    public static SmileyMessageImpl newInstance(String thumbSrc, String originalSrc, String thumbMime, String originalMime, String summary,
                                            int thumbWidth, int thumbHeight, boolean forwardable)
            throws IMException {
        // Checks run in this order: both URLs, then both MIME types, then the thumbnail size; the
        // first failure throws. For example, a thumbWidth of 0 fails with the width or height
        // message even when every string is valid. The summary is never checked and may be null,
        // and the original image carries no dimensions.
        if (TextUtils.isEmpty(thumbSrc) || TextUtils.isEmpty(originalSrc)) {
            throw new IMException("smiley thumbSrc or originalSrc can't be null");
        }
        if (TextUtils.isEmpty(thumbMime) || TextUtils.isEmpty(originalMime)) {
            throw new IMException("smiley thumbMime or originalMime can't be null");
        }
        if (thumbWidth < 1 || thumbHeight < 1) {
            throw new IMException("smiley width or height can't be 0 or less ");
        }

        // The constructor has already set the SMILEY content type, so the factory only copies the
        // validated arguments into the annotated fields.
        SmileyMessageImpl smileyMessage = new SmileyMessageImpl();
        smileyMessage.mThumbWidth = thumbWidth;
        smileyMessage.mThumbHeight = thumbHeight;
        smileyMessage.mForwardable = forwardable;
        smileyMessage.mThumbSrc = thumbSrc;
        smileyMessage.mOriginalSrc = originalSrc;
        smileyMessage.mThumbMime = thumbMime;
        smileyMessage.mOriginalMime = originalMime;
        smileyMessage.mSummary = summary;
        return smileyMessage;
    }


    @Override
    public String getThumbSrc() {
        return mThumbSrc;
    }

    @Override
    public String getOriginalSrc() {
        return mOriginalSrc;
    }


    @Override
    public String getThumbMime() {
        return mThumbMime;
    }

    @Override
    public String getOriginalMime() {
        return mOriginalMime;
    }

    @Override
    public int getThumbWidth() {
        return mThumbWidth;
    }

    @Override
    public int getThumbHeight() {
        return mThumbHeight;
    }

    @Override
    public boolean isForwardable() {
        return mForwardable;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }
}
