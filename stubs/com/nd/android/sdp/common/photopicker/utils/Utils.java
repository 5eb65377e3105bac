// Stand-in for the vendor photo picker's helpers (com.nd.android.sdp.common.photopicker), which cannot be had: a
// picture is scaled to at most 1280 px on its longest side and written as JPEG.
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class Utils {

    static final int MAX_SIDE = 1280;

    public static void scaleImage(Context context, String src, String dst) throws ScaleException {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            throw new ScaleException("not a picture: " + src, null);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new ScaleException(e.getMessage(), e);
        }
    }
}
