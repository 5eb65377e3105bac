/*
 * Screen for composing a post made of text, up to nine photos and a required location, then
 * uploading it. The PhotoAdapter grid shows the chosen photos plus an "add" cell, and the dialogs
 * and pages it opens report back through onActivityResult. Those results update the shared
 * mSelectPhoto list, the camera target filePath and the location fields. Both mSelectPhoto and
 * filePath survive recreation through the saved-instance bundle. commit validates the input, turns
 * photo URIs into file paths, and runs VoiceService.compress followed by post. A successful post
 * broadcasts a refresh event and closes the screen.
 */
package nd.huayu.zongzhi.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.base.EventConstants;
import nd.huayu.zongzhi.ui.model.Voice;
import nd.huayu.zongzhi.ui.service.UcService;
import nd.huayu.zongzhi.ui.service.VoiceService;
import nd.huayu.zongzhi.ui.util.FastClickUtil;
import nd.huayu.zongzhi.ui.util.PhotoUtil;
import nd.huayu.zongzhi.ui.view.photo.PreviewPhotoActivity;
import nd.huayu.zongzhi.ui.widget.CheckableImageView;
import nd.huayu.zongzhi.ui.widget.LoadingDialogFragment;
import nd.huayu.zongzhi.ui.widget.NoScrollGridView;
import nd.huayu.zongzhi.ui.widget.TakePhotoDialog;
import nd.sdp.common.leaf.core.utils.NetworkUtils;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.base.RequestCallback;

/**
 * Handles its own clicks through onClick, dispatching on the view id.
 */
public class PostVoiceActivity extends BaseRxActivity implements View.OnClickListener {

    /**
     * Request code for the location picker, matched again in onActivityResult.
     */
    public static final int UPDATE_LOCATION = 1;
    /**
     * The screen is launched only when UcService.goLogin returns false; when it returns true,
     * nothing is started here.
     */
    public static void start(Context context) {
        if (!UcService.goLogin(context)) {
            context.startActivity(new Intent(context, PostVoiceActivity.class));
        }
    }

    private RelativeLayout mRlBack;
    private ImageView mIvBack;
    private EditText mEtContent;
    private NoScrollGridView mGwImage;
    private LinearLayout mLlSoundAddress;
    private TextView mTvSelectAddress;
    private Button mBtPost;
    /**
     * URI strings of the chosen photos, in order; null until the first photo is added, and read by
     * commit, hasContent and the preview page.
     */
    private List<String> mSelectPhoto;
    private PhotoAdapter mPhotoAdapter;
    /**
     * When the selection reaches this size the grid drops its add cell: 8 photos give 9 cells
     * including the add cell, while 9 photos give 9 photo cells.
     */
    public static final int IMAGE_NUMBER_LIMIT = 9;
    public static final int GRID_COLUMNS = 4;
    static final int PERMISSIONS_REQUEST = 170;
    static final String KEY_FILE_PATH = "file_path";
    static final String KEY_SELECT_PHOTO = "select_photo";
    /**
     * Used only to delay the soft keyboard request.
     */
    private Handler mHandler = new Handler();

