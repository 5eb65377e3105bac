/*
 * Checks the order list, order detail, comment and pickup-trace screens against orders placed
 * straight through the store's order service rather than through the confirm screen. place and
 * placeSent build orders in given states, orderList opens the list and waits for a row count, and
 * rowView forces a layout so a row's buttons can be found. Actions guarded by a dialog are
 * confirmed through the latest MaterialDialog. Each test asserts both the service state, through
 * status, and what the screens show. reset runs before and after each test so orders, balances and
 * payment answers do not carry over.
 */
package com.nd.android.store;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.nd.android.store.view.activity.CommentActivity;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.store.view.activity.PreviewFlowActivity;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.dao.bean.OrderPostBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import nd.sdp.zongzhi.app.Pages;

import static com.nd.android.store.SelfTakeTest.row;
import static com.nd.android.store.StoreTestSupport.text;
import static com.nd.android.store.StoreTestSupport.until;
import static com.nd.android.store.StoreTestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * The shared service singleton whose orders and comments the screens also read.
     */
    static final ServiceFactory STORE = ServiceFactory.INSTANCE;

    @Before
    public void setUp() {
        StoreTestSupport.reset();
    }

    @After
    public void tearDown() {
        StoreTestSupport.reset();
    }

    static String place(int pickupType) throws Exception {
        return place(pickupType, null);
    }

    /** An order of two cups, by express (0) to address a1 or for pickup (1) at s1, as the confirm screen places it. */
    static String place(int pickupType, String giftReceiver) throws Exception {
        OrderPostParam param = new OrderPostParam();
        // Item g1/k1 with quantity 2; a non-null giftReceiver is the id of the user the order is
        // given to.
        param.setItems(Collections.singletonList(new OrderPostBean("g1", "k1", 2, giftReceiver, null)));
        param.setPayChannel("alipay");
        // Express adds shipping, so the total is 2 × 12.50 + 5.00 = 30, while pickup is 2 × 12.50
        // = 25.
        param.setAmount(pickupType == 1 ? 25 : 30);
        param.setPickupType(pickupType);
        // Pickup orders carry a pickup point, name and phone instead of an address id.
        if (pickupType == 1) {
            param.setSelfTakeParam("s1", "赵六", "13912345678");
        } else {
            param.setAddressId("a1");
        }
        return STORE.getOrdersService().createOrderPost(param).getOrderId();
    }

    /** Paid and sent by the shop. */
    static String placeSent(int pickupType) throws Exception {
        String id = place(pickupType);
        // Marking the order charged and then sent puts it in the awaiting-receipt state the list
        // shows.
        STORE.getOrdersService().onCharged(id);
        STORE.getOrdersService().sendOrder(id);
        return id;
    }

    static ServiceConstants.ORDER_STATUS status(String id) throws Exception {
        // Reads the order detail afresh on every call, so waits on it see changes the screens make
        // through the service.
        return ServiceConstants.getOrderStatus(STORE.getOrdersService().getOrderDetail(id).getStatus());
    }

    static Activity open(Activity from) {
        return Pages.follow(from);
    }

    static Activity orderList(final int rows) {
        Activity host = Pages.host();
        // Each call opens a new list screen, so a test that needs a refreshed view calls this
        // again instead of reusing an old list.
        OrderListActivity.start(host);
        final Activity list = Pages.follow(host);
        // Rows load asynchronously, so the wait is on the adapter's item count.
        until(() -> ((RecyclerView) list.findViewById(R.id.rv_order_list)).getAdapter().getItemCount() == rows);
        return list;
    }

    static Button button(Activity list, int position, int id) {
        return (Button) rowView(list, position).findViewById(id);
    }

    static View rowView(Activity list, int position) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_order_list);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 480×1600 first; without this, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses the positive button of the dialog shown last, which is how every guarded action here
     * is confirmed.
     */
    static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void confirmingReceiptAfterTheDialogReceivesTheOrderAndACommentHidesItsButton() throws Exception {
        final String id = placeSent(0);
        final Activity list = orderList(1);
        assertTrue(text(list, R.id.txt_status_describe).equals("待收货"));
        assertEquals("共2件商品", text(list, R.id.txt_total_number));

        // For an order awaiting receipt, the positive button asks for confirmation before anything
        // changes.
        button(list, 0, R.id.btn_positive).performClick();
        assertTrue(Pages.screen(list).contains("确认已收到商品吗？"));
        confirmDialog();
        until(() -> status(id) == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE);
        // After receipt the same button turns into the comment action.
        until(() -> "评价".contentEquals(button(list, 0, R.id.btn_positive).getText()));

        button(list, 0, R.id.btn_positive).performClick();
        Activity comment = open(list);
        assertTrue(comment instanceof CommentActivity);
        assertTrue(Pages.screen(comment).contains("保温杯"));
        ((EditText) comment.findViewById(R.id.et_comment)).setText("很好用");
        comment.findViewById(R.id.tv_comment_send).performClick();
        untilToast("评价成功");
        // The comment service stores each comment as the goods id, a colon and the text.
        assertEquals(Collections.singletonList("g1: 很好用"), STORE.getCommentService().getComments(id));
        // Once the order has a comment, the row's positive button is hidden.
        until(() -> button(list, 0, R.id.btn_positive).getVisibility() == View.GONE);

        // the goods open the order's detail, with its receiver
        rowView(list, 0).findViewById(R.id.goods_layout).performClick();
        // For an express order the detail shows the receiver block and hides the pickup block.
        final Activity detail = open(list);
        assertTrue(detail instanceof OrderDetailActivity);
        until(() -> detail.findViewById(R.id.receiver_layout).getVisibility() == View.VISIBLE);
        String screen = Pages.screen(detail);
        assertTrue(screen, screen.contains("张三") && screen.contains("体育西路1号") && screen.contains("已完成"));
        assertEquals(View.GONE, detail.findViewById(R.id.self_take_layout).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsRowOnlyWhenThePaymentServiceSaysPaid() throws Exception {
        final String id = place(0);
        Activity list = orderList(1);
        // reset made payments answer unpaid, so paying from the row only shows a failure toast and
        // the status stays WAIT_PAY.
        assertEquals("待付款", text(list, R.id.txt_status_describe));

        button(list, 0, R.id.btn_positive).performClick();
        untilToast("支付失败");
        assertEquals(ServiceConstants.ORDER_STATUS.WAIT_PAY, status(id));

        // Payments now answer paid; a fresh list is opened so its row reflects the order as it
        // stands.
        PayTask.answerPaid(true);
        final Activity again = orderList(1);
        button(again, 0, R.id.btn_positive).performClick();
        until(() -> status(id) == ServiceConstants.ORDER_STATUS.WAIT_SEND);
        until(() -> "待发货".equals(text(again, R.id.txt_status_describe)));
    }

    @Test
    public void theDetailNamesTheGiftReceiverAndDeletesAnUnpaidOrderAfterItsDialog() throws Exception {
        // A pickup order given to user 2001, whose name from the user service appears in the
        // status text.
        final String id = place(1, "2001");
        Activity host = Pages.host();
        OrderDetailActivity.start(host, id);
        final Activity detail = open(host);
        // Pickup orders show the pickup block and hide the receiver block.
        until(() -> detail.findViewById(R.id.self_take_layout).getVisibility() == View.VISIBLE);
        until(() -> "待付款（赠送给李四）".equals(text(detail, R.id.txt_order_status)));
        assertTrue(Pages.screen(detail).contains("自提点1"));
        assertEquals(View.GONE, detail.findViewById(R.id.receiver_layout).getVisibility());

        Button delete = (Button) detail.findViewById(R.id.btn_middle);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(ServiceConstants.ORDER_STATUS.WAIT_PAY, status(id));
        delete.performClick();
        confirmDialog();
        untilToast("订单已删除");
        assertEquals(ServiceConstants.ORDER_STATUS.CLOSE, status(id));
        until(() -> "已关闭（赠送给李四）".equals(text(detail, R.id.txt_order_status)));
    }

    @Test
    public void aTakenSelfPickupOrderIsReceivedAndItsTraceShowsCreatedArrivedWithItsCodeAndTaken() throws Exception {
        final String id = placeSent(1);
        // While the order is sent but not yet taken from the pickup point, the row offers no
        // receipt button.
        assertEquals(View.GONE, button(orderList(1), 0, R.id.btn_positive).getVisibility());
        // The row offers to confirm receipt only after the point reports the goods taken.
        STORE.getOrdersService().takeOrder(id);
        final Activity list = orderList(1);
        assertEquals("确认收货", button(list, 0, R.id.btn_positive).getText().toString());
        button(list, 0, R.id.btn_positive).performClick();
        confirmDialog();
        until(() -> status(id) == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE);
        until(() -> "已完成".equals(text(list, R.id.txt_status_describe)));

        // The negative button opens the pickup trace. Its three rows are: created, arrived with
        // the pickup code from the service, and taken.
        button(list, 0, R.id.btn_negative).performClick();
        final Activity flow = open(list);
        assertTrue(flow instanceof PreviewFlowActivity);
        final ListView rows = (ListView) flow.findViewById(R.id.list_view);
        until(() -> rows.getAdapter().getCount() == 3);
        String code = STORE.getOrdersService().traceSelfTakeOrder(id).getCode();
        String screen = Pages.screen(flow);
        assertTrue(screen, screen.contains("订单已提交") && screen.contains("商品已到达自提点")
                && screen.contains("提货码：" + code + "，请凭提货码到自提点取货") && screen.contains("商品已取走"));

        // The trace's comment footer is visible for an order that is received but not yet
        // commented, and hides once a comment is sent.
        assertEquals(View.VISIBLE, flow.findViewById(R.id.footer_layout).getVisibility());
        flow.findViewById(R.id.btn_comment).performClick();
        Activity comment = open(flow);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("取货方便");
        comment.findViewById(R.id.tv_comment_send).performClick();
        until(() -> flow.findViewById(R.id.footer_layout).getVisibility() == View.GONE);
    }
}
