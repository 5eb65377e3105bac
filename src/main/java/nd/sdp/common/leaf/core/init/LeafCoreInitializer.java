/*
 * Keeps the application context and the root folder under which files are stored. init must run
 * first, because both fields stay null until then.
 */
package nd.sdp.common.leaf.core.init;

import android.content.Context;

import java.io.File;

/**
 * Keeps the application context and the root folder that the components store their files under.
 */
public class LeafCoreInitializer {

    static Context appContext;
    static String rootDir;

    public static void init(Context context) {
        // The application context is kept rather than the one passed in, so an activity is not
        // held by a static field.
        appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        rootDir = dir.getAbsolutePath();
    }

    /** The root folder, without a trailing separator; null before init. */
    public static String getRootDir() {
        return rootDir;
    }
}
