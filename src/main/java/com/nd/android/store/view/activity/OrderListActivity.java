/*
 * Shows the user's orders in a RecyclerView. loadOrders fetches the order list and then each
 * order's comment info in one request, replaces the adapter's rows, and then loads gift receivers'
 * user names into the adapter. Row actions go through the shared OrderActions, and any payment
 * outcome reloads the full list. OrderListUpdateEvent posts on the event bus update single rows in
 * place. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.util.UserUtil;
import com.nd.android.store.view.adapter.OrdersAdapter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单: 订单列表, 各行的操作, 订单更新事件刷新对应的行。
 */
public class OrderListActivity extends NewStoreBaseActivity implements OrdersAdapter.OrderListener {

    private OrdersAdapter mAdapter;
    private OrderActions mActions;
    private EventReceiver<Object> mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_order_list);

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_order_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrdersAdapter(this);
        mAdapter.setOrderListener(this);
        list.setAdapter(mAdapter);
        // Any payment outcome reloads the full list, not just the paid row.
        mActions = new OrderActions(this, new Runnable() {
            @Override
            public void run() {
                loadOrders();
            }
        });
        mReceiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String event, Object data) {
                // Only OrderListUpdateEvent payloads are applied. Any other data posted under the
                // same event name is ignored.
                if (data instanceof OrderListUpdateEvent) {
                    mAdapter.update((OrderListUpdateEvent) data);
                }
            }
        };
        // The event name is the class's simple name, so anyone posting the event must use the same
        // string.
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
        loadOrders();
    }

    /**
     * Carries the order list and a per-order comment map out of the request, so the callback
     * receives both at once.
     */
    private static class Orders {
        List<OrderSummary> orders;
        /**
         * Keyed by order id. If the same id appears twice, the info fetched last is kept.
         */
        Map<String, CmtIrtCommentedInfo> comments = new HashMap<>();
    }

    private void loadOrders() {
        // List loads show no progress dialog, unlike the detail screen.
        postCommand(new CmdRequest<Orders>(this) {
            @Override
            public Orders executeRequest() throws Exception {
                Orders result = new Orders();
                result.orders = ServiceFactory.INSTANCE.getOrdersService().getOrderList();
                // Makes one comment request per order, one after another. If any of them fails,
                // the whole load fails and the old rows stay.
                for (OrderSummary order : result.orders) {
                    result.comments.put(order.getOrderId(), ServiceFactory.INSTANCE.getCommentService().getCommentedInfo(order.getOrderId()));
                }
                return result;
            }
        }, new CmdCallback<Orders>() {
            @Override
            public void onSuccess(Orders result) {
                // Cleared without notifying, because addDataToFooter below notifies after
                // appending.
                mAdapter.getData().clear();
                mAdapter.addDataToFooter(result.orders);
                // The comment map is added after the rows, and the notify below redraws the rows
                // with it.
                mAdapter.addCommentMap(result.comments);
                mAdapter.notifyDataSetChanged();
                // User names load after the rows are set, so the rows first draw without them.
                loadGiftReceivers(result.orders);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e);
            }
        });
    }

    /**
     * 受赠人的用户名: 先取缓存, 缺少的再从网络取
     */
    private void loadGiftReceivers(List<OrderSummary> orders) {
        // Collects digit-only receivers across every goods item of every order. Duplicates are
        // kept: two orders gifted to "12345" add that id twice.
        List<Long> uids = new ArrayList<>();
        for (OrderSummary order : orders) {
            for (OrderGoodsInfo goods : order.getGoodsList()) {
                if (goods.getGiftReceiver() != null && goods.getGiftReceiver().matches("\\d+")) {
                    uids.add(Long.parseLong(goods.getGiftReceiver()));
                }
            }
        }
        // UserUtil takes a primitive long array, so the boxed list is copied into one.
        long[] ids = new long[uids.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = uids.get(i);
        }
        // Called even when ids is empty.
        new UserUtil().getUser(ids, new UserUtil.UserListener() {
            @Override
            public void getUser(Map<Long, User> userMap) {
                mAdapter.addUserMap(userMap);
            }
        });
    }

    @Override
    public void onCancel(OrderSummary orderSummary, int position) {
        // Cancelling updates only that row, through the same adapter path a bus event uses,
        // without reloading the list.
        mAdapter.update(new OrderListUpdateEvent(5, orderSummary.getOrderId()));
    }

    @Override
    public void onComment(OrderSummary orderSummary, int position) {
        mActions.comment(orderSummary);
    }

    @Override
    public void onReceive(OrderSummary orderSummary, int position) {
    }

    @Override
    public void onGoPay(OrderSummary orderSummary, int position) {
        mActions.pay(orderSummary);
    }

    @Override
    public void onRefund(OrderSummary orderSummary, int position) {
    }

    @Override
    public void onPreviewFlow(OrderSummary orderSummary, int position) {
        // The comment status comes from the adapter's map, which loadOrders fills.
        mActions.previewFlow(orderSummary, mAdapter.getCommentStatus(orderSummary.getOrderId()));
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate.
        EventBus.unregisterReceiver(mReceiver);
        // Drops the adapter's rows before the activity goes away.
        mAdapter.onDestroy();
        super.onDestroy();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
