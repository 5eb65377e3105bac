/*
 * Base activity for the store screens. It sends request commands through AppUtils with this
 * activity as the context, and it shows a single progress dialog while data loads. Subclasses pair
 * each lock call with its matching unlock call, and they do so in both the success and the failure
 * callbacks.
 */
package com.nd.android.store.view.activity;

import android.support.v7.app.AppCompatActivity;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;

/**
 * 商城 Activity 基类: 发起请求命令, 显示加载进度。
 */
public class NewStoreBaseActivity extends AppCompatActivity {

    /**
     * Created on first use by getProgressDialog. Both the plain and the block lock variants show
     * their text through this same instance.
     */
    private LoadDataProgressDialog mProgressDialog;

    protected <T> void postCommand(CmdRequest<T> request, CmdCallback<T> callback) {
        AppUtils.postCommand(this, request, callback);
    }

    private LoadDataProgressDialog getProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadDataProgressDialog(this);
        }
        return mProgressDialog;
    }

    protected void lockLoadData() {
        getProgressDialog().lockLoadData(getString(R.string.store_loading));
    }

    protected void unLockLoadData() {
        getProgressDialog().unLockLoadData();
    }

    protected void lockLoadDataByBlock() {
        getProgressDialog().lockLoadData_Block(getString(R.string.store_loading));
    }

    protected void unLockLoadDataByBlock() {
        getProgressDialog().unLockLoadData_Block();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog that is still showing before the activity is torn down. It goes
        // through getProgressDialog, so it also works when no dialog was ever created.
        getProgressDialog().unLockLoadData();
        super.onDestroy();
    }
}
