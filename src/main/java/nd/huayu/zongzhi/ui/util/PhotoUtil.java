/*
 * Helpers for post photos. genFilePath supplies a fresh path, and takePhoto asks the camera to
 * write to that path. pickAlbum opens the gallery. Both start activities for a result under their
 * request codes and cast the context to Activity, so they need an Activity. getRealFilePath turns
 * the returned URI into a path, and getImage decodes that file into compressed bytes.
 */
package nd.huayu.zongzhi.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import nd.sdp.zongzhi.complaint.util.MediaLauncher;
import nd.sdp.zongzhi.complaint.util.PicPathProvider;

/**
 * Photos of a post: where a new one is kept, taking one (4081), picking one from the album (4082), and the scaled
 * JPEG bytes that are uploaded.
 */
public class PhotoUtil {
    public static final int REQUEST_TAKE_PHOTO = 4081;
    public static final int REQUEST_PICK_ALBUM = 4082;
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 80;

    private static final PhotoUtil INSTANCE = new PhotoUtil();

    public static PhotoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A new picture path in the app's picture folder.
     */
    public String genFilePath() {
        return PicPathProvider.getInstance().newPicPath();
    }

    public void takePhoto(Context context, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this file instead of returning a thumbnail in
        // the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        ((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void pickAlbum(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_ALBUM);
    }

    /**
     * The file path of a file or content URI (or of a bare path); an http URL is given back as it is.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String path = MediaLauncher.resolvePath(context, uri.toString());
        return ImageDownloader.Scheme.ofUri(path) == ImageDownloader.Scheme.FILE ? ImageDownloader.Scheme.FILE.crop(path) : path;
    }

    /**
     * The photo as JPEG, its longest side scaled down to MAX_SIDE.
     */
    public static ByteArrayOutputStream getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves the longest side at least
        // MAX_SIDE. E.g. for 5000 px: 5000/2 = 2500 ≥ 1280 gives 2, then 5000/4 = 1250 < 1280
        // stops, so about 2500 px is decoded.
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded yields null here, which is reported as an
        // IllegalArgumentException.
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The subsampled image is then scaled exactly: continuing the example, 2500 px gives scale
        // 0.512 and a longest side of 1280, with the other side rounded in proportion.
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out;
    }

    /**
     * The last part of the path, with its extension.
     */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
