/*
 * Keeps the picture-key save point, but no table is created and saving always returns false.
 */
package nd.sdp.android.im.core.orm.messageDb;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 图片索引表：图片浏览用的索引，本SDK不建此表，不做保存
 */
public final class PictureKeyTableOperator {
    private PictureKeyTableOperator() {
    }

    public static boolean savePictureKey(SDPMessageImpl message) {
        return false;
    }
}
