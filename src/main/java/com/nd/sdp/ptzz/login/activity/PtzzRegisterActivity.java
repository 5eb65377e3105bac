/*
 * Drives the phone-number registration screen: the user first asks for a verification code, then
 * submits phone, code and password. onClick checks the inputs locally, shows a blocking wait
 * dialog and posts a RequestCommand. That command's execute reads the fields and calls AuthCodeDao
 * or RegisterDao, and the matching ResultCallback releases the dialog and reports the result. One
 * CountDownButtonTimer keeps the code button disabled for sixty seconds after a request.
 * initComponent, run from onBasicCreate, must finish before onResume or any click, because it
 * assigns every view, the timer and both DAOs.
 */
package com.nd.sdp.ptzz.login.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.ptzz.login.R;
import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.sdp.ptzz.login.entity.AuthCodeDao;
import com.nd.sdp.ptzz.login.entity.AuthCodeResponse;
import com.nd.sdp.ptzz.login.entity.RegisterDao;
import com.nd.sdp.ptzz.login.entity.RegisterResponse;
import com.nd.sdp.ptzz.login.util.StringUtils;
import com.nd.sdp.ptzz.login.util.ToastUtil;
import com.nd.smartcan.frame.command.RequestCommand;

public class PtzzRegisterActivity extends CommonBaseActivity implements View.OnClickListener{

    private final static String TAG = "PtzzRegisterActivity";

    private EditText mPhoneNumberEt;
    private EditText mAuthCodeEt;
    private EditText mPasswordEt;
    private Button mAuthCodeBtn;
    private TextView mPolicyTv;
    private Button mRegisterBtn;

    /**
     * Single timer reused for every code request, touched from onClick, onResume and onDestroy; it
     * drives only mAuthCodeBtn, whose view it was given at construction.
     */
    private CountDownButtonTimer mTimer;

    private AuthCodeDao mAuthCodeDao;
    private RegisterDao mRegisterDao;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

        setContentView(R.layout.ptzz_register_layout);

