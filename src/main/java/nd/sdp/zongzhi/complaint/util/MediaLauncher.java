package nd.sdp.zongzhi.complaint.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.audiorecorder.view.AudioRecordDialog;
import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * An helper class for launcher audio/video record or pick photos.
 */
public final class MediaLauncher {

    /**
     * An audio record listener interface for callback.
     */
    public interface AudioRecordListener {

        /**
         * Exceptions thrown here are caught and printed by recordAudio, so they never reach the
         * dialog.
         */
        void onAudioRecorded(AudioInfo info);
    }

    /**
     * Configure the photo picker for start.
     */
    public static final class PhotoPickConfig {

        /**
         * The builder is kept and built again on each selectPhoto call. Changes made after one
         * launch apply to the next.
         */
        private final PickerConfig.Builder pickerBuilder;

        /**
         * Exactly one of activity and fragment is set, depending on the constructor used.
         */
        private final Activity activity;
        private final Fragment fragment;

        public PhotoPickConfig(Activity activity) {
            this.fragment = null;
            this.activity = activity;
            // Defaults: pictures only, with the camera entry shown and the original-size option
            // offered but unchecked.
            pickerBuilder = new PickerConfig.Builder()
                    .setVideo(false)
                    .setShowCamera(true)
                    .setNeedOriginal(true)
                    .setSelectImagesOriginal(false);
        }

        public PhotoPickConfig(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
            pickerBuilder = new PickerConfig.Builder()
                    .setVideo(false)
                    .setShowCamera(true)
                    .setNeedOriginal(true)
                    .setSelectImagesOriginal(false);
        }

        public PhotoPickConfig withChooseImages(List<String> images) {
            // A null or empty list leaves the builder's selection unchanged. Null or empty entries
            // are dropped.
            if (images != null && images.size() > 0) {
                ArrayList<String> chooses = new ArrayList<>();
                for (String image : images) {
                    if (!TextUtils.isEmpty(image)) {
                        chooses.add(image);
                    }
                }
                pickerBuilder.setChooseImages(chooses);
            }

            return this;
        }

        public PhotoPickConfig withDoneTextRes(int res) {
            // Values of zero or less are ignored, so the picker keeps its own default.
            if (res > 0) {
                pickerBuilder.setDoneTextRes(res);
            }

            return this;
        }

        public PhotoPickConfig withMaxCount(int count) {
            if (count > 0) {
                pickerBuilder.setMaxCount(count);
            }

            return this;
        }
    }

    /**
     * Configure the video record for start.
     */
    public static final class VideoRecordConfig {

        private final RecorderOption option;
        /**
         * Stays null unless withVideoInfo is given a non-null value.
         */
        private com.nd.android.social.mediaRecorder.bean.VideoInfo videoInfo;

        private final Activity activity;

        public VideoRecordConfig(Activity activity) {
            // Defaults to 480 by 320.
            this(activity, 480, 320);
        }

        public VideoRecordConfig(Activity activity, int wide, int high) {
            this.activity = activity;
            option = new RecorderOption(wide, high);
        }

        public VideoRecordConfig withVideoInfo(com.nd.android.social.mediaRecorder.bean.VideoInfo videoInfo) {
            if (videoInfo != null) {
                this.videoInfo = videoInfo;
            }

            return this;
        }

        public VideoRecordConfig withMinDuration(int duration) {
            // Durations of zero or less are ignored, so the RecorderOption default stays.
            if (duration > 0) {
                option.setMinVideoDuration(duration);
            }

            return this;
        }

        public VideoRecordConfig withMaxDuration(int duration) {
            if (duration > 0) {
                option.setMaxVideoDuration(duration);
            }

            return this;
        }

    }

    /**
     * Configure the audio record for start.
     */
    public static final class AudioRecordConfig {

        /**
         * Zero means unset, and recordAudio then leaves the dialog's own limit in place.
         */
        private int maxDuration;
        private AudioInfo audioInfo;
        private AudioRecordListener listener;

        private final Activity activity;
        private final Fragment fragment;

        public AudioRecordConfig(Activity activity) {
            this.fragment = null;
            this.activity = activity;
        }

        public AudioRecordConfig(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public AudioRecordConfig withMaxDuration(int duration) {
            if (duration > 0) {
                maxDuration = duration;
            }

            return this;
        }

        public AudioRecordConfig withAudioInfo(AudioInfo audioInfo) {
            // Null is ignored and the earlier value is kept. withListener follows the same rule.
            if (audioInfo != null) {
                this.audioInfo = audioInfo;
            }

            return this;
        }

        public AudioRecordConfig withListener(AudioRecordListener listener) {
            if (listener != null) {
                this.listener = listener;
            }

            return this;
        }
    }

    /**
     * Select photos with specified config.
     *
     * @param config  the configuration to start
     */
    public static void selectPhoto(PhotoPickConfig config) {
        // Default request code for photos. onActivityResult must match it.
        selectPhoto(config, 51712);
    }

