/*
 * Drives the store's address screens under Robolectric. The first test goes from the order
 * confirmation to the address list and adds a new address. It picks the address area province by
 * province, checks validation on save and expects the chosen address on the order. The second test
 * checks that back steps up the area levels and that a city without districts ends the choice at
 * two levels. Shared test state is reset before and after each test.
 */
package com.nd.android.store;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.android.store.view.activity.AddressListActivity;
import com.nd.android.store.view.activity.DeliverAddressActivity;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.activity.SelectAddressActivity;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import nd.sdp.zongzhi.app.Pages;

import static com.nd.android.store.SelfTakeTest.giveBack;
import static com.nd.android.store.StoreTestSupport.text;
import static com.nd.android.store.StoreTestSupport.until;
import static com.nd.android.store.StoreTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        StoreTestSupport.reset();
    }

    @After
    public void tearDown() {
        StoreTestSupport.reset();
    }

    /** Waits for the list to show the named row, then taps it. */
    static void pick(Activity activity, final String name) {
        // Rows may load asynchronously, so the list is polled instead of read once.
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // A one-element array, because the anonymous Callable can only write through a captured
        // final reference.
        final int[] found = {-1};
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getCount(); i++) {
                    // Matches by substring, so an address row matches on any part of its text,
                    // such as the consignee name.
                    if (label(list.getAdapter().getItem(i)).contains(name)) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // Clicks the first matching row the wait found.
        shadowOf(list).performItemClick(found[0]);
    }

    static String label(Object row) {
        // Area rows are DistrictInfo and match on their name; any other row, such as a saved
        // address, matches on its toString.
        return row instanceof DistrictInfo ? ((DistrictInfo) row).getName() : row.toString();
    }

    static String firstName(Activity select) {
        // The first row's name tells which area level the selector shows.
        return ((DistrictInfo) ((ListView) select.findViewById(R.id.list_view)).getAdapter().getItem(0)).getName();
    }

    @Test
    public void aNewAddressWithItsAreaIsSavedListedAndGivenToTheOrder() throws Exception {
        Activity host = Pages.host();
        GoodsDetailInfo goods = StoreTestSupport.goods("g1");
        // Opens the order confirmation for the first sku of a test goods item with request code 7
        // and quantity 1.
        NewStoreOrderConfirmActivity.startForResult(host, 7, goods, goods.getSkus().get(0), "默认", 1);
        Activity confirm = Pages.follow(host);
        untilShown(confirm, R.id.rl_receiver_msg_panel);

        confirm.findViewById(R.id.ll_order_msg).performClick();
        Activity list = Pages.follow(confirm);
        assertTrue(list instanceof AddressListActivity);
        list.findViewById(R.id.tv_add_address).performClick();
        Activity edit = Pages.follow(list);
        assertTrue(edit instanceof DeliverAddressActivity);

        edit.findViewById(R.id.tv_address_area).performClick();
        Activity select = Pages.follow(edit);
        pick(select, "广东省");
        pick(select, "广州市");
        pick(select, "越秀区");
        // Choosing a county ends the selector, which returns the province and marks the choice as
        // not two-level.
        assertEquals("广东省", ((DistrictInfo) shadowOf(select).getResultIntent().getSerializableExtra("SELECT_PROVINCE")).getName());
        assertFalse(shadowOf(select).getResultIntent().getBooleanExtra("IS_ONLY_TWO_LEVEL", true));
        // Hands the selector's result back to the edit screen, which then shows province, city and
        // county joined with no separator.
        giveBack(select, edit);
        assertEquals("广东省广州市越秀区", text(edit, R.id.tv_address_area));

        ((EditText) edit.findViewById(R.id.et_address_consignee)).setText("李四");
        ((EditText) edit.findViewById(R.id.et_address_mobile)).setText("1391234");
        // The first save has no street and gets the fill-in toast, although the mobile is also too
        // short, so the required fields are checked before the number. The second save adds the
        // street but keeps the seven-digit mobile and is refused for the number. The third, with
        // eleven digits, is accepted.
        edit.findViewById(R.id.tv_address_save).performClick();
        assertEquals("请填写收货人、所在地区和详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_address_street)).setText("解放路2号");
        edit.findViewById(R.id.tv_address_save).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_address_mobile)).setText("13912345678");
        edit.findViewById(R.id.tv_address_save).performClick();
        final Activity saved = edit;
        // The edit screen closes on a successful save, possibly only after an asynchronous
        // request, so the test waits for it to finish.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.isFinishing();
            }
        });
        giveBack(edit, list);

        // The new address row is found by its consignee name and handed back to the order.
        pick(list, "李四");
        giveBack(list, confirm);
        assertEquals("李四", text(confirm, R.id.tv_order_receiver_name));
        // The order shows the area and the street joined without a separator.
        assertEquals("广东省广州市越秀区解放路2号", text(confirm, R.id.tv_order_receiver_add));
    }

    @Test
    public void backStepsUpAndALeafCityEndsAtTwoLevels() {
        Activity host = Pages.host();
        SelectAddressActivity.startForResult(host, 1);
        Activity select = Pages.follow(host);
        pick(select, "广东省");
        pick(select, "广州市");
        // The county list is showing once its first row is the expected district.
        until(() -> "天河区".equals(firstName(select)));

        // Each back press goes up one level instead of closing: county list to city list, then
        // city list to province list.
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("广州市", firstName(select));
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("广东省", firstName(select));
        // Still open at the top level after two presses.
        assertFalse(select.isFinishing());

        // 东城区 has no districts under it: province and city, no county
        pick(select, "北京市");
        pick(select, "东城区");
        until(select::isFinishing);
        assertEquals("北京市", ((DistrictInfo) shadowOf(select).getResultIntent().getSerializableExtra("SELECT_PROVINCE")).getName());
        assertEquals("东城区", ((DistrictInfo) shadowOf(select).getResultIntent().getSerializableExtra("SELECT_CITY")).getName());
        // No county is returned, and the result is flagged as two-level.
        assertNull(shadowOf(select).getResultIntent().getSerializableExtra("SELECT_COUNTY"));
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("IS_ONLY_TWO_LEVEL", false));
    }
}
