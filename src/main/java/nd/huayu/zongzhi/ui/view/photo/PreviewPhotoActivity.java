/*
 * startPreViewPhoto copies the URIs into the intent and starts this screen for a result. onCreate
 * reads them into photos, which backs both the pager adapter and the "n/total" label. Deleting
 * removes the current entry and refreshes the pager, and removing the last one leaves at once.
 * Back returns the remaining list only when deleting was allowed, so a read-only preview returns
 * no data.
 */
package nd.huayu.zongzhi.ui.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import nd.huayu.zongzhi.ui.R;

/**
 * Full-screen photos, one a page. With canDelete the current photo can be removed; the photos kept go back as
 * result 4084, extra "priview_photo_list".
 */
public class PreviewPhotoActivity extends Activity {
    public static final int REQUEST_PREVIEW = 4084;
    public static final String EXTRA_PHOTO_LIST = "priview_photo_list";
    static final String EXTRA_CAN_DELETE = "can_delete";
    static final String EXTRA_INDEX = "index";

    ArrayList<String> photos;
    boolean canDelete;
    ViewPager pager;
    TextView progress;

    public static void startPreViewPhoto(Activity activity, List<String> uris, boolean canDelete, int index) {
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra needs one; the caller's list is
        // not changed.
        intent.putStringArrayListExtra(EXTRA_PHOTO_LIST, new ArrayList<>(uris));
        intent.putExtra(EXTRA_CAN_DELETE, canDelete);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);
        canDelete = getIntent().getBooleanExtra(EXTRA_CAN_DELETE, false);
        progress = findViewById(R.id.tv_progress);
        pager = findViewById(R.id.vp_content);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showProgress();
            }
        });
        // The start page is set before showProgress, so the first label matches it; e.g. index 2
        // of 5 shows 3/5.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        showProgress();
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View delete = findViewById(R.id.btn_cancle);
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    void showProgress() {
        // The pager position is zero-based, hence the +1; e.g. the first of four photos reads 1/4.
        progress.setText((pager.getCurrentItem() + 1) + "/" + photos.size());
    }

    void deleteCurrent() {
        photos.remove(pager.getCurrentItem());
        // The adapter reads photos directly, so the pager must be notified after a removal. An
        // empty list skips that and leaves through onBackPressed, which still returns the empty
        // list.
        if (photos.isEmpty()) {
            onBackPressed();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        showProgress();
    }

    @Override
    public void onBackPressed() {
        if (canDelete) {
            // RESULT_OK with the list, possibly empty, is set before super.onBackPressed finishes
            // the activity; without canDelete the caller gets the default cancelled result.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTO_LIST, photos));
        }
        super.onBackPressed();
    }

    class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Without this, ViewPager keeps its old page objects and a deleted photo would stay on
         * screen.
         */
        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt after a delete
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each page, fitted to the centre and never reused.
            ImageView image = new ImageView(PreviewPhotoActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a photo toggles the top header between visible and gone.
                    View header = findViewById(R.id.ll_top_header);
                    header.setVisibility(header.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            Glide.with(PreviewPhotoActivity.this).load(photos.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
