/*
 * A merged-forward message: title, time range, image, summary and the source entity type.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 关联（合并转发）消息
 */
public interface IAssociateMessage extends ISDPMessage {
    String getTitle();

    long getStartTime();

    long getEndTime();

    IPictureFile getImg();

    String getSummary();

    int getSourceEntityType();
}
