package nd.sdp.zongzhi.complaint.util;

import android.util.Log;

import java.io.File;

import nd.sdp.common.leaf.core.init.LeafCoreInitializer;

public class PicPathProvider {
    static final String TAG = PicPathProvider.class.getSimpleName();
    /**
     * Built once when the class loads, from the root directory at that moment. The trailing
     * separator lets newPicPath append a file name directly.
     */
    private final static String picDir = LeafCoreInitializer.getRootDir() + File.separator + "zzvoice" +
            File.separator + "pic" + File.separator;

    /**
     * 单例对象实例
     */
    private static final PicPathProvider INSTANCE = new PicPathProvider();

    /**
     * Creates the zzvoice and pic directories under the storage root if they are missing.
     */
    private PicPathProvider() {
        // Failures here are only logged. The instance is still created, so later paths may point
        // at a directory that does not exist.
        File mm = new File(LeafCoreInitializer.getRootDir() + File.separator + "zzvoice");
        if (!mm.exists()) {
            if (!mm.mkdir()) {
                Log.e(TAG, "mkdir mm in SD card error.");
            }
        } else if (!mm.isDirectory()) {
            Log.e(TAG, "mm is not dir in SD card.");
        }
        // This must run after zzvoice is created, because mkdir does not create parent
        // directories.
        File pic = new File(LeafCoreInitializer.getRootDir() + File.separator + "zzvoice" + File.separator +
                "pic");
        if (!pic.exists()) {
            if (!pic.mkdir()) {
                Log.e(TAG, "mkdir pic in SD card error.");
            }
        } else if (!pic.isDirectory()) {
            Log.e(TAG, "pic is not dir in SD card.");
        }
    }

    /**
     * @return the single instance of this class
     */
    public static PicPathProvider getInstance() {
        return INSTANCE;
    }

    /**
     * gen a new pic file name with time stamp
     *
     * @return a new picture path
     */
    public String newPicPath() {
        // Two calls within the same millisecond get the same name.
        return picDir + System.currentTimeMillis() + "_PIC.jpg";
    }

}
