/*
 * Single-choice list of the user's shipping addresses. onCreate builds the list and loads the
 * addresses through a request command. loadAddressList rebuilds both the backing list and the
 * adapter rows from the same result, so row positions index mAddressList. Tapping a row returns
 * that address; adding one goes through DeliverAddressActivity, and a successful save reloads the
 * list.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表: 点选一个地址返回 (KEY_ADDRESS_INFO), 也可新增地址; 列表为空时返回 EDIT_ADDRESS_EMPTY。
 */
public class AddressListActivity extends NewStoreBaseActivity {

    private static final int REQUEST_ADD_ADDRESS = 1;

    /**
     * Replaced wholesale on each load. Its indexes must match the adapter rows, which onItemClick
     * relies on.
     */
    private List<ReceiptAddressInfo> mAddressList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_address_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_address_list);

        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position maps straight into mAddressList because both were filled from the
                // same result in the same order.
                data.putExtra("KEY_ADDRESS_INFO", mAddressList.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 with no address opens the editor for a new address.
                DeliverAddressActivity.startForResult(AddressListActivity.this, REQUEST_ADD_ADDRESS, 1, null);
            }
        });
        loadAddressList();
    }

    private void loadAddressList() {
        postCommand(new CmdRequest<List<ReceiptAddressInfo>>(this) {
            @Override
            public List<ReceiptAddressInfo> executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getAddressService().getAddressList();
            }
        }, new CmdCallback<List<ReceiptAddressInfo>>() {
            @Override
            public void onSuccess(List<ReceiptAddressInfo> result) {
                mAddressList = result;
                // Clearing first keeps a reload after adding an address from duplicating rows.
                mAdapter.clear();
                // The caller's current address ID, if any; a null ID checks no row.
                String selectedId = getIntent().getStringExtra("address_id");
                for (int i = 0; i < result.size(); i++) {
                    ReceiptAddressInfo info = result.get(i);
                    // Row text is the consignee, two spaces and the mobile, then a second line
                    // joining province, city, county (omitted when null) and street with no
                    // separators.
                    mAdapter.add(info.getConsignee() + "  " + info.getMobile() + "\n" + info.getProvinceName()
                            + info.getCityName() + (info.getCountyName() == null ? "" : info.getCountyName()) + info.getAddress());
                    ((ListView) findViewById(R.id.list_view)).setItemChecked(i, info.getId().equals(selectedId));
                }
                // An empty list sets a result but does not finish, so the flag reaches the caller
                // only when the user leaves the screen.
                if (result.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("EDIT_ADDRESS_EMPTY", true));
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved address (RESULT_OK) triggers a reload; cancelling the editor leaves the
        // list as it is.
        if (requestCode == REQUEST_ADD_ADDRESS && resultCode == RESULT_OK) {
            loadAddressList();
        }
    }

    public static void startForResult(Activity activity, int requestCode, String addressId) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        // The ID preselects the matching row once the list loads.
        intent.putExtra("address_id", addressId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