        initComponent();

    }

    private void initComponent() {
        Toolbar mToolbar = (Toolbar) findView(R.id.toolbar);
        mToolbar.setTitle(R.string.ptzz_register_title);
        setSupportActionBar(mToolbar);

        bindHideSoftInputOnRootClick();

        mPhoneNumberEt = (EditText) findView(R.id.input_number_et);
        mAuthCodeEt = (EditText) findView(R.id.input_auth_code_et);
        mPasswordEt = (EditText) findView(R.id.input_password_et);
        mAuthCodeBtn = (Button) findView(R.id.get_auth_code_btn);
        mPolicyTv = (TextView) findView(R.id.ptzz_register_policy_tv);
        mRegisterBtn = (Button) findView(R.id.signin_btn);

        mAuthCodeBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);

        // 隐藏使用协议的文字信息
        mPolicyTv.setVisibility(View.INVISIBLE);

        // 一分钟的倒计时 每隔一秒执行onTick方法
        mTimer = new CountDownButtonTimer(60 * 1000, 1000, mAuthCodeBtn, R.string.ptzz_get_verify_code);

        // Created once per activity and used only from the execute methods of the two commands
        // below.
        mAuthCodeDao = new AuthCodeDao();
        mRegisterDao = new RegisterDao();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 从UI层面恢复界面
        GradientDrawable background = (GradientDrawable) mAuthCodeBtn.getBackground();
        // Resets the code button to its enabled look on every resume without cancelling mTimer, so
        // a countdown still running will set the text and clickable state back on its next tick.
        background.setColor(getResources().getColor(R.color.ptzz_login_button_background));
        mAuthCodeBtn.setText(getResources().getString(R.string.ptzz_get_verify_code));
        mAuthCodeBtn.setClickable(true);

        // 延迟500ms显示键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 500L);

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no further onTick or onFinish reaches the button after the
        // screen is destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each submit branch checks its inputs in a fixed order and stops at the first failure
        // with one toast, so at most one hint shows per click.
        if(view.getId() == R.id.get_auth_code_btn){    // 获取验证码

            // 1.先检测手机号
            if(TextUtils.isEmpty(mPhoneNumberEt.getText().toString())){
                ToastUtil.showToast(getResources().getString(R.string.ptzz_input_phone_number_hint));

            }else if(!StringUtils.checkPhoneNumber(mPhoneNumberEt.getText().toString())){
                ToastUtil.showToast(getResources().getString(R.string.ptzz_input_legal_phone_number_hint));

            }else{
                // 重新开始计数 一分钟的倒计时 每隔一秒调用OnTick方法
                mTimer.start();

                // 用户点击获取验证码后，将按钮设置灰色
                GradientDrawable background = (GradientDrawable) mAuthCodeBtn.getBackground();
                // The layout must give this button a GradientDrawable background, or this cast
                // throws ClassCastException.
                background.setColor(getResources().getColor(R.color.ptzz_register_button_disabled));

                // Only authCallback's onSuccess or onFail releases this block, so the posted
                // command must always end in one of them.
                lockLoadDataByBlock(getResources().getString(R.string.ptzz_auth_code_please_wait));   // 模态界面做阻塞式处理
                // The timer has already started by now, so the button stays disabled for the full
                // minute whether or not the request succeeds.
                postCommand(authCodeCommand, authCallback);
            }

        }else if(view.getId() == R.id.signin_btn){   // 注册
            // 1.手机号不为空
            if(TextUtils.isEmpty(mPhoneNumberEt.getText().toString())){
                // Here the phone is only checked for emptiness, not format. Code and password are
                // trimmed before their checks, so input made only of spaces counts as empty.
                ToastUtil.showToast(getResources().getString(R.string.ptzz_input_phone_number_hint));

                // 2.验证码不为空
            }else if(TextUtils.isEmpty(mAuthCodeEt.getText().toString().trim())){
                ToastUtil.showToast(getResources().getString(R.string.ptzz_input_verify_code_hint));

                // 3.密码不为空
            }else if(TextUtils.isEmpty(mPasswordEt.getText().toString().trim())){
                ToastUtil.showToast(getResources().getString(R.string.ptzz_input_password_empty));

            }else{
                hideSoftInput();
                // 注册
                lockLoadDataByBlock(getResources().getString(R.string.ptzz_register_please_wait));
                // registerCallback releases the wait dialog taken just above.
                postCommand(registerCommand, registerCallback);
            }

            // 跳转使用协议
        }else if(view.getId() == R.id.ptzz_register_policy_tv
                && StringUtils.checkUrlIsValid(PtzzLoginComponent.policyUrl)){
            // Reached only when StringUtils.checkUrlIsValid accepts policyUrl; otherwise a click
            // on the policy text does nothing. The URL is opened by whatever app handles
            // ACTION_VIEW.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(PtzzLoginComponent.policyUrl));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar home arrow closes the screen after hiding the keyboard; every other item
        // falls through to the default handling.
        if(item.getItemId() == android.R.id.home){
            hideSoftInput();
            finish();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // 请求验证码
    private RequestCommand<AuthCodeResponse> authCodeCommand = new RequestCommand<AuthCodeResponse>() {
        @Override
        public AuthCodeResponse execute() throws Exception {
            // The phone number is read from the field when execute runs, not captured at click
            // time.
            return requestAuthCode();
        }

        public AuthCodeResponse requestAuthCode() throws Exception {
            Log.d(TAG, "mobile is " + mPhoneNumberEt.getText().toString());
            return mAuthCodeDao.getAuthCode(mPhoneNumberEt.getText().toString());
        }
    };

    // 注册
    private RequestCommand<RegisterResponse> registerCommand = new RequestCommand<RegisterResponse>() {
        @Override
        public RegisterResponse execute() throws Exception {
            return requestRegister();
        }

        public RegisterResponse requestRegister() throws Exception {
            Log.d(TAG, "mobile is " + mPhoneNumberEt.getText().toString());

            // Phone is passed untrimmed while password and code are trimmed, matching the trim
            // used by the emptiness checks in onClick.
            return mRegisterDao.registerAccount(mPhoneNumberEt.getText().toString(),
                    mPasswordEt.getText().toString().trim(), mAuthCodeEt.getText().toString().trim());
        }
    };

    // 请求验证码结果回调
    private CommandCallbacks.ResultCallback<AuthCodeResponse> authCallback = new CommandCallbacks.ResultCallback<AuthCodeResponse>() {
        @Override
        public void onSuccess(AuthCodeResponse data) {
            handleAuthCodeResponse(data);
        }

        public void handleAuthCodeResponse(AuthCodeResponse response){
            // Unlocks before inspecting the response so the dialog closes on every path; a null
            // response only unlocks and shows nothing.
            unLockLoadDataByBlock();
            if(response != null){
                if(response.flag == 1){
                    ToastUtil.showToast(response.msg);
                }else{
                    ToastUtil.showToast(response.msg);
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            // String.valueOf turns a null exception message into the text "null", so Log.e always
            // gets a non-null message.
            unLockLoadDataByBlock();
            ToastUtil.showToast(e);
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    };

    // 注册结果回调
    private CommandCallbacks.ResultCallback<RegisterResponse> registerCallback = new CommandCallbacks.ResultCallback<RegisterResponse>(){

        @Override
        public void onSuccess(RegisterResponse data) {
            handleRegisterResponse(data);
        }

        public void handleRegisterResponse(RegisterResponse response){
            unLockLoadDataByBlock();
            if(response != null){
                // A flag of 1 counts as success: a long toast shows and the activity finishes 2000
                // ms later so the toast is seen while returning. Any other flag shows the server's
                // msg and keeps the form open for another try.
                if(response.flag == 1){
                    // 注册成功之后返回登录页面
                    ToastUtil.show(getResources().getString(R.string.ptzz_register_success), Toast.LENGTH_LONG);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }else{
                    ToastUtil.showToast(response.msg);
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            unLockLoadDataByBlock();
            ToastUtil.showToast(e);
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    };


    /**
     * 定义一个倒计时的内部类
     * Millis，即毫秒的意思,秒是1000毫秒
     */
    class CountDownButtonTimer extends CountDownTimer {

        private Button button;    // 对应一个Button  用来显示倒计时
        private int textResId;    // 倒计时完成后,Button显示的文本Id

        /**
         * @param millisInFuture 时间长度,单位毫秒
         * @param countDownInterval 倒计时的间隔 一般来说都是1000也就是一秒 就可以了
         * @param button 显示倒计时的Button
         * @param id 倒计时完成后,Button显示的文本Id
         */
        public CountDownButtonTimer(long millisInFuture, long countDownInterval, Button button, int id) {
            // CountDownTimer does the scheduling; this subclass only updates the given button on
            // each tick and at the end.
            super(millisInFuture, countDownInterval);
            this.button = button;
            textResId = id;
        }

        // 倒计时完成后会调用
        @Override
        public void onFinish() {

            // 将按钮状态和显示表达式恢复初始状态
            GradientDrawable background = (GradientDrawable) button.getBackground();
            // Restores the same colour, text and clickability that onResume sets, so the button
            // looks the same after a countdown as on first show.
            background.setColor(getResources().getColor(R.color.ptzz_login_button_background));

            button.setText(getResources().getString(textResId));
            button.setClickable(true);
        }

        // 倒计时进行中   millisUntilFinished 剩余的毫秒数
        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);  // 设置不可点击
            // Integer division truncates the remaining time: 59400 ms left gives 59400 / 1000 =
            // 59, shown as 59. Because every tick disables the button, it stays unclickable until
            // onFinish.
            button.setText("重新获取(" + millisUntilFinished / 1000 + ")秒");  // 设置倒计时
        }

    }
}
