// Stand-in for the vendor's content service client (CS), which cannot be had: the URLs at which the vendor-server
// stand-in serves a user's avatar (CsServer) and a stored file by its dentry id, in one of the sizes CS scales
// images to.
package com.nd.smartcan.content;

public class CsManager {

    public static final String HOST = "cs.sdp.example";
    static final String DOWNLOAD = "http://" + HOST + "/v0.1/download?dentryId=";

    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640), SIZE_960(960);

        private final int size;

        CS_FILE_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    /** The avatar URL of a user at the given size in pixels. */
    public static String getRealAvatar(long uid, String realm, int size) {
        return "http://" + HOST + "/v0.1/static/avatar/" + uid + "?size=" + size;
    }

    public static String getDownCsUrlByRangeDen(String dentryId) {
        return DOWNLOAD + dentryId;
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return DOWNLOAD + dentryId + "&size=" + size.getSize();
    }
}