    /**
     * Select photos with specified config and request code.
     *
     * @param config       the configuration to start
     * @param requestCode  the request code to start
     */
    public static void selectPhoto(PhotoPickConfig config, int requestCode) {
        // Negative request codes are rejected without notice. When both targets are null, nothing
        // starts.
        if (config != null && requestCode > -1) {
            if (config.activity != null) {
                PhotoPickerActivity.startWithConfig(config.activity,
                        requestCode, config.pickerBuilder.build());
            } else if (config.fragment != null) {
                PhotoPickerActivity.startWithConfig(config.fragment,
                        requestCode, config.pickerBuilder.build());
            }
        }
    }

    /**
     * Record video with specified config.
     *
     * @param config  the configuration to start
     */
    public static void recordVideo(VideoRecordConfig config) {
        // Default request code for video, kept distinct from the photo code.
        recordVideo(config, 51714);
    }

    /**
     * Record video with specified config and request code.
     *
     * @param config       the configuration to start
     * @param requestCode  the request code to start
     */
    public static void recordVideo(VideoRecordConfig config, int requestCode) {
        if (config != null && requestCode > -1) {
            // The activity is passed on as given.
            MediaRecorderFactory.toRecordVideoActivity(config.activity, config.option, config.videoInfo, requestCode);
        }
    }

    /**
     * Audio recorder quick entry
     *
     * @param config  configuration to record audio
     */
    public static void recordAudio(final AudioRecordConfig config) {
        if (config != null) {
            AudioRecordDialog rd = null;
            if (config.activity != null) {
                rd = new AudioRecordDialog(config.activity);
            } else if (config.fragment != null) {
                // Uses the fragment's current activity, which is null while the fragment is
                // detached.
                rd = new AudioRecordDialog(config.fragment.getActivity());
            }

            if (rd != null) {
                if (config.maxDuration > 0) {
                    rd.setMaxAudioDuration(config.maxDuration);
                }

                if (config.listener != null) {
                    rd.setOnRecordDialogResultListener(new AudioRecordDialog.IOnRecordDialogResultListener() {
                        @Override
                        public void onRecordDialogResult(AudioInfo info) {
                            // Listener exceptions are caught here so they do not propagate into
                            // the dialog.
                            try {
                                config.listener.onAudioRecorded(info);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                // audioInfo is null unless withAudioInfo was given one.
                rd.show(config.audioInfo);
            }
        }
    }

    /**
     * Preview the video file.
     *
     * @param activity  An FragmentActivity for callback.
     * @param media     A media video must be a file could resolved or a remote http file.
     */
    public static void previewVideo(FragmentActivity activity, String media) {
        if (!TextUtils.isEmpty(media) && activity != null) {
            // A single-item list, opened at index 0.
            List<Info> previewImagePathList = new ArrayList<>();
            if (previewImagePathList.add(
                    VideoInfo.newBuilder().videoUrl(resolvePath(activity, media)).build()
                )) {
                PhotoViewPagerManager.startView(activity, null, previewImagePathList, 0, null);
            }
        }
    }

    /**
     * Get a file path from a Uri by querying its _data column.
     *
     * @param activity  A context whose content resolver is asked.
     * @param uri       The Uri to query.
     */
    private static String getDataColumn(Context activity, Uri uri) {
        // Returns null when the query yields no cursor or no row.
        String dataPath = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {"_data"}, null, null, null);
        try {
            if (cursor != null) {
                final int column_index = cursor.getColumnIndexOrThrow("_data");
                if(column_index > -1 && cursor.moveToFirst()) {
                    dataPath = cursor.getString(column_index);
                }
            }
        } finally {
            // The cursor is closed even if the column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataPath;
    }

    /**
     * Parse the path and returns available uri which decorated with it's URI scheme.
     * Http paths are returned as they are, content uris are resolved to their file path,
     * anything else is treated as a file.
     *
     * @param activity  a context used to query content uris
     * @param path      a path to parse
     * @return a decorated uri
     */
    public static String resolvePath(Context activity, String path) {
        // path must be non-null. Anything starting with "http", including "https", is returned
        // unchanged.
        if (!path.toLowerCase().startsWith("http")) {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    path = ImageDownloader.Scheme.FILE.wrap(uri.getPath());
                } else if ("content".equals(scheme.toLowerCase())) {
                    // Content uris are resolved through the _data column. A null or empty result
                    // makes the whole method return null.
                    path = getDataColumn(activity, uri);
                    if (!TextUtils.isEmpty(path)) {
                        path = ImageDownloader.Scheme.FILE.wrap(path);
                    } else {
                        path = null;
                    }
                } else {
                    // Other schemes keep only their path part and are rewrapped as file uris.
                    path = ImageDownloader.Scheme.FILE.wrap(uri.getPath());
                }
            } else {
                path = null;
            }
        }

        return path;
    }
}