    /**
     * An empty string means no location has been chosen, and commit refuses to post while
     * mLatitude is empty.
     */
    private String mLatitude = "";
    private String mLongitude = "";
    private String mPosition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_post);
        initView();
        initEvent();
        // After a recreation (the camera may have outlived this screen) the photos and the camera's path come back.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString(KEY_FILE_PATH);
            mSelectPhoto = savedInstanceState.getStringArrayList(KEY_SELECT_PHOTO);
            // setData rebuilds the grid, re-adding the add cell when fewer than nine photos were
            // restored.
            mPhotoAdapter.setData(mSelectPhoto);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE_PATH, filePath);
        // putStringArrayList needs an ArrayList, so the selection is copied into one; a null
        // selection is stored as null.
        outState.putStringArrayList(KEY_SELECT_PHOTO, mSelectPhoto == null ? null : new ArrayList<>(mSelectPhoto));
    }

    private void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mIvBack = findViewById(R.id.iv_back);
        mEtContent = findViewById(R.id.et_content);
        mGwImage = findViewById(R.id.gw_image);
        mLlSoundAddress = findViewById(R.id.ll_sound_address);
        mTvSelectAddress = findViewById(R.id.tv_select_address);
        mBtPost = findViewById(R.id.bt_post);
        mPhotoAdapter = new PhotoAdapter(this);
        // On a fresh start mSelectPhoto is null, so the grid begins with only the add cell.
        mPhotoAdapter.setData(mSelectPhoto);
        mGwImage.setAdapter(mPhotoAdapter);
        mGwImage.setNumColumns(GRID_COLUMNS);
        showSoftKeyBoard(mEtContent, this);
    }

    private void initEvent() {
        mRlBack.setOnClickListener(this);
        mLlSoundAddress.setOnClickListener(this);
        mBtPost.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
        } else if (id == R.id.ll_sound_address) {
            // The double-click guard keeps a quick second tap from opening the picker twice or
            // submitting a duplicate post.
            if (!FastClickUtil.isFastDoubleClick()) {
                goLocation();
            }
        } else if (id == R.id.bt_post) {
            if (!FastClickUtil.isFastDoubleClick()) {
                commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with photos or non-blank text asks for confirmation first; otherwise the screen
        // closes directly.
        if (hasContent()) {
            showTipDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Feeds the photo grid. mPhotos is the adapter's own list and may end with the add cell.
     */
    class PhotoAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> mPhotos;
        /**
         * True when the last entry of mPhotos is the add cell and not a photo.
         */
        private boolean mAddPhoto;

        public PhotoAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<String> images) {
            // Any list shorter than the limit, including null or empty, is copied and given the
            // add cell, so the caller's list is never modified in this branch.
            if (images == null || images.isEmpty() || images.size() < IMAGE_NUMBER_LIMIT) {
                mPhotos = new ArrayList<>();
                if (images != null) {
                    mPhotos.addAll(images);
                }
                // trailing null entry is the "add photo" slot
                mPhotos.add(null);
                mAddPhoto = true;
            } else {
                // At or above the limit the caller's list is used as it is, with no add cell.
                mPhotos = images;
                mAddPhoto = false;
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPhotos != null ? mPhotos.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return mPhotos != null ? mPhotos.get(i) : null;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Every call inflates a new cell instead of reusing the one passed in.
            BodyViewHolder holder = new BodyViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sound_post_image, viewGroup, false);
            holder.ivPhoto = view.findViewById(R.id.iv_photo);
            view.setTag(holder);

            if (mPhotos != null) {
                // A cell shows a photo unless it is the last one and the add cell is present. For
                // example, 3 photos give a count of 4: positions 0 to 2 load photos and position 3
                // is the add cell.
                if (mPhotos.isEmpty() || mPhotos.size() - 1 != i || !mAddPhoto) {
                    Glide.with(PostVoiceActivity.this).load(mPhotos.get(i)).transform(
                            new CheckableImageView.GlideRoundTransform(PostVoiceActivity.this, 8)).diskCacheStrategy(
                            DiskCacheStrategy.ALL).into(holder.ivPhoto);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Because the add cell is always last, i equals the photo's index in
                            // mSelectPhoto; the preview's result returns under REQUEST_PREVIEW.
                            PreviewPhotoActivity.startPreViewPhoto(PostVoiceActivity.this, mSelectPhoto, true, i);
                        }
                    });
                } else {
                    // The add cell shows a drawable background rather than a Glide-loaded image.
                    holder.ivPhoto.setBackgroundResource(R.drawable.ic_add_photo);
                    holder.ivPhoto.setClickable(true);
                    holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A fresh path is generated before the dialog opens; the take-photo result
                            // branch reads this field back to find the new file.
                            filePath = PhotoUtil.getInstance().genFilePath();
                            TakePhotoDialog.show(PostVoiceActivity.this, filePath);
                        }
                    });
                }
            }

            return view;
        }
    }

    public static class BodyViewHolder {
        public ImageView ivPhoto;
    }

    /**
     * Confirming finishes the screen and discards the draft; the negative button has an empty
     * handler, so the dialog just closes and editing continues.
     */
    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
                R.string.str_sound_post_have_content).setPositiveButton(R.string.str_sound_post_yes,
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                                finish();
                                                                            }
                                                                        }).setNegativeButton(R.string.str_sound_post_no,
                                                                                             new DialogInterface.OnClickListener() {
                                                                                                 @Override
                                                                                                 public void onClick(DialogInterface dialogInterface,
                                                                                                                     int i) {

                                                                                                 }
                                                                                             });
        builder.create().show();
    }

    private void showSoftKeyBoard(final EditText et, final Context context) {
        // The keyboard request runs 250 ms later rather than directly inside onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 250);
    }


    private void goLocation() {
        // Opens the location search page with an empty keyword. Its result arrives in
        // onActivityResult under UPDATE_LOCATION.
        PageUri uri = new PageUri("cmp://com.nd.social.lbs/SearchLocation?keyword=");
        AppFactory.instance().goPageForResult(uri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return UPDATE_LOCATION;
            }

            @Override
            public Activity getActivityContext() {
                return PostVoiceActivity.this;
            }
        });
    }

    /**
     * Each check shows a toast and returns before the loading dialog appears, so an early exit
     * never leaves a spinner on screen.
     */
    private void commit() {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, R.string.str_network_is_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String strContent = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(strContent)) {
            Toast.makeText(this, R.string.str_sound_post_not_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only latitude is checked; longitude is always assigned together with
        // it.
        if (TextUtils.isEmpty(mLatitude)) {
            Toast.makeText(this, R.string.voice_locate_null, Toast.LENGTH_SHORT).show();
            return;
        }


        LoadingDialogFragment.showLoading(getSupportFragmentManager());

        // Each URI string is resolved to a real file path, in the same order as the selection;
        // with no photos the list stays empty.
        List<String> paths = new LinkedList<>();

        if (mSelectPhoto != null && mSelectPhoto.size() > 0) {
            for (String photo : mSelectPhoto) {
                Uri imageUri = Uri.parse(photo);
                paths.add(PhotoUtil.getRealFilePath(getBaseContext(), imageUri));
            }
        }

        Voice voice = new Voice();
        voice.position = mPosition;
        voice.description = strContent;
        voice.lon = mLongitude;
        voice.lat = mLatitude;
        // Posting takes two steps: compress first, then post the Voice it returns. The loading
        // dialog is dismissed on either error or after the final success.
        request(VoiceService.compress(voice, paths), new RequestCallback<Voice>() {
            @Override
            public void onSuccess(Voice voice) {
                post(voice);
            }

            @Override
            public void onError(RequestError e) {
                LoadingDialogFragment.dismissLoading(getSupportFragmentManager());
                Toast.makeText(PostVoiceActivity.this, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Second step of a submission, called with the Voice returned by compress.
     */
    void post(Voice voice) {
        request(VoiceService.postVoice(voice), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LoadingDialogFragment.dismissLoading(getSupportFragmentManager());
                // A sticky event, so a subscriber that registers after this screen closes still
                // receives the refresh.
                EventBus.postEventSticky(EventConstants.REFRESH_VOICE_LIST);
                Toast.makeText(PostVoiceActivity.this,
                               R.string.str_sound_post_success,
                               Toast.LENGTH_SHORT)
                      .show();
                finish();
            }

            @Override
            public void onError(RequestError e) {
                LoadingDialogFragment.dismissLoading(getSupportFragmentManager());
                Toast.makeText(PostVoiceActivity.this, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Target path for the camera. It is regenerated on each add-cell tap and after each photo
     * result, and restored in onCreate after recreation.
     */
    private String filePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The camera wrote to filePath, so that file is wrapped as a file URI and appended.
        if (requestCode == PhotoUtil.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Uri inputFileUri = Uri.fromFile(new File(filePath));
            addPhoto(inputFileUri.toString());
            filePath = PhotoUtil.getInstance().genFilePath();
        } else if (requestCode == PhotoUtil.REQUEST_PICK_ALBUM && resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            addPhoto(uri.toString());
            filePath = PhotoUtil.getInstance().genFilePath();
        } else if (requestCode == UPDATE_LOCATION && resultCode == Activity.RESULT_OK) {
            // An OK result without data clears the location and resets the label to its
            // placeholder text.
            if (intent == null) {
                mLatitude = "";
                mLongitude = "";
                mPosition = "";
                mTvSelectAddress.setText("\u6240\u5728\u4f4d\u7f6e");
            } else {
                String title = intent.getStringExtra("title");
                String cityCode = intent.getStringExtra("city_code");
                String address = intent.getStringExtra("address");
                // Missing extras default to 0, so mLatitude becomes "0.0" rather than empty and
                // passes the check in commit.
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                mLatitude = String.valueOf(latitude);
                mLongitude = String.valueOf(longitude);
                mPosition = address;
                mTvSelectAddress.setText(mPosition);
            }
        } else if (requestCode == PreviewPhotoActivity.REQUEST_PREVIEW &&
                   resultCode == RESULT_OK) {
            if (intent != null) {
                // The preview returns the edited list, which replaces the selection. If the extra
                // is absent, mSelectPhoto becomes null and the grid shows only the add cell.
                mSelectPhoto = intent.getStringArrayListExtra(PreviewPhotoActivity.EXTRA_PHOTO_LIST);
                mPhotoAdapter.setData(mSelectPhoto);
            }
        }
    }

    /**
     * There is no limit check here; a new photo can only be added from the add cell, which the
     * grid hides once nine photos are selected.
     */
    private void addPhoto(String uri) {
        if (mSelectPhoto == null) {
            mSelectPhoto = new ArrayList<>();
        }
        mSelectPhoto.add(uri);
        mPhotoAdapter.setData(mSelectPhoto);
    }

    /**
     * Counts as a draft when at least one photo is selected or the trimmed text is non-empty; a
     * chosen location alone does not count.
     */
    private boolean hasContent() {
        if (mSelectPhoto != null && mSelectPhoto.size() > 0) {
            return true;
        }

        String content = mEtContent.getText().toString().trim();
        if (content.length() > 0) {
            return true;
        }

        return false;
    }

}
