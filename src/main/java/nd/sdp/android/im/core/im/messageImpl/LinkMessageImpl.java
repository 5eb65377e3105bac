/*
 * Holds a shared link: a URL, a PC URL, a title, a summary, a source and an optional preview
 * picture, all excluded from persistence by @Transient. newInstance fills these fields, records
 * the picture's local path as the message file path, and packs the message. A picture whose URL is
 * still empty is returned as the upload file; once it has a URL there is nothing to upload.
 * getDisplayText prefers the title, then the summary.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * 功能:链接消息
 */
public class LinkMessageImpl extends BaseTransmitMessageImpl  implements ILinkMessage {

    @Transient
    private String mUrl;
    @Transient
    private String mPcUrl;
    @Transient
    private String mTitle;
    @Transient
    private IPictureFile mPictureFile;
    @Transient
    private String mSummary;
    @Transient
    private String mFrom;

    public LinkMessageImpl(){
        this.contentType = ContentType.LINK.getStringValue();
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public void setPictureFile(IPictureFile pictureFile) {
        this.mPictureFile = pictureFile;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public IPictureFile getPictureFile() {
        return mPictureFile;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    @Override
    public SDPFileImpl getUploadFile() {
        // Returns null when there is no picture or when the picture already has a URL. The cast
        // requires the picture object to be an SDPFileImpl.
        if (null != mPictureFile && TextUtils.isEmpty(mPictureFile.getUrl())){
            return (SDPFileImpl) mPictureFile;
        }
        return null ;
    }

    @Override
    public String getDisplayText() {
        // An empty title falls through to the summary. If both are empty the result is "", never
        // null.
        if (!TextUtils.isEmpty(getTitle())) {
            return getTitle();
        } else if (!TextUtils.isEmpty(getSummary())) {
            return getSummary();
        } else {
            return "";
        }
    }

    @Override
    public String getPcUrl() {
        return mPcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.mPcUrl = pcUrl;
    }

    /**
     * Returns null rather than throwing when url is empty. pcUrl, img, title, summary and from may
     * each be null.
     */
    public static SDPMessageImpl newInstance(String url, String pcUrl, IPictureFile img,
                                                  String title, String summary, String from){
        if(TextUtils.isEmpty(url)){
            return  null;
        }
        LinkMessageImpl linkMessage = new LinkMessageImpl();
        linkMessage.setUrl(url);
        linkMessage.setPcUrl(pcUrl);
        linkMessage.setPictureFile(img);
        linkMessage.setTitle(title);
        linkMessage.setSummary(summary);
        linkMessage.setFrom(from);
        if(null != img) {
            linkMessage.setFilePath(img.getPath());
        }
        // Packing comes after every field and the file path are set, so the packed body reflects
        // them all.
        linkMessage.packMessage();
        linkMessage.setRead(true);
        return linkMessage;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof LinkMessageImpl) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
