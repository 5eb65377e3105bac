/*
 * Lets the user pick local images, grouped into albums by parent directory name. onCreate reads
 * the selection limit and preselected paths from the Intent. It then scans MediaStore on an IO
 * thread and, once the scan completes, shows the all-images album on the main thread. The two
 * fragments call back through the listener methods to switch between the album list and an album's
 * detail. Submitting returns the chosen paths as the activity result.
 */
package nd.sdp.zongzhi.complaint.view.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.zongzhi.complaint.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 本地相册，用于选择图片
 */
public class LocalAlbumActivity extends FragmentActivity
        implements AlbumDetailFragment.AlbumDetailListener,
        AlbumListFragment.AlbumListListener {

    /**
     * Preselected paths from the Intent, capped at maxSelectNum; handed to every detail fragment
     * created.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Every non-empty path in query order, newest first; also stored in albumMap under the
     * complaint_film key.
     */
    private List<String> allPaths = new ArrayList<>();
    /**
     * Filled on the IO thread and read on the main thread only after the scan's completion is
     * delivered.
     */
    HashMap<String, List<String>> albumMap = new HashMap<>();

    private int maxSelectNum;
    private String albumToastTip;

    private Fragment currentFragment;
    /**
     * Unsubscribed in onDestroy so a scan finishing after destruction does not trigger the
     * fragment transaction.
     */
    private Subscription loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complaint_activity_album);

        readIntentExtras();

        // The first page appears only after loadLocalImages returns, because showAlbumDetail runs
        // in doOnCompleted.
        loading = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                loadLocalImages();
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        showAlbumDetail(getString(R.string.complaint_film));
                    }
                })
                .subscribe();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        loading.unsubscribe();
        super.onDestroy();
    }

    private void showAlbumDetail(String fatherName) {
        // Null when fatherName has no entry in albumMap, for example if the scan was skipped.
        List<String> data = albumMap.get(fatherName);
        AlbumDetailFragment detailFragment = AlbumDetailFragment.newInstance(data, fatherName, maxSelectNum, albumToastTip,
                selectedPaths);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.complaint_slide_in_right, R.anim.complaint_slide_out_left);
        // The tag is how onBackPressed finds this fragment.
        transaction.replace(R.id.album_page_container, detailFragment, "ALBUM_DETAIL");
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = detailFragment;
        // Allows the commit even after state is saved, such as when the scan finishes while the
        // activity is in the background.
        transaction.commitAllowingStateLoss();

    }

    private void showAlbumList() {
        AlbumListFragment listFragment = AlbumListFragment.newInstance(this.albumMap);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Animations mirror showAlbumDetail, so the list slides in from the left.
        transaction.setCustomAnimations(R.anim.complaint_slide_in_left, R.anim.complaint_slide_out_right);
        transaction.replace(R.id.album_page_container, listFragment, "ALBUM_LIST");
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = listFragment;
        transaction.commitAllowingStateLoss();
    }

    private void loadLocalImages() {
        // If the activity is already finishing, the query is skipped and albumMap stays empty.
        if (isFinishing()) {
            return;
        }
        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc");
        scanCursor(cursor);
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();

        if (intent != null) {
            maxSelectNum = intent.getIntExtra("multi_select_num", 9);
            List<String> data = intent.getStringArrayListExtra("select_path_list");
            if (data != null && !data.isEmpty()) {
                // Example: maxSelectNum 3 with 5 incoming paths keeps only the first 3.
                if (maxSelectNum >= data.size()) {
                    selectedPaths.addAll(data);
                } else {
                    for (int i = 0; i < maxSelectNum; i++) {
                        selectedPaths.add(data.get(i));
                    }
                }
            }

            albumToastTip = intent.getStringExtra("ALBUM_TOAST_TIP");
        }
    }

    /**
     * 按父目录名分组图片，全部图片另存于"胶卷"相册下
     */
    private void scanCursor(Cursor cursor) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(index);
                if (!TextUtils.isEmpty(path)) {
                    // For example, /sdcard/DCIM/Camera/a.jpg goes under "Camera"; same-named
                    // directories in different locations share one album.
                    String fatherName = new File(path).getParentFile().getName();
                    allPaths.add(path);
                    if (!albumMap.containsKey(fatherName)) {
                        List<String> beans = new ArrayList<>();
                        beans.add(path);
                        albumMap.put(fatherName, beans);
                    } else {
                        albumMap.get(fatherName).add(path);
                    }
                }
            }
            // Added after the loop so this entry holds the full list of all paths.
            albumMap.put(getString(R.string.complaint_film), allPaths);
            // A null cursor skips both grouping and closing, leaving albumMap empty.
            cursor.close();
        }
    }

    @Override
    public void onPhotosSubmitted(List<String> result) {
        Log.e("album", "----提交" + result.size() + "张---");
        for (String string : result) {
            Log.e("album", "结果：" + string);
        }

        Log.e("album", "----提交结束-----");

        Intent intent = new Intent();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        intent.putStringArrayListExtra("ALBUM_SELECT_LIST", (ArrayList<String>) result);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onShowAlbumList() {
        showAlbumList();
    }

    @Override
    public void onAlbumSelected(String fatherName) {
        showAlbumDetail(fatherName);
    }

    @Override
    public void onBackPressed() {
        Fragment fg = getSupportFragmentManager().findFragmentByTag("ALBUM_DETAIL");
        // Pops one entry from the detail fragment's own child back stack before falling back to
        // the default back handling.
        if (fg != null && fg.getChildFragmentManager().getBackStackEntryCount() > 0) {
            fg.getChildFragmentManager().popBackStack();
            return;
        }

        super.onBackPressed();
    }
}
