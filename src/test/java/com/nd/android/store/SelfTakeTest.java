/*
 * Covers the self-pickup flow that starts from the order confirm screen: choosing a pickup point
 * from a paged list, opening the point's map and notice screens, and editing the pickup person.
 * setUp starts VendorServer, opens the confirm screen for one unit of g1 and switches it to
 * self-pickup. Child screens are followed from the confirm screen with Pages.follow. giveBack
 * hands a finished child's result back to the confirm screen, which then shows the choice. row
 * lays out the point list before taking a view holder.
 */
package com.nd.android.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.view.activity.SelfTakeLocateActivity;
import com.nd.android.store.view.activity.SelfTakeNoticeActivity;
import com.nd.android.store.view.activity.SelfTakePersonEditActivity;
import com.nd.android.store.view.activity.SelfTakeSelectActivity;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;

import static com.nd.android.store.StoreTestSupport.text;
import static com.nd.android.store.StoreTestSupport.until;
import static com.nd.android.store.StoreTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfTakeTest {

    /**
     * The confirm screen, set up fresh for each test.
     */
    Activity confirm;

    @Before
    public void setUp() throws Exception {
        StoreTestSupport.reset();
        VendorServer.start();
        Activity host = Pages.host();
        GoodsDetailInfo goods = StoreTestSupport.goods("g1");
        NewStoreOrderConfirmActivity.startForResult(host, 7, goods, goods.getSkus().get(0), "默认", 1);
        confirm = Pages.follow(host);
        untilShown(confirm, R.id.tv_order_buy_confirm);
        // Switches the order to self-pickup before any test opens the pickup screens.
        confirm.findViewById(R.id.ll_self_container).performClick();
    }

    @After
    public void tearDown() {
        StoreTestSupport.reset();
    }

    /** Gives the finished screen's result to the screen that started it. */
    static void giveBack(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Robolectric uses the intent the finished screen was started with to find the request
        // code, then delivers its result code and data to the starter's onActivityResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static RecyclerView.ViewHolder row(Activity select, int position) {
        RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_self_take_list);
        // Measured and laid out at 480×800 so that view holders exist before one is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    Activity openSelect() {
        confirm.findViewById(R.id.ll_pick_up_place).performClick();
        final Activity select = Pages.follow(confirm);
        assertTrue(select instanceof SelfTakeSelectActivity);
        // The first page holds 20 points; the list is ready once all of them are in the adapter.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) select.findViewById(R.id.rv_self_take_list)).getAdapter().getItemCount() == 20;
            }
        });
        return select;
    }

    @Test
    public void pointsArePagedAndTheChosenOneGoesBackToTheOrder() throws Exception {
        final Activity select = openSelect();
        untilShown(select, R.id.ll_notice_container);
        select.findViewById(R.id.tv_select_self_take).performClick();
        // Confirming with no point chosen only shows a toast.
        assertEquals("请选择一个自提点", ShadowToast.getTextOfLatestToast());

        // scrolling to the last row brings the next page: the 21st enabled point
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_self_take_list);
        // Laid out once so the scroll has rows to move past.
        row(select, 0);
        // A scroll far past the end reaches the last row, which loads the next page; that page
        // adds one point, making 21.
        list.scrollBy(0, 100000);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 21;
            }
        });

        list.scrollToPosition(0);
        RecyclerView.ViewHolder second = row(select, 1);
        second.itemView.findViewById(R.id.rl_st_item_container).performClick();
        // Taken again after the click so the check reads the row as it is after expanding.
        second = row(select, 1);
        assertEquals(View.VISIBLE, second.itemView.findViewById(R.id.rl_st_detail).getVisibility());
        assertEquals("天河路2号", ((TextView) second.itemView.findViewById(R.id.tv_self_take_detail_add)).getText().toString());

        // the phone asks first, then dials
        second.itemView.findViewById(R.id.iv_self_take_tel).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(Pages.screen(select).contains("13800000002"));
        // A dial intent for the point's number starts only after the dialog is confirmed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        select.findViewById(R.id.tv_select_self_take).performClick();
        // The chosen point comes back under the self_take extra; s2 is the second row, clicked
        // above.
        SelfTakesInfo chosen = (SelfTakesInfo) shadowOf(select).getResultIntent().getSerializableExtra("self_take");
        assertEquals("s2", chosen.getId());
        giveBack(select, confirm);
        assertEquals("自提点2", text(confirm, R.id.tv_pick_up_place_title));
        assertEquals("天河路2号", text(confirm, R.id.tv_pick_up_place_add));
    }

    @Test
    public void theMapAndTheNoticeOpenWithTheirContentImages() throws Exception {
        Activity select = openSelect();
        untilShown(select, R.id.ll_notice_container);

        select.findViewById(R.id.tv_st_detail_hint_link).performClick();
        Activity notice = Pages.follow(select);
        assertTrue(notice instanceof SelfTakeNoticeActivity);
        String html = shadowOf((WebView) notice.findViewById(R.id.wv_st_notice)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http://cs.sdp.example/v0.1/download?dentryId=d-notice&size=320\" width=\"300\">"));

        // a map image that loads, then one the content server does not have: either way the progress goes
        for (int position : new int[]{0, 2}) {
            // Row 0's map image loads, while row 2's is missing from the content server. The
            // progress dialog closes in both cases, and only row 0 ends with a drawable.
            row(select, position).itemView.findViewById(R.id.iv_self_take_locate).performClick();
            final Activity locate = Pages.follow(select);
            assertTrue(locate instanceof SelfTakeLocateActivity);
            assertTrue(Pages.screen(locate).contains("自提点" + (position + 1)));
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog progress = ShadowDialog.getLatestDialog();
                    return progress != null && !progress.isShowing();
                }
            });
            assertEquals(position == 0, ((ImageView) locate.findViewById(R.id.iv_st_locate)).getDrawable() != null);
        }

        // a load that the image loader cancels ends the progress too (held until the screen is up, then cancelled)
        ImageLoader.getInstance().pause();
        row(select, 0).itemView.findViewById(R.id.iv_self_take_locate).performClick();
        Activity locate = Pages.follow(select);
        ImageLoader.getInstance().resume();
        Thread.sleep(500);
        ImageLoader.getInstance().cancelDisplayTask((ImageView) locate.findViewById(R.id.iv_st_locate));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void thePickupPersonNeedsANameAndAMainlandMobile() {
        confirm.findViewById(R.id.ll_pick_up_person).performClick();
        Activity edit = Pages.follow(confirm);
        assertTrue(edit instanceof SelfTakePersonEditActivity);

        // Saving with both fields empty asks for a name and a phone number.
        shadowOf(edit).clickMenuItem(R.id.store_st_edit_save);
        assertEquals("请填写提货人姓名和手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_st_name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.et_st_tel)).setText("12345678901");
        shadowOf(edit).clickMenuItem(R.id.store_st_edit_save);
        // A number starting with 12 is refused and the screen stays open; 13912345678 is accepted
        // below.
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_st_tel)).setText("13912345678");
        shadowOf(edit).clickMenuItem(R.id.store_st_edit_save);
        giveBack(edit, confirm);
        // The confirm screen shows the name and phone separated by three spaces.
        assertEquals("赵六   13912345678", text(confirm, R.id.tv_pick_up_person));
    }
}
