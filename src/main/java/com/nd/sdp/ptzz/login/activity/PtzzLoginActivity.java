/*
 * Login screen. Tapping login checks that both trimmed fields are non-empty, shows a blocking
 * dialog and runs loginCommand through postCommand. A response with flag 1 stores the returned
 * uni_sess token and starts a third-party platform login through UCManager; any other flag shows
 * the response message. The platform's outcome comes back as a local broadcast, handled by
 * mLoginResultReceiver, which is registered in onBasicCreate and unregistered in onDestroy.
 */
package com.nd.sdp.ptzz.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.ptzz.login.R;
import com.nd.sdp.ptzz.login.common.Constants;
import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.sdp.ptzz.login.entity.LoginDao;
import com.nd.sdp.ptzz.login.entity.LoginResponse;
import com.nd.sdp.ptzz.login.util.SharedPreferencesUtil;
import com.nd.sdp.ptzz.login.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面：账号密码校验通过后保存令牌，再交给平台以第三方账号登录
 */
public class PtzzLoginActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Used as both the organisation name and the source platform in the third-party login
     * parameters.
     */
    private static final String SOURCE_PLAT = "ptzz";  // 第三方平台标识

    private EditText mUserEt;
    private EditText mPasswordEt;

    private LoginDao mLoginDao;

    // 第三方登录结果：成功关闭登录界面，失败提示原因
    private BroadcastReceiver mLoginResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the success and THIRD_PARTY_LOGIN_FAIL actions, so every
            // other action here is the failure case, whose reason is read from the "exception"
            // extra.
            if (PtzzLoginComponent.THIRD_PARTY_LOGIN_SUCCESS_ACTION.equals(intent.getAction())) {
                finish();
            } else {
                ToastUtil.showToast(intent.getStringExtra("exception"));
            }
        }
    };

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ptzz_login_layout);

        Toolbar mToolbar = (Toolbar) findView(R.id.toolbar);
        mToolbar.setTitle(R.string.ptzz_login_title);
        setSupportActionBar(mToolbar);

        bindHideSoftInputOnRootClick();

        mUserEt = (EditText) findView(R.id.ptzz_login_user_et);
        mPasswordEt = (EditText) findView(R.id.ptzz_login_password_et);
        findView(R.id.ptzz_login_btn).setOnClickListener(this);
        findView(R.id.ptzz_login_register_tv).setOnClickListener(this);
        findView(R.id.ptzz_login_forget_tv).setOnClickListener(this);

        mLoginDao = new LoginDao();

        // Registered through LocalBroadcastManager, so only broadcasts sent within the app through
        // the same manager reach the receiver.
        IntentFilter filter = new IntentFilter(PtzzLoginComponent.THIRD_PARTY_LOGIN_SUCCESS_ACTION);
        filter.addAction(PtzzLoginComponent.THIRD_PARTY_LOGIN_FAIL);
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginResultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so later login results no longer reach a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginResultReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ptzz_login_btn) {    // 登录
            // Trimmed values are checked, so input of only spaces counts as empty; loginCommand
            // sends the same trimmed values.
            if (TextUtils.isEmpty(mUserEt.getText().toString().trim())) {
                ToastUtil.showToast(getResources().getString(R.string.ptzz_login_user_hint));

            } else if (TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
                ToastUtil.showToast(getResources().getString(R.string.ptzz_input_password_empty));

            } else {
                // The keyboard is hidden before the dialog appears; the non-cancelable dialog
                // blocks further taps until a callback unlocks it.
                hideSoftInput();
                lockLoadDataByBlock(getResources().getString(R.string.ptzz_login_please_wait));
                postCommand(loginCommand, loginCallback);
            }

        } else if (view.getId() == R.id.ptzz_login_register_tv) {   // 注册
            startActivity(new Intent(this, PtzzRegisterActivity.class));

        } else if (view.getId() == R.id.ptzz_login_forget_tv) {     // 忘记密码
            AppFactory.instance().goPage(this, Constants.getForgotPasswordUrl());
        }
    }

    // 登录
    private RequestCommand<LoginResponse> loginCommand = new RequestCommand<LoginResponse>() {
        @Override
        public LoginResponse execute() throws Exception {
            // Reads the fields when the command executes on the worker, trimmed like the check in
            // onClick; userType comes from the component.
            return mLoginDao.login(mUserEt.getText().toString().trim(), mPasswordEt.getText().toString().trim(),
                    PtzzLoginComponent.userType);
        }
    };

    // 登录结果回调
    private CommandCallbacks.ResultCallback<LoginResponse> loginCallback = new CommandCallbacks.ResultCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            // The dialog is unlocked first on both paths, so it never stays up once a result
            // arrives; a null response ends with no message.
            unLockLoadDataByBlock();
            if (response != null) {
                // Only flag 1 proceeds to the platform login, with uni_sess as the token; every
                // other flag just shows msg.
                if (response.flag == 1) {
                    thirdPartyLogin(response.uni_sess);
                } else {
                    ToastUtil.showToast(response.msg);
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            unLockLoadDataByBlock();
            ToastUtil.showToast(e);
        }
    };

    // 保存令牌，以第三方账号登录平台；结果由组件以广播通知
    private void thirdPartyLogin(String token) {
        // The token is stored before the platform call, so it stays saved even if the platform
        // login later fails.
        SharedPreferencesUtil.getInstance(this).setValue(PtzzLoginComponent.THIRD_ACCESS_TOKEN, token);

        Map<String, String> params = new HashMap<>();
        // The trimmed user name serves as the open id; the token is also sent under the same
        // THIRD_ACCESS_TOKEN key it was stored with.
        params.put(PtzzLoginComponent.OPEN_ID, mUserEt.getText().toString().trim());
        params.put(PtzzLoginComponent.ORG_NAME, SOURCE_PLAT);
        params.put(PtzzLoginComponent.APP_ID, getPackageName());
        params.put(PtzzLoginComponent.THIRD_ACCESS_TOKEN, token);
        params.put(PtzzLoginComponent.SOURCE_PLAT, SOURCE_PLAT);
        UCManager.getInstance().loginWithThirdParty(this, params);
    }
}
