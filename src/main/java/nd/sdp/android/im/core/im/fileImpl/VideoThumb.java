/*
 * Thumbnail picture for a video. It behaves as a picture but takes the group session's video path
 * and reports VIDEO as its content type.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 视频缩略图，与视频上传到同一位置
 */
public class VideoThumb extends PictureFileImpl {

    @Override
    protected String getSessionPath(@NonNull GroupSession session) {
        return session.getVideo_path();
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.VIDEO;
    }
}
