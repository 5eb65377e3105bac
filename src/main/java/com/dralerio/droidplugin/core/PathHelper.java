/*
 * Builds the path of the plugin record folder inside the app's private files directory. The path
 * ends with a separator so file names can be appended directly.
 */
package com.dralerio.droidplugin.core;

import android.content.Context;

import java.io.File;

public class PathHelper {

    /** The folder of the plugin records, ending with a separator. */
    public static String getRecordDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "plugin_record" + File.separator;
    }
}
