/*
 * Drives the order confirm screen the way its goods page would start it, then checks what the
 * screen shows, the orders it creates through the store's order service and the payment result
 * screen it opens. Every test starts and ends with StoreTestSupport.reset, so payments answer
 * unpaid, the points balance is zero and no orders exist unless a test changes that. confirm
 * starts the screen for a result from Pages.host and waits for its buy button. payResult waits
 * until the screen starts its next activity and then follows it.
 */
package com.nd.android.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.activity.PayResultActivity;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.zongzhi.app.Pages;

import static com.nd.android.store.StoreTestSupport.text;
import static com.nd.android.store.StoreTestSupport.until;
import static com.nd.android.store.StoreTestSupport.untilShown;
import static com.nd.android.store.StoreTestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    /**
     * Holds the activity that started the latest confirm screen; every call to confirm replaces
     * it.
     */
    Activity host;

    @Before
    public void setUp() {
        StoreTestSupport.reset();
    }

    @After
    public void tearDown() {
        StoreTestSupport.reset();
    }

    /** Opens the confirm screen for the goods' SKU as its goods page would. */
    Activity confirm(String goodsId, int sku, int num) throws Exception {
        return confirm(goodsId, sku, num, null);
    }

    /** failure: the message the store server's first answer fails with. */
    Activity confirm(String goodsId, int sku, int num, String failure) throws Exception {
        host = Pages.host();
        GoodsDetailInfo goods = StoreTestSupport.goods(goodsId);
        // failNext must come before startForResult so that the failing answer is the first request
        // the new screen makes, which in these tests is the default-address load.
        if (failure != null) {
            ServiceFactory.INSTANCE.failNext(failure);
        }
        // The request code is 7, sku indexes the goods' SKU list and num is the starting buy
        // count.
        NewStoreOrderConfirmActivity.startForResult(host, 7, goods, goods.getSkus().get(sku), "默认", num);
        Activity shown = Pages.follow(host);
        // A visible buy button shows the screen has set itself up; callers wait for the address
        // panel separately.
        untilShown(shown, R.id.tv_order_buy_confirm);
        return shown;
    }

    static List<OrderSummary> orders() throws Exception {
        return ServiceFactory.INSTANCE.getOrdersService().getOrderList();
    }

    Activity payResult(final Activity confirm) {
        // Paying is asynchronous, so this waits until the confirm screen has started another
        // activity, then checks that the confirm screen finishes itself instead of staying on the
        // stack.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(confirm).peekNextStartedActivity() != null;
            }
        });
        assertTrue(confirm.isFinishing());
        return Pages.follow(confirm);
    }

    @Test
    public void showsTheGoodsTheCappedCounterAndTheDefaultAddress() throws Exception {
        // Asks for 5 units of g1's first SKU so the quota has to cap the counter.
        final Activity shown = confirm("g1", 0, 5);
        untilShown(shown, R.id.rl_receiver_msg_panel);

        String screen = Pages.screen(shown);
        assertTrue(screen, screen.contains("保温杯"));
        assertTrue(screen, screen.contains("( 限购3件 )"));
        assertTrue(screen, screen.contains("张三"));
        assertTrue(screen, screen.contains("广东省广州市天河区体育西路1号"));
        // quota 3 caps 5; 3 × 12.50 + 5.00 shipping; rebate 3 × 2 experience
        assertEquals(3, ((BuyNumCounter) shown.findViewById(R.id.bnc_buy_num)).getTargetNum());
        assertEquals("¥ 42.50", text(shown, R.id.spv_order_total_price));
        assertEquals("6经验", text(shown, R.id.tv_order_can_get));
        // no IM component: no gift panel
        assertEquals(View.GONE, shown.findViewById(R.id.ll_order_give_to_container).getVisibility());
    }

    @Test
    public void realMoneyOrderIsCreatedAndTheUnpaidChargeOpensTheFailedResult() throws Exception {
        Activity shown = confirm("g1", 0, 2);
        untilShown(shown, R.id.rl_receiver_msg_panel);
        // Alipay must be picked explicitly, because nothing is preselected when both pay ways are
        // offered.
        shown.findViewById(R.id.ll_alipay_container).performClick();
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();

        Activity result = payResult(shown);

        // Two cups cost 2 × 12.50 + 5.00 shipping = 30.00. The order stays waiting for payment
        // because reset made payments answer unpaid, yet the screen still sets RESULT_OK and opens
        // the result screen with a failure toast.
        OrderSummary order = orders().get(0);
        assertEquals(ServiceConstants.ORDER_STATUS.WAIT_PAY, ServiceConstants.getOrderStatus(order.getStatus()));
        assertEquals(30.0, order.getAmount(), 0.001);
        assertEquals("alipay", order.getPayChannel());
        assertEquals("张三", order.getDelivery().getConsignee());
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        assertTrue(result instanceof PayResultActivity);
        String screen = Pages.screen(result);
        assertTrue(screen, screen.contains("订单未支付") && screen.contains("订单号：" + order.getOrderId()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChargeThePaymentServiceAnswersPaidIsPolledToSuccess() throws Exception {
        // Set before the screen opens, so the charge for this fzf order is answered as paid and
        // the order moves on to waiting for dispatch.
        PayTask.answerPaid(true);
        Activity shown = confirm("g1", 0, 1);
        untilShown(shown, R.id.rl_receiver_msg_panel);
        shown.findViewById(R.id.ll_fzf_pay_container).performClick();
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();

        Activity result = payResult(shown);

        OrderSummary order = orders().get(0);
        assertEquals("fzf", order.getPayChannel());
        assertEquals(ServiceConstants.ORDER_STATUS.WAIT_SEND, ServiceConstants.getOrderStatus(order.getStatus()));
        String screen = Pages.screen(result);
        assertTrue(screen, screen.contains("支付成功") && screen.contains("¥ 12.50"));
    }

    @Test
    public void virtualCurrencyIsPaidOnlyFromACoveringBalanceAndAVipPaysTheVipPrice() throws Exception {
        // g2 is priced in points; with the zero balance from reset, confirming only toasts and no
        // order is created.
        Activity shown = confirm("g2", 0, 2);
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());

        // A balance of 250 covers two units: 250 − 2 × 100 leaves the asserted 50, and the result
        // screen shows 200 points paid.
        PBLServiceFactory.INSTANCE.getPBLUserService().seed(0, 250, 0);
        shown = confirm("g2", 0, 2);
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        Activity result = payResult(shown);

        assertEquals(ServiceConstants.ORDER_STATUS.WAIT_SEND, ServiceConstants.getOrderStatus(orders().get(0).getStatus()));
        assertEquals(50, PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(null).getGold(), 0.001);
        assertTrue(Pages.screen(result).contains("200积分"));

        // With seed's first argument set to 1, one unit costs 80 instead of 100, so 150 − 80
        // leaves 70.
        PBLServiceFactory.INSTANCE.getPBLUserService().seed(1, 150, 0);
        shown = confirm("g2", 0, 1);
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        result = payResult(shown);
        assertEquals(70, PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(null).getGold(), 0.001);
        assertTrue(Pages.screen(result).contains("80积分"));
    }

    @Test
    public void eachMissingChoiceIsToldAndNoOrderIsMade() throws Exception {
        // the default address fails to load: no address
        Activity shown = confirm("g1", 0, 1, "网络错误");
        // The failed load shows the receiver hint instead of the address panel, and confirming
        // then asks for an address.
        untilShown(shown, R.id.tv_order_receiver_hint);
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // no pay way chosen while both are offered
        shown = confirm("g1", 0, 1);
        untilShown(shown, R.id.rl_receiver_msg_panel);
        // The checks go in a fixed order (address, pay way, pickup point, amount), and each step
        // here leaves exactly one of them unmet.
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // self-pickup with no point chosen
        shown.findViewById(R.id.ll_self_container).performClick();
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        assertEquals("请选择自提点", ShadowToast.getTextOfLatestToast());

        // the total is out of range
        shown = confirm("g1", 1, 1);
        untilShown(shown, R.id.rl_receiver_msg_panel);
        shown.findViewById(R.id.ll_alipay_container).performClick();
        shown.findViewById(R.id.tv_order_buy_confirm).performClick();
        // SKU 1 of g1 gives a total outside the range the toast names, so even with a pay way
        // chosen nothing reaches the order service.
        assertEquals("订单金额须在0.01元到50000元之间", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
    }
}
