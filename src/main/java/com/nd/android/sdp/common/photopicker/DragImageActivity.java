/*
 * Shows the photos passed in the launching intent in a three-column grid, lets the user drag them
 * into a new order, and hands the reordered list back to the caller when the done menu item is
 * chosen. The ItemTouchHelperCallback reports each drag step to itemTouchOnMove. That method
 * reorders mPhotoList in place and notifies the adapter. The adapter holds that same list object,
 * so the grid and the returned extra stay in step. The adapter observer then renumbers the shown
 * cells after a short delay, and a one-time hint toast is tracked in shared preferences.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.adapter.DragImageListAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.CallbackItemTouch;
import com.nd.android.sdp.common.photopicker.event.ItemTouchHelperCallback;
import com.nd.android.sdp.common.photopicker.widget.SpacesItemDecoration;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DragImageActivity extends CommonBaseCompatActivity implements CallbackItemTouch {

    /**
     * Extra key used both for the incoming list and for the list put in the result intent.
     */
    public static final String PARAM_PHOTO_LIST = "photo_list";
    public static final String SHARED_DRAG_CONFIG = "drag_config";
    /**
     * Read with a default of true, so a missing entry counts as a first open.
     */
    public static final String KEY_FIRST_OPEN = "first_open";
    /**
     * The same list object is passed to the adapter; itemTouchOnMove reorders it and finishResult
     * returns it.
     */
    private ArrayList<Photo> mPhotoList;
    private RecyclerView mRecyclerView;
    private DragImageListAdapter mAdapter;
    /**
     * Holds the delayed relabel timers started by mObserver, so onDestroy can cancel all pending
     * ones at once.
     */
    private CompositeSubscription mCompositeSubscription;

    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        // notifyItemMoved moves views without rebinding them, so their sequence labels keep their
        // old numbers. After 100 ms on the main thread, this relabels the shown children by position. The
        // subscription goes into the composite so that onDestroy cancels a pending timer.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // 这里重排序号
            mCompositeSubscription.add(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Skips relabeling once the activity is closing, since its views may
                            // already be going away.
                            if (!isFinishing()){
                                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                                    // Each shown child gets its adapter position + 1, matching the
                                    // 1-based numbers set in onBindViewHolder.
                                    View child = mRecyclerView.getChildAt(i);
                                    // The cast holds because the adapter only ever creates
                                    // DragImageListAdapter.ViewHolder instances.
                                    DragImageListAdapter.ViewHolder viewHolder = (DragImageListAdapter.ViewHolder) mRecyclerView.getChildViewHolder(child);
                                    viewHolder.sortSequence.setText(String.valueOf(mRecyclerView.getChildAdapterPosition(child) + 1));
                                }
                            }
                        }
                    }));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_drag_image);
        initComponent();
    }

    private void initComponent() {
        // Created before the empty-list check, because onDestroy unsubscribes it unconditionally
        // even when finish() is called early below.
        mCompositeSubscription = new CompositeSubscription();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mPhotoList = getIntent().getParcelableArrayListExtra(PARAM_PHOTO_LIST);

        // With no photos the activity closes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (mPhotoList == null || mPhotoList.isEmpty()) {
            finish();
            return;
        }

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mAdapter = new DragImageListAdapter(this, mPhotoList);
        mRecyclerView.setAdapter(mAdapter);
        // Without this registration, drag moves would leave every cell showing its old sequence
        // number.
        mAdapter.registerAdapterDataObserver(mObserver);

        // The callback routes each drag step back here through the CallbackItemTouch interface to
        // itemTouchOnMove.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);

        setToastIfFirst();
    }

    private void setToastIfFirst (){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_DRAG_CONFIG, MODE_PRIVATE);
        boolean firstOpen = sharedPreferences.getBoolean(KEY_FIRST_OPEN, true);
        if (firstOpen) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_FIRST_OPEN, false);
            // The flag is cleared before the toast is shown, so the hint appears only on the first
            // open for this preferences file.
            editor.apply();

            Toast toast = new Toast(this);
            View toastRoot = getLayoutInflater().inflate(R.layout.picker_view_toast, null);
            TextView textView = (TextView) toastRoot.findViewById(R.id.toast_text);
            textView.setText(R.string.picker_long_click_to_sort);
            toast.setView(toastRoot);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter stays null when initComponent finished early on an empty list, so there is no
        // observer to remove.
        if (mAdapter != null){
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_menu_drag_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only the done item sets RESULT_OK with the list; any other item, including home/up, just
        // finishes and leaves the result canceled.
        if (id == R.id.done) {
            finishResult();
        }
        finish();
        return true;
    }

    /**
     * The extra carries mPhotoList in its current, dragged order.
     */
    private void finishResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(PARAM_PHOTO_LIST, mPhotoList);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void itemTouchOnMove(int oldPosition, int targetPosition) {
        // Adjacent swaps carry the dragged item to its target and shift the items in between by
        // one, matching what notifyItemMoved expects. For example, moving 1 to 4 swaps (1,2),
        // (2,3) and (3,4), and the old items 2 to 4 end up at 1 to 3. Moving 4 to 1 swaps (4,3),
        // (3,2) and (2,1).
        if (oldPosition < targetPosition){
            for (int i = oldPosition; i < targetPosition; i++ ){
                Collections.swap(mPhotoList, i, i+1);
            }
        } else {
            for (int i = oldPosition; i > targetPosition; i-- ){
                Collections.swap(mPhotoList, i, i-1);
            }
        }
        // This fires onItemRangeMoved on mObserver, which schedules the sequence relabel.
        mAdapter.notifyItemMoved(oldPosition, targetPosition);
    }


    /**
     * The caller receives the reordered list in onActivityResult under PARAM_PHOTO_LIST, with this
     * requestCode.
     */
    public static void start(Activity activity, int requestCode, ArrayList<Photo> photoList) {
        Intent intent = new Intent(activity, DragImageActivity.class);
        intent.putParcelableArrayListExtra(PARAM_PHOTO_LIST, photoList);
        activity.startActivityForResult(intent, requestCode);
    }
}
