/*
 * Shared helpers for the store tests. reset returns the service singletons to their starting
 * state, goods reads seeded goods from the goods service, and until, untilShown and untilToast all
 * wait through Pages.idleUntil.
 */
package com.nd.android.store;

import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.smartcan.accountclient.UCManager;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import nd.sdp.zongzhi.app.Pages;

/** What the store tests share: fresh stand-ins, the seeded goods, waiting for a screen. */
final class StoreTestSupport {

    private StoreTestSupport() {
    }

    /**
     * Clears the orders, sets a zero balance, makes payments answer unpaid and logs out. The tests
     * call it both before and after each test because these singletons outlive a single test.
     */
    static void reset() {
        ServiceFactory.INSTANCE.reset();
        PBLServiceFactory.INSTANCE.getPBLUserService().seed(0, 0, 0);
        PayTask.answerPaid(false);
        UCManager.getInstance().logout();
    }

    static GoodsDetailInfo goods(String id) throws Exception {
        return ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(id);
    }

    /**
     * Every wait in the store tests goes through here, so what happens when a condition never
     * becomes true is decided by Pages.idleUntil alone.
     */
    static void until(Callable<Boolean> condition) {
        Pages.idleUntil(condition);
    }

    static void untilShown(final Activity activity, final int id) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById returns null for an id missing from the layout, so the condition
                // then fails with a NullPointerException rather than waiting.
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    static void untilToast(final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Assumes the view is a TextView; any other view fails with a ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
