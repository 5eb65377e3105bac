// Stand-in for the vendor's content service client (CS; it cannot be had): the download URL of a stored file by
// its dentry id, in one of the sizes CS scales images to. The vendor-server stand-in serves these URLs.
package com.nd.smartcan.content;

public class CsManager {

    static final String DOWNLOAD = "http://cs.sdp.example/v0.1/download?dentryId=";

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

    public static String getDownCsUrlByRangeDen(String dentryId) {
        return DOWNLOAD + dentryId;
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return DOWNLOAD + dentryId + "&size=" + size.getSize();
    }
}
