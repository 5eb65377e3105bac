/*
 * Shows a titled image of a self-take location. start passes the title and a content-service
 * dentry id. onCreate reads them, and initViews turns the id into a download URL through CsManager
 * and loads it with Universal Image Loader. The load lock is held until the loader reports
 * completion, failure or cancellation.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class SelfTakeLocateActivity extends NewStoreBaseActivity {

    private String mTitle;
    private String mLocateDentryId;

    private TextView mLocateTitleTv;
    private ImageView mLocateIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_self_take_locate);

        // Must run before initViews, which reads the title and id fields.
        getIntentData();

        initViews();
    }

    private void getIntentData() {
        mTitle = getIntent().getStringExtra("self_take_locate_title");
        mLocateDentryId = getIntent().getStringExtra("self_take_locate_dentryid");
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_st_locate);
        mLocateTitleTv = (TextView) findViewById(R.id.tv_st_locate_title);
        mLocateIv = (ImageView) findViewById(R.id.iv_st_locate);

        mLocateTitleTv.setText(mTitle);

        String imageUri = CsManager.getDownCsUrlByRangeDen(mLocateDentryId);

        // The lock is released when the image loads, fails or is cancelled.
        lockLoadData();
        ImageLoader.getInstance().displayImage(imageUri, mLocateIv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                unLockLoadData();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                unLockLoadData();
                // Rescales to the view width, keeping the aspect ratio; for example, a view 600
                // wide and a 300x200 bitmap give scale 2.0 and height 400. When the view has no
                // width yet, the loader's own image stays.
                if (null != bitmap && mLocateIv.getWidth() > 0) {
                    // 按控件宽度等比缩放图片
                    int imgWidth = mLocateIv.getWidth();
                    float scale = imgWidth / (float) bitmap.getWidth();
                    float imgHeight = bitmap.getHeight() * scale;
                    Bitmap target = Bitmap.createScaledBitmap(bitmap, imgWidth, (int) imgHeight, false);
                    mLocateIv.setImageBitmap(target);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                unLockLoadData();
            }

            @Override
            public void onLoadingProgress(long totalSize, long downloadSize) {
            }
        });
    }


    /**
     * Both values travel as extras under the keys read in getIntentData.
     */
    public static void start(Context context, String locateTitle, String locateDentryId) {
        Intent intent = new Intent(context, SelfTakeLocateActivity.class);
        intent.putExtra("self_take_locate_title", locateTitle);
        intent.putExtra("self_take_locate_dentryid", locateDentryId);
        context.startActivity(intent);
    }

    /**
     * 处理返回键的响应
     *
     * @return true 表示处理了返回键, false 表示返回键事件将传递给系统
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

}
