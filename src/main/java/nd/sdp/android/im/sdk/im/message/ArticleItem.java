/*
 * Holds one article entry that an XML mapper fills from the field annotations. Title, summary,
 * subtitle and a url-encoded link come from the item element, and the remaining fields come from
 * the attributes of its img element. getImg turns those image attributes into a picture file
 * object.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import java.io.Serializable;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

@XmlSerializable(root = "item")
public class ArticleItem implements Serializable {
    static final String ITEM = "item";

    /**
     * These are instance fields, but they are final and set from literals, so they are
     * compile-time constants and can serve as annotation values below.
     */
    private final String TITLE = "title";
    private final String SUMMARY = "summary";
    private final String SUBTITLE = "subtitle";
    private final String IMG = "img";
    private final String HREF = "data-href";

    private final String NAME_SRC = "src";
    private final String NAME_MIME = "mime";
    private final String NAME_WIDTH = "width";
    private final String NAME_HEIGHT = "height";
    private final String NAME_SIZE = "size";
    private final String NAME_ALT = "alt";
    private final String NAME_MD5 = "md5";
    private PictureFileImpl mPictureFile;

    @XmlAttribute(tag = TITLE, parent = ITEM)
    public String title;
    @XmlAttribute(tag = SUMMARY, parent = ITEM)
    public String summary;
    @XmlAttribute(tag = SUBTITLE, parent = ITEM)
    public String subTitle;
    /**
     * The link is read from the data-href attribute of the item element itself rather than from a
     * child tag, and it is marked for url encoding.
     */
    @XmlAttribute(tag = ITEM, parent = ITEM, name = HREF, isUrlEncode = true)
    public String href;

    /**
     * Image attributes stay private, so callers reach them only through getImg.
     */
    @XmlAttribute(tag = IMG, parent = "img", name = NAME_SRC)
    private String mSrc;
    @XmlAttribute(tag = IMG, parent = "img", name = NAME_MIME)
    private String mMime;
    @XmlAttribute(tag = IMG, parent = "img", name = NAME_WIDTH)
    private int mWidth;

    @XmlAttribute(tag = IMG, parent = "img", name = NAME_HEIGHT)
    private int mHeight;
    @XmlAttribute(tag = IMG, parent = "img", name = NAME_SIZE)
    private long mSize;
    @XmlAttribute(tag = IMG, parent = IMG, name = NAME_ALT)
    private String mAlt;

    @XmlAttribute(tag = IMG, parent = IMG, name = NAME_MD5)
    private String mMd5;


    public ArticleItem() {

    }

    @NonNull
    public IPictureFile getImg() {
        // The picture object is built on the first call and then cached, so later changes to the
        // image fields never reach it. The alt attribute becomes the file name.
        if (mPictureFile == null) {
            mPictureFile = new PictureFileImpl();
            mPictureFile.setHeight(mHeight);
            mPictureFile.setWidth(mWidth);
            mPictureFile.setUrl(mSrc);
            mPictureFile.setFilesize(mSize);
            mPictureFile.setMd5(mMd5);
            mPictureFile.setMimeType(mMime);
            mPictureFile.setName(mAlt);
        }
        return mPictureFile;
    }

}
