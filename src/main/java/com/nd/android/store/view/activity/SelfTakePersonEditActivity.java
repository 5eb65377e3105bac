/*
 * Edits a self-take contact name and phone number, filled in from the intent. The save menu item
 * checks the input and, if it passes, returns both values under the same extra keys and closes.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;

public class SelfTakePersonEditActivity extends NewStoreBaseActivity {

    private String mName;
    private String mTel;

    private EditText mNameEt;
    private EditText mTelEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_self_take_person_edit);

        getIntentData();

        initViews();
    }

    private void getIntentData() {
        mName = getIntent().getStringExtra("self_take_name");
        mTel = getIntent().getStringExtra("self_take_tel");
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_st_edit_title);

        mNameEt = (EditText) findViewById(R.id.et_st_name);
        mTelEt = (EditText) findViewById(R.id.et_st_tel);

        mNameEt.setText(mName);
        mTelEt.setText(mTel);
    }

    private void saveEdit() {
        String name = mNameEt.getText().toString();
        String tel = mTelEt.getText().toString();

        // Both fields must be non-empty and the phone must pass the mainland mobile check;
        // otherwise a toast is shown and the screen stays open.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel)) {
            // 检测手机号码是否有误
            if (!AppUtils.isValidMainLandMobile(tel)) {
                ToastUtil.show(R.string.store_mall_invalid_mobile);
            } else {
                Intent intent = new Intent();
                intent.putExtra("self_take_name", name);
                intent.putExtra("self_take_tel", tel);
                // The result uses the same keys as the input extras, so the caller reads them back
                // the same way.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            ToastUtil.show(R.string.store_st_edit_empty_hint);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_st_edit_save, menu);
        // Returning true makes the inflated save item show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than save return false, leaving them to the default handling.
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.store_st_edit_save) {
            saveEdit();
            handled = true;
        }
        return handled;
    }

    /**
     * The name and phone given here prefill the two fields.
     */
    public static void startForResult(Activity activity, int requestCode, String name, String tel) {
        Intent intent = new Intent(activity, SelfTakePersonEditActivity.class);
        intent.putExtra("self_take_name", name);
        intent.putExtra("self_take_tel", tel);
        activity.startActivityForResult(intent, requestCode);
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
