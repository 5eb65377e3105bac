/*
 * Base screen for the login component. onCreate registers the activity in ActivityStack and then
 * hands setup to the subclass through onBasicCreate; onDestroy dismisses any blocking dialog
 * before removing the activity from the stack. postCommand runs a RequestCommand on a shared
 * cached thread pool and posts the outcome to the main looper, so callbacks may touch views.
 * Failures pass through CmdException.parse before they are posted. One blocking ProgressDialog is
 * created per activity and reused for every lock.
 */
package com.nd.sdp.ptzz.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.ptzz.login.exception.CmdException;
import com.nd.sdp.ptzz.login.util.ActivityStack;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录组件界面的基类：软键盘、阻塞式等待框，以及在后台线程执行请求命令、在主线程回调结果
 */
public abstract class CommonBaseActivity extends AppCompatActivity {

    /**
     * Static, so one pool serves every subclass instance; idle threads are reused instead of
     * starting a new thread for each command.
     */
    private static final ExecutorService COMMAND_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so results are delivered on the UI thread whichever worker ran the
     * command.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog mBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        onBasicCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed during a request.
        unLockLoadDataByBlock();
        ActivityStack.remove(this);
        super.onDestroy();
    }

    protected abstract void onBasicCreate(Bundle savedInstanceState);

    protected View findView(int id) {
        return findViewById(id);
    }

    // 点击界面空白处时隐藏软键盘
    protected void bindHideSoftInputOnRootClick() {
        // Takes the first child of the content frame, which is the root of the layout given to
        // setContentView. Call this only after setContentView, or getChildAt returns null.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    protected void showSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // 模态的等待框，不可取消，直到 unLockLoadDataByBlock
    protected void lockLoadDataByBlock(String message) {
        // Created lazily on first use; later calls only change the message and show the same
        // dialog again.
        if (mBlockDialog == null) {
            mBlockDialog = new ProgressDialog(this);
            mBlockDialog.setCancelable(false);
            mBlockDialog.setCanceledOnTouchOutside(false);
        }
        mBlockDialog.setMessage(message);
        mBlockDialog.show();
    }

    protected void unLockLoadDataByBlock() {
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
    }

    /**
     * 在后台线程执行命令，结果在主线程回调；失败的异常经 CmdException.parse 转换
     */
    protected <T> void postCommand(final RequestCommand<T> command, final CommandCallbacks.ResultCallback<T> callback) {
        COMMAND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = command.execute();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Parsed on the worker thread before posting, so the callback only ever
                    // receives the converted exception.
                    final Exception error = CmdException.parse(CommonBaseActivity.this, e);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(error);
                        }
                    });
                }
            }
        });
    }
}
