/*
 * A bean for one group file upload session: the UUID and path satisfy ISession, while file_path
 * and video_path hold separate locations for files and videos. Jackson derives property names from
 * the underscored getters, so they match those field names; GroupFileSession extends it.
 */
package nd.sdp.android.im.contact.group;

import java.util.UUID;

import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * 群文件上传会话：会话id与文件、视频的存放路径
 */
public class GroupSession implements ISession {
    private UUID session;
    private String path;
    private String file_path;
    private String video_path;

    @Override
    public UUID getSession() {
        return session;
    }

    public void setSession(UUID session) {
        this.session = session;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
