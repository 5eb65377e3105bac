/*
 * Form for creating or editing a shipping address. onCreate decides the mode and fills the fields
 * from mAddress. The area row opens SelectAddressActivity, and onActivityResult writes the chosen
 * province, city and county into mAddress. save validates the input, copies the text fields into
 * mAddress and sends it to the address service, then returns the saved address from the server to
 * the caller; AddressListActivity reloads on that result.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

/**
 * 新增 (mode 1) 或编辑收货地址: 收货人、手机号、所在地区 (由 SelectAddressActivity 选择)、详细地址;
 * 保存后返回 KEY_ADDRESS_INFO。
 */
public class DeliverAddressActivity extends NewStoreBaseActivity {

    private static final int REQUEST_SELECT_AREA = 1;

    /**
     * Holds the area IDs and names between selections; the text fields are copied into it only in
     * save.
     */
    private ReceiptAddressInfo mAddress;
    private EditText mConsigneeEt;
    private EditText mMobileEt;
    private TextView mAreaTv;
    private EditText mStreetEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_deliver_address);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mAddress = (ReceiptAddressInfo) getIntent().getSerializableExtra("address");
        // Mode defaults to 1 when absent, and a missing address also forces new mode, so edit mode
        // needs both a mode other than 1 and an address.
        boolean isNew = getIntent().getIntExtra("mode", 1) == 1 || mAddress == null;
        getSupportActionBar().setTitle(isNew ? R.string.store_address_add : R.string.store_address_edit);
        if (isNew) {
            // New mode starts from an empty ReceiptAddressInfo, so the fields and the area show
            // nothing until filled.
            mAddress = new ReceiptAddressInfo();
        }

        mConsigneeEt = (EditText) findViewById(R.id.et_address_consignee);
        mMobileEt = (EditText) findViewById(R.id.et_address_mobile);
        mAreaTv = (TextView) findViewById(R.id.tv_address_area);
        mStreetEt = (EditText) findViewById(R.id.et_address_street);
        mConsigneeEt.setText(mAddress.getConsignee());
        mMobileEt.setText(mAddress.getMobile());
        mStreetEt.setText(mAddress.getAddress());
        showArea();

        mAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAddressActivity.startForResult(DeliverAddressActivity.this, REQUEST_SELECT_AREA);
            }
        });
        findViewById(R.id.tv_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showArea() {
        // With no province chosen yet, the area view keeps its layout text. A null county is
        // dropped, so a province and city with no county show just those two names joined.
        if (!TextUtils.isEmpty(mAddress.getProvinceName())) {
            mAreaTv.setText(mAddress.getProvinceName() + mAddress.getCityName()
                    + (mAddress.getCountyName() == null ? "" : mAddress.getCountyName()));
        }
    }

    private void save() {
        String consignee = mConsigneeEt.getText().toString().trim();
        String mobile = mMobileEt.getText().toString().trim();
        String street = mStreetEt.getText().toString().trim();
        // Checks run in order: an empty consignee or street, or an unselected area, is caught
        // first, then the mobile format, and each stops with its own toast.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(street) || TextUtils.isEmpty(mAddress.getProvinceName())) {
            ToastUtil.show(R.string.store_address_empty_hint);
            return;
        }
        // Uses the same rule as AppUtils: 11 digits starting with 1, with a second digit from 3 to
        // 9.
        if (!AppUtils.isValidMainLandMobile(mobile)) {
            ToastUtil.show(R.string.store_mall_invalid_mobile);
            return;
        }
        mAddress.setConsignee(consignee);
        mAddress.setMobile(mobile);
        mAddress.setAddress(street);
        // The lock is released in both callbacks.
        lockLoadDataByBlock();
        postCommand(new CmdRequest<ReceiptAddressInfo>(this) {
            @Override
            public ReceiptAddressInfo executeRequest() throws Exception {
                // Runs off the main thread; the address returned by the service, not mAddress, is
                // what goes back to the caller.
                return ServiceFactory.INSTANCE.getAddressService().saveAddress(mAddress);
            }
        }, new CmdCallback<ReceiptAddressInfo>() {
            @Override
            public void onSuccess(ReceiptAddressInfo result) {
                unLockLoadDataByBlock();
                setResult(RESULT_OK, new Intent().putExtra("KEY_ADDRESS_INFO", result));
                finish();
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadDataByBlock();
                ToastUtil.show(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_AREA && resultCode == RESULT_OK && data != null) {
            DistrictInfo province = (DistrictInfo) data.getSerializableExtra("SELECT_PROVINCE");
            DistrictInfo city = (DistrictInfo) data.getSerializableExtra("SELECT_CITY");
            DistrictInfo county = (DistrictInfo) data.getSerializableExtra("SELECT_COUNTY");
            // Province and city are expected in every successful result; county is optional and
            // maps to ID 0 and a null name.
            mAddress.setProvinceId(province.getId());
            mAddress.setProvinceName(province.getName());
            mAddress.setCityId(city.getId());
            mAddress.setCityName(city.getName());
            mAddress.setCountyId(county == null ? 0 : county.getId());
            mAddress.setCountyName(county == null ? null : county.getName());
            showArea();
        }
    }

    public static void startForResult(Activity activity, int requestCode, int mode, ReceiptAddressInfo address) {
        Intent intent = new Intent(activity, DeliverAddressActivity.class);
        intent.putExtra("mode", mode);
        // A null address with mode 1 is how AddressListActivity asks for a new address.
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
