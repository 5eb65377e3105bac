/*
 * A link message: mobile and PC urls, title, picture, summary, source and display text.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 链接消息
 */
public interface ILinkMessage extends ISDPMessage {
    String getUrl();

    String getPcUrl();

    String getTitle();

    IPictureFile getPictureFile();

    String getSummary();

    String getFrom();

    String getDisplayText();
}
