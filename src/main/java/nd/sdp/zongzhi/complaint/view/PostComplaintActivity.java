/*
 * Lets a signed-in user compose and submit a complaint: up to 300 characters of text, a picked
 * location, two check-box flags and up to nine attachments (at most one video, at most one audio
 * clip, and pictures). Each attachment is uploaded as soon as it is chosen. It joins the shared
 * mediaList only after the upload succeeds, carrying the returned ReportAttachment, and
 * postComplaint later sends those attachments with the report. mediaList keeps the video first,
 * the audio next and pictures after, and PostImageAdapter draws it as a grid with a trailing add
 * tile. Results from the photo picker, video recorder, location page and photo preview come back
 * through onActivityResult, while recorded audio arrives through a listener. Leaving with unsaved
 * content asks for confirmation, and closeActivity runs on confirm because it listens for the
 * dialog's event name.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.common.leaf.core.utils.NetworkUtils;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.AccountHelper;
import nd.sdp.zongzhi.complaint.api.FileUploader;
import nd.sdp.zongzhi.complaint.api.ReportRepository;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;
import nd.sdp.zongzhi.complaint.model.ReportCategory;
import nd.sdp.zongzhi.complaint.model.ReportInfo;
import nd.sdp.zongzhi.complaint.util.ClickThrottle;
import nd.sdp.zongzhi.complaint.util.MediaLauncher;
import nd.sdp.zongzhi.complaint.util.PicPathProvider;
import nd.huayu.zongzhi.ui.view.photo.PreviewPhotoActivity;
import nd.sdp.zongzhi.complaint.widget.CommonConfirmDialog;
import nd.sdp.zongzhi.complaint.widget.LoadingDialog;
import nd.sdp.zongzhi.complaint.widget.NoScrollGridView;
import nd.sdp.zongzhi.complaint.widget.SimpleHeader;

import rx.Observable;
import rx.functions.Func2;
import rx.functions.FuncN;

public class PostComplaintActivity extends BaseRxActivity {
    EditText contentEdit;
    NoScrollGridView imageGrid;

    TextView addressText;

    /**
     * Reads mediaList directly, so every change to the list must be followed by
     * notifyDataSetChanged or refreshImageGrid for the grid to match.
     */
    PostImageAdapter adapter;
    CheckBox secretCheck;
    CheckBox publishCheck;

    /**
     * Taken from the launching intent and copied unchanged into ReportInfo.type on submit.
     */
    String reportCategoryType;
    /**
     * Ordered attachments: a video, when present, sits at index 0 and an audio clip right after
     * it, with pictures following. The adapter, the picker's max count and the preview index all
     * rely on this order. Nine is the cap enforced by the click handlers and the adapter.
     */
    List<PostMedia> mediaList = new ArrayList<>(9);
    /**
     * The location fields stay empty until the location page returns. postComplaint refuses to
     * submit while title is empty.
     */
    String latitude = "";
    String longitude = "";
    String address = "";
    String title = "";

    /**
     * Created during construction on the UI thread, so posted runnables run there too.
     */
    Handler handler = new Handler();
    /**
     * Despite its name, this holds the last measured visible window height. Zero means nothing has
     * been measured yet.
     */
    int keyboardHeight = 0;

    /**
     * Guests are sent to login and no screen opens. Otherwise only the category type travels to
     * the new activity, under the extra key that onCreate reads back.
     */
    public static void start(Context context, ReportCategory cat) {

        if (AccountHelper.goLoginIfGuest(context)) {
            return;
        }

        Intent intent = new Intent(context, PostComplaintActivity.class);
        intent.putExtra("report_category_type", cat.type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views are built, because it is only needed at submit time and the intent
        // does not change.
        reportCategoryType = getIntent().getStringExtra("report_category_type");

        setContentView(R.layout.complaint_activity_post);

        final View rootView = getWindow().getDecorView();

        LinearLayout editWrapper = findViewById(R.id.ll_edit_bg);
        contentEdit = findViewById(R.id.et_content);
        imageGrid = findViewById(R.id.gw_image);

        LinearLayout soundAddressLayout = findViewById(R.id.ll_sound_address);
        addressText = findViewById(R.id.tv_select_address);

        secretCheck = findViewById(R.id.is_secret);
        publishCheck = findViewById(R.id.is_publish);

        // add pic btn
        final Button addPicButton = findViewById(R.id.add_pic_btn);
        // add audio and video btn
        final Button addAudioButton = findViewById(R.id.add_audio_btn);
        final Button addVideoButton = findViewById(R.id.add_video_btn);

        final TextView lengthTipsView = findViewById(R.id.tv_content_max_length);
        // Starts at the full 300 characters remaining, matching an empty edit box; the text
        // watcher keeps it updated afterwards.
        lengthTipsView.setText(String.valueOf(300));

        adapter = new PostImageAdapter(this);
        adapter.notifyDataSetChanged();
        imageGrid.setAdapter(adapter);
        // Three columns over at most nine cells gives a grid of up to three rows.
        imageGrid.setNumColumns(3);

        SimpleHeader header = findViewById(R.id.header);
        header.setCenterText(R.string.complaint_post_head);
        header.setLeftButton(R.drawable.complaint_ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The submit button goes through the same tap throttle as the media buttons, so a quick
        // double tap cannot send two reports.
        header.setRightButton(0, getString(R.string.complaint_post_post), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicateTap()) {
                    postComplaint();
                }
            }
        });

        // The keyboard request is delayed 250 ms rather than made inside onCreate, giving the edit
        // box time to be attached to the window before showSoftInput is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEdit, 0);
            }
        }, 250);

        // One listener serves all five clickable areas and dispatches by view id. Every tap is
        // first filtered by ClickThrottle.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (!ClickThrottle.isDuplicateTap()) {
                    if (id == R.id.ll_sound_address) {
                        searchLocation();
                    } else if (id == R.id.add_pic_btn) {
                        selectMedia(0);
                    } else if (id == R.id.add_audio_btn) {
                        // With nine items and no audio there is no room for a new one. If an audio
                        // clip exists, a new recording replaces it, so the button stays usable
                        // even at nine. The keyboard is hidden before the recorder opens.
                        if (mediaList.size() == 9 && getAudioInfo() == null) {
                            Toast.makeText(PostComplaintActivity.this, R.string.complaint_cannot_add_more_file, Toast.LENGTH_SHORT).show();
                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                            selectMedia(2);
                        }
                    } else if (id == R.id.add_video_btn) {
                        // Same room check as for audio: re-recording replaces an existing video,
                        // so a full list only blocks a first video.
                        if (mediaList.size() == 9 && getVideoInfo() == null) {
                            Toast.makeText(PostComplaintActivity.this, R.string.complaint_cannot_add_more_file, Toast.LENGTH_SHORT).show();
                        } else {
                            selectMedia(1);
                        }
                    } else if (id == R.id.ll_edit_bg) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editWrapper, 0);
                    }
                }
            }
        };
        editWrapper.setOnClickListener(clickListener);
        soundAddressLayout.setOnClickListener(clickListener);
        addPicButton.setOnClickListener(clickListener);
        addAudioButton.setOnClickListener(clickListener);
        addVideoButton.setOnClickListener(clickListener);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are free. For example,
                // 280 characters shows 20, while 305 shows the plural "too long" message with 5,
                // rendered as HTML.
                int len = contentEdit.getText().toString().trim().length();
                if (len <= 300) {
                    lengthTipsView.setText(String.valueOf(300 - len));
                } else {
                    lengthTipsView.setText(Html.fromHtml(getResources().getQuantityString(R.plurals.complaint_edit_length_invalid,
                            len - 300, (len -  300))));
                }
            }
        });

        // Detects the soft keyboard from the visible window frame. visiViewHeight works out to
        // r.bottom; for example, a 1920 px root with the keyboard covering the lower part might
        // give 1100. The first callback only records the height. A drop of more than 200 px counts
        // as the keyboard opening and pins bar_linear to the bottom-left of its FrameLayout
        // parent, while a rise of more than 200 px counts as it closing and is only recorded.
        // Changes of 200 px or less are ignored and not stored.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                int visiViewHeight = screenHeight - heightDifference;

                if (keyboardHeight == 0) {
                    keyboardHeight = visiViewHeight;
                } else if (keyboardHeight != visiViewHeight) {
                    if (keyboardHeight - visiViewHeight > 200) {
                        Log.d("Keyboard Size show", "Size: " + heightDifference);
                        keyboardHeight = visiViewHeight;
                        View barLayout = findViewById(R.id.bar_linear);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        layoutParams.leftMargin = 0;
                        layoutParams.bottomMargin = 0;
                        barLayout.setLayoutParams(layoutParams);
                    } else if (visiViewHeight - keyboardHeight > 200) {
                        Log.d("Keyboard Size hide", "Size: " + heightDifference);
                        keyboardHeight = visiViewHeight;
                    }
                }
            }
        });

        // Registration lets closeActivity receive the "post_complaint_go_back" event. onDestroy
        // undoes it.
        EventBus2.register(this);
    }

    /**
     * Returns the picker paths of the pictures, in list order, not their upload paths. The picker
     * gets these as its current selection, and onActivityResult uses them to tell new picks from
     * old ones.
     */
    List<String> getPicturePaths() {
        List<String> pics = new ArrayList<>(9);
        for (PostMedia media : mediaList) {
            if ("picture".equals(media.mediaType)) {
                pics.add(media.path);
            }
        }
        return pics;
    }

    /**
     * Returns the first video entry's info, or null when there is no video; the callers compare
     * its size against new recordings.
     */
    VideoInfo getVideoInfo() {
        for (PostMedia media : mediaList) {
            if ("video".equals(media.mediaType)) {
                return media.videoInfo;
            }
        }
        return null;
    }

    /**
     * Removes every existing video entry, then puts the new one at the head, so the list holds at
     * most one video and keeps it at index 0. It is called only after a successful upload, with
     * the server's attachment.
     */
    PostMedia setVideoMedia(VideoInfo videoInfo, ReportAttachment fileInfo) {
        Iterator<PostMedia> iterator = mediaList.iterator();
        while (iterator.hasNext()) {
            if ("video".equals(iterator.next().mediaType)) {
                iterator.remove();
            }
        }
        PostMedia media = new PostMedia();
        media.mediaType = "video";
        media.videoInfo = videoInfo;
        media.fileInfo = fileInfo;

        if (mediaList.size() > 0 && "video".equals(mediaList.get(0).mediaType)) {
            mediaList.set(0, media);
        } else {
            mediaList.add(0, media);
        }
        return media;
    }

    AudioInfo getAudioInfo() {
        for (PostMedia media : mediaList) {
            if ("audio".equals(media.mediaType)) {
                return media.audioInfo;
            }
        }
        return null;
    }

    /**
     * Removes any previous audio entry before inserting the new one, so only one audio clip
     * exists. The recorder's duration is stored in the attachment divided by 1000, the same scale
     * the grid uses for its seconds label.
     */
    PostMedia setAudioMedia(AudioInfo audioInfo, ReportAttachment fileInfo) {
        Iterator<PostMedia> iterator = mediaList.iterator();
        while (iterator.hasNext()) {
            if ("audio".equals(iterator.next().mediaType)) {
                iterator.remove();
            }
        }
        PostMedia media = new PostMedia();
        media.mediaType = "audio";
        media.audioInfo = audioInfo;
        media.fileInfo = fileInfo;
        media.fileInfo.duration = audioInfo.getDuration() / 1000;
        // Audio goes right after a leading video, or first when there is none, which keeps the
        // video, audio, pictures order.
        if (mediaList.size() > 0 && "video".equals(mediaList.get(0).mediaType)) {
            if (mediaList.size() > 1 && "audio".equals(mediaList.get(1).mediaType)) {
                mediaList.set(1, media);
            } else {
                mediaList.add(1, media);
            }
        } else {
            mediaList.add(0, media);
        }
        return media;
    }

    /**
     * The type codes are 0 for pictures, 1 for video and 2 for audio, used by the click handlers
     * and the grid tiles.
     */
    void selectMedia(int type) {
        if (type == 0) {
            List<String> pics = getPicturePaths();
            // Non-picture items use up slots, so the picker may return only the rest. For example,
            // a video, an audio clip and 3 pictures give 9 - (5 - 3) = 7. Current pictures are
            // passed in preselected, so the picker returns the whole desired selection, not just
            // additions.
            int maxCount = 9 - (mediaList.size() - pics.size());
            MediaLauncher.PhotoPickConfig option = new MediaLauncher.PhotoPickConfig(this)
                    .withChooseImages(pics)
                    .withMaxCount(maxCount)
                    .withDoneTextRes(R.string.complaint_select_ok);
            MediaLauncher.selectPhoto(option);
        } else if (type == 1) {
            // Passing the current video lets the recorder show it. The result arrives in
            // onActivityResult rather than a listener.
            MediaLauncher.VideoRecordConfig option = new MediaLauncher.VideoRecordConfig(this)
                    .withVideoInfo(getVideoInfo())
                    .withMinDuration(3)
                    .withMaxDuration(60);
            MediaLauncher.recordVideo(option);
        } else if (type == 2) {
            // Audio comes back through this listener. A recording is uploaded only when it is
            // non-null, its size differs from the current clip's (0 when there is none), and its
            // duration is at least 3000 in the recorder's units. Anything else is dropped
            // silently.
            final MediaLauncher.AudioRecordConfig option = new MediaLauncher.AudioRecordConfig(this)
                    .withAudioInfo(getAudioInfo())
                    .withMaxDuration(180)
                    .withListener(new MediaLauncher.AudioRecordListener() {
                        @Override
                        public void onAudioRecorded(AudioInfo audioInfo) {
                            AudioInfo currentAudioInfo = getAudioInfo();
                            long currentAudioSize = 0;
                            if (currentAudioInfo != null) {
                                currentAudioSize = currentAudioInfo.getSize();
                            }
                            if (audioInfo != null && currentAudioSize != audioInfo.getSize() && audioInfo.getDuration() >= 3000) {
                                uploadMedia(null, audioInfo, null);
                            }
                        }
                    });
            MediaLauncher.recordAudio(option);
        }
    }

    /**
     * Opens the location search with an empty keyword. Request code 1 is what onActivityResult
     * matches, together with RESULT_OK, to read the chosen place.
     */
    void searchLocation() {
        PageUri pageUri = new PageUri("cmp://com.nd.social.lbs/SearchLocation?keyword=");

        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 1;
            }

            @Override
            public Activity getActivityContext() {
                return PostComplaintActivity.this;
            }
        });
    }

    /**
     * Type 0 shows the grid and any other value hides it. The adapter passes 1 when the list is
     * empty, so an empty list leaves only the separate add buttons visible.
     */
    void refreshImageGrid(int type) {
        if (type == 0) {
            imageGrid.setVisibility(View.VISIBLE);
        } else {
            imageGrid.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one branch runs per call, checked in the order video, audio, pictures, so callers pass
     * exactly one non-null argument. Each branch shows the loading dialog, dismisses it in both
     * callbacks, and offers a retry with the same arguments when the result is null or the request
     * fails.
     */
    void uploadMedia(final VideoInfo videoInfo, final AudioInfo audioInfo, final List<PostMedia> ms) {
        if (videoInfo != null) {
            VideoInfo currentVideoInfo = getVideoInfo();
            // Media whose size matches the current one counts as unchanged and is not uploaded
            // again.
            if (currentVideoInfo == null || currentVideoInfo.getVideoSize() != videoInfo.getVideoSize()) {
                LoadingDialog.show(this);

                String file = videoInfo.getVideoFilePath();
                Observable<ReportAttachment> ob = FileUploader.uploadMedia(file, "video", getBaseContext());
                Observable<ReportAttachment> thumb = FileUploader.uploadMedia(videoInfo.getVideoThumbImgPath(), "videoThumb", getBaseContext());

                // The video file and its thumbnail upload in parallel. zip emits once both finish,
                // and the thumbnail's server path is stored as the video attachment's icon.
                ob = Observable.zip(ob, thumb, new Func2<ReportAttachment, ReportAttachment, ReportAttachment>() {
                    @Override
                    public ReportAttachment call(ReportAttachment fileInfo, ReportAttachment thumb) {
                        fileInfo.icon = thumb.path;
                        return fileInfo;
                    }
                });
                request(ob, new RequestCallback<ReportAttachment>() {

                    @Override
                    public void onSuccess(ReportAttachment fileInfo) {
                        if (fileInfo == null) {
                            showUploadRetryDialog(videoInfo, null, null);
                        } else {
                            // The video joins mediaList only after its upload succeeds, so every
                            // entry that reaches postComplaint has a fileInfo.
                            setVideoMedia(videoInfo, fileInfo);
                            refreshImageGrid(0);
                        }
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(RequestError error) {
                        showUploadRetryDialog(videoInfo, null, null);
                        LoadingDialog.dismiss();
                    }
                });
            }
        } else if (audioInfo != null) {
            AudioInfo currentAudioInfo = getAudioInfo();
            if (currentAudioInfo == null || currentAudioInfo.getSize() != audioInfo.getSize()) {
                LoadingDialog.show(this);

                String file = audioInfo.getUri();
                Observable<ReportAttachment> ob = FileUploader.uploadMedia(file, "audio", getBaseContext());
                request(ob, new RequestCallback<ReportAttachment>() {

                    @Override
                    public void onSuccess(ReportAttachment fileInfo) {
                        if (fileInfo == null) {
                            showUploadRetryDialog(null, audioInfo, null);
                        } else {
                            // As with video, the clip is placed only on success, replacing any
                            // previous audio.
                            setAudioMedia(audioInfo, fileInfo);
                            refreshImageGrid(0);
                        }
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(RequestError error) {
                        showUploadRetryDialog(null, audioInfo, null);
                        LoadingDialog.dismiss();
                    }
                });
            }
        } else if (ms != null) {
            // Builds one upload per picture whose upload path is not already among the current
            // picture paths. When nothing remains, no request is made and no dialog is shown.
            List<Observable<ReportAttachment>> up = new ArrayList<>();
            for (PostMedia md : ms) {
                if (!getPicturePaths().contains(md.uploadPath)) {
                    Observable<ReportAttachment> sob = FileUploader.uploadMedia(md.uploadPath, "picture", getBaseContext());
                    up.add(sob);
                }
            }

            if (up.size() != 0) {
                LoadingDialog.show(this);

                // Waits for every picture upload and returns their results in the order of the
                // observables. If any single upload fails, the whole zip fails and onError offers
                // to retry the full batch.
                Observable<List<ReportAttachment>> ob = Observable.zip(up, new FuncN<List<ReportAttachment>>() {
                    @Override
                    public List<ReportAttachment> call(Object... args) {
                        Log.v("jdoe", "onSuccess upload ico: " + args.length + Arrays.toString(args));
                        List<ReportAttachment> fs = new ArrayList<>();
                        for (Object arg : args) {
                            fs.add((ReportAttachment)arg);
                        }
                        return fs;
                    }
                });
                request(ob, new RequestCallback<List<ReportAttachment>>() {
                    @Override
                    public void onSuccess(List<ReportAttachment> fileInfos) {
                        // Matches results to ms by index. Successful entries are appended after
                        // the existing items, which keeps pictures last, while null results are
                        // gathered for one retry dialog.
                        int i = 0;
                        int failNum = 0;
                        // Only the failed ones are offered again, so a retry neither adds the others twice
                        // nor pairs results with the wrong media.
                        List<PostMedia> failed = new ArrayList<>();
                        for (PostMedia md : ms) {
                            if (fileInfos.get(i) == null) {
                                failNum++;
                                failed.add(md);
                            } else {
                                md.fileInfo = fileInfos.get(i);
                                mediaList.add(md);
                            }
                            i++;
                        }
                        if (failNum > 0) {
                            showUploadRetryDialog(null, null, failed);
                        }
                        refreshImageGrid(0);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(RequestError error) {
                        showUploadRetryDialog(null, null, ms);
                        LoadingDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Confirm re-runs uploadMedia with the same arguments, so a retry follows the same path as the
     * first try. Cancel just closes the dialog and the failed media stay out of mediaList.
     */
    void showUploadRetryDialog(final VideoInfo videoInfo, final AudioInfo audioInfo, final List<PostMedia> ms) {
        final CommonConfirmDialog commonConfirmDialog = CommonConfirmDialog.show(getSupportFragmentManager(), null,
                getString(R.string.complaint_file_upload_again));
        commonConfirmDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadMedia(videoInfo, audioInfo, ms);
                commonConfirmDialog.dismiss();
            }
        });
        commonConfirmDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Nothing is sent while offline. The checks run in order: text over 300 trimmed characters, no
     * chosen location (empty title), then no media and no text. Only the first failing check shows
     * a toast.
     */
    void postComplaint() {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, R.string.complaint_network_is_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String strContent = contentEdit.getText().toString().trim();
        if (strContent.length() > 300) {
            Toast.makeText(this, getString(R.string.complaint_post_too_long, String.valueOf(300)), Toast.LENGTH_SHORT).show();
        } else if (title.isEmpty()) {
            Toast.makeText(this, getString(R.string.complaint_locate_null), Toast.LENGTH_SHORT).show();
        } else if (mediaList.size() == 0 && strContent.length() < 1) {
            Toast.makeText(this, R.string.complaint_post_not_null, Toast.LENGTH_SHORT).show();
        } else {
            ReportInfo reportInfo = new ReportInfo();
            // Both flags are sent as 1 when checked and 0 otherwise.
            reportInfo.isSecret = secretCheck.isChecked() ? 1 : 0;
            reportInfo.isPublish = publishCheck.isChecked() ? 1 : 0;
            reportInfo.type = reportCategoryType;
            reportInfo.reportFiles = new ArrayList<>();
            // Only entries carrying an upload result are sent. Entries enter mediaList only after
            // upload, so in practice this is every attachment shown.
            if (mediaList.size() > 0) {
                for (PostMedia media : mediaList) {
                    if (media.fileInfo != null) {
                        reportInfo.reportFiles.add(media.fileInfo);
                    }
                }
            }

            reportInfo.addr =  address;
            reportInfo.label = title;
            reportInfo.detail = strContent;
            reportInfo.lon = longitude;
            reportInfo.lat = latitude;

            // On success, info.num goes into the toast, and a sticky "refresh_complaint_list"
            // event lets a list screen refresh even if it subscribes later; the screen then
            // closes. On failure the dialog closes and the server's message is shown, with
            // everything kept for another try.
            LoadingDialog.show(this);
            request(ReportRepository.createReport(reportInfo), new RequestCallback<ReportInfo>() {
                @Override
                public void onSuccess(ReportInfo info) {
                    LoadingDialog.dismiss();

                    Toast.makeText(PostComplaintActivity.this,
                            getResources().getString(R.string.complaint_post_success, info.num),
                            Toast.LENGTH_SHORT).show();

                    EventBus2.postSticky("refresh_complaint_list");

                    closeActivity();
                }

                @Override
                public void onError(RequestError error) {
                    LoadingDialog.dismiss();
                    Toast.makeText(PostComplaintActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo picker result. The returned paths are the full selection: pictures no longer in it
        // are removed at once, while newly picked ones are uploaded and appear only after success.
        if (requestCode == 51712) {
            if (data == null) {
                return;
            }

            PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (selectedImageResult == null) {
                return;
            }
            List<String> paths = selectedImageResult.getPathList();
            // Captured before the removals, so the loop below still sees which paths were already
            // present and does not upload them again.
            List<String> pics = getPicturePaths();
            List<PostMedia> delMedia = new ArrayList<>();
            for (PostMedia media : mediaList) {
                if ("picture".equals(media.mediaType) && !paths.contains(media.path)) {
                    delMedia.add(media);
                }
            }
            for (PostMedia media: delMedia) {
                mediaList.remove(media);
            }

            List<PostMedia> upMedias = new ArrayList<>();
            for (String path: paths) {
                if (!pics.contains(path)) {
                    String tmpPath = PicPathProvider.getInstance().newPicPath();
                    PostMedia media = new PostMedia();
                    media.mediaType = "picture";
                    media.path = path;
                    // With the original option chosen, the file is uploaded as picked. Otherwise a
                    // scaled copy is written to a fresh path and uploaded, falling back to the
                    // picked file if scaling throws ScaleException.
                    if (selectedImageResult.isOriginal()) {
                        media.uploadPath = path;
                    } else {
                        try {
                            Utils.scaleImage(this, path, tmpPath);
                            media.uploadPath = tmpPath;
                        } catch (ScaleException ex) {
                            media.uploadPath = path;
                            ex.printStackTrace();
                        }
                    }
                    upMedias.add(media);
                }
            }
            uploadMedia(null, null, upMedias);
        } else if (requestCode == 51714) {
            if (data == null) {
                return;
            }

            // Video recorder result. It is uploaded only when its size differs from the current
            // video's, with 0 used when there is none, so reopening and returning the same clip
            // costs nothing.
            VideoInfo videoInfo = (VideoInfo) data.getSerializableExtra("video_info");
            if (videoInfo != null) {
                VideoInfo currentVideoInfo = getVideoInfo();
                long currentVideoSize = 0;
                if (currentVideoInfo != null) {
                    currentVideoSize = currentVideoInfo.getVideoSize();
                }
                if (currentVideoSize != videoInfo.getVideoSize()) {
                    uploadMedia(videoInfo, null, null);
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (null == data) {
                latitude = "";
                longitude = "";
                address = "";
                title = "";
                addressText.setText(getString(R.string.complaint_post_address));
            } else {
                // These locals shadow the fields, which is why the assignments below use this. A
                // missing latitude or longitude becomes the string "0.0".
                String title = data.getStringExtra("title");
                String address = data.getStringExtra("address");
                latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
                longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
                this.address = address;
                this.title = title;

                addressText.setText(this.address);
            }
        } else if (requestCode == 4084 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> list = data.getStringArrayListExtra("priview_photo_list");

            List<PostMedia> delMedia = new ArrayList<>();
            for (PostMedia media : mediaList) {
                if ("picture".equals(media.mediaType) && !list.contains(media.uploadPath)) {
                    delMedia.add(media);
                }
            }
            for (PostMedia media: delMedia) {
                mediaList.remove(media);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching a destroyed screen.
        EventBus2.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Uses the untrimmed text, so even whitespace counts as content. The confirm dialog is
        // shown under the event name closeActivity listens for; otherwise the screen closes at
        // once.
        if (mediaList.size() > 0 || contentEdit.getText().toString().length() > 0) {
            CommonConfirmDialog.show(getSupportFragmentManager(), "post_complaint_go_back",
                    getString(R.string.complaint_post_have_content));
        } else {
            closeActivity();
        }
    }

    /**
     * Reached from three places: the back path, the dialog's confirm event and a successful
     * submit. It clears a sticky event through EventBus2 and hides the keyboard. It then calls the
     * superclass onBackPressed directly, so the content check above is not run again.
     */
    @ReceiveEvents("post_complaint_go_back")
    void closeActivity() {
        EventBus2.removeStickyEvent();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        super.onBackPressed();
    }

    //=============================
    //==============相关辅助类
    //============================

    static class PostMedia {
        /**
         * One of "video", "audio" or "picture"; the grid, the submit code and all list edits
         * switch on this value.
         */
        String mediaType;
        /**
         * The picker's path, compared with the picker's selection; uploadPath is the file actually
         * sent, possibly a scaled copy, and is what the grid and preview show.
         */
        String path;
        String uploadPath;
        VideoInfo videoInfo;
        AudioInfo audioInfo;
        /**
         * The server's record for the uploaded file, sent with the report.
         */
        ReportAttachment fileInfo;
    }
    /**
     * Draws mediaList plus one trailing add tile while there is room.
     */
    class PostImageAdapter extends BaseAdapter {
        private Context context;

        public PostImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // For example, 4 items give 5 cells, the last being the add tile, while 9 items give
            // exactly 9 cells and no add tile.
            return mediaList.size() != 9 ? mediaList.size() + 1 : 9;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the list are the add tile and return null.
            return position < mediaList.size() ? mediaList.get(position) : null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call instead of reusing convertView, so every cell
            // starts from the layout's default visibility and listeners.
            View view = LayoutInflater.from(context).inflate(R.layout.complaint_item_post_image,parent, false);
            ImageView ivPhoto = view.findViewById(R.id.iv_photo);
            ImageView delIcon = view.findViewById(R.id.delete_mark_view_cc);
            RelativeLayout audioIcon = view.findViewById(R.id.rl_audio_icon);

            if (position < mediaList.size()) {
                final PostMedia media = mediaList.get(position);
                String loadUri = "";

                // A video shows its thumbnail with a play badge. Audio shows a duration badge and
                // leaves loadUri empty, so no image is loaded. Pictures load from their upload
                // path.
                switch (media.mediaType) {
                    case "video":
                        loadUri = media.videoInfo.getVideoThumbImgPath();
                        RelativeLayout videoPlayBtn = view.findViewById(R.id.rl_video_icon);
                        videoPlayBtn.setVisibility(View.VISIBLE);
                        break;
                    case "audio":
                        TextView audioDurationView = view.findViewById(R.id.audio_duration);
                        // Shown as whole seconds with a '' suffix; for example, 4500 displays as
                        // 4''.
                        audioDurationView.setText(media.audioInfo.getDuration()/1000 + "''");
                        audioIcon.setVisibility(View.VISIBLE);
                        break;
                    case "picture":
                    default:
                        loadUri = media.uploadPath;
                        break;
                }

                if (!TextUtils.isEmpty(loadUri)) {
                    Glide.with(PostComplaintActivity.this).load(loadUri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivPhoto);
                }

                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a video or audio tile opens its recorder again, which can
                        // replace it. A picture opens the preview at its index among pictures:
                        // with a video, an audio clip and 3 pictures, position 3 maps to 3 - (5 -
                        // 3) = 1.
                        switch (media.mediaType) {
                            case "video":
                                selectMedia(1);
                                break;
                            case "audio":
                                selectMedia(2);
                                break;
                            case "picture":
                                List<String> photoList = new ArrayList<>();
                                for (PostMedia img: mediaList) {
                                    if ("picture".equals(img.mediaType)) {
                                        photoList.add(img.uploadPath);
                                    }
                                }
                                // Pictures come after the video and audio items.
                                PreviewPhotoActivity.startPreViewPhoto((Activity) context, photoList,
                                        true, position - (mediaList.size() - photoList.size()));
                                break;
                            default:
                                break;
                        }
                    }
                });

                delIcon.setVisibility(View.VISIBLE);
                delIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the cell was drawn, then refreshes
                        // so the positions captured in the cells are rebuilt.
                        mediaList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The add tile appears only when the list has items. With an empty list the whole
                // grid is hidden instead, leaving only the separate add buttons.
                if (mediaList.size() > 0) {
                    ivPhoto.setBackgroundResource(R.drawable.complaint_ic_add_photo);
                    ivPhoto.setClickable(true);
                    ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMedia(0);
                        }
                    });
                } else {
                    refreshImageGrid(1);
                }
            }

            return view;
        }
    }
}
