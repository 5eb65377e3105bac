/*
 * Shows the trace of one order as a list and, under a condition on the order and comment status, a
 * footer with a comment button. start packs the order id, order status, comment status and goods
 * info into the intent, and onCreate reads them back before building the views. onCreate then sets
 * the footer, registers an event-bus receiver and asks the presenter to load the trace. The
 * presenter reports back through the PreviewFlowView methods: lockProgress and unLockProgress
 * around the load, showFlow with the result and onFail on error. onDestroy unregisters the
 * receiver.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.R;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.TimeUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.presenter.PreviewFlowPresenter;
import com.nd.android.store.view.activity.view.PreviewFlowView;
import com.nd.android.store.view.adapter.PreviewFlowAdapter;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.order.OrderFlow;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：物流流程活动
 */
public class PreviewFlowActivity extends NewStoreBaseActivity implements PreviewFlowView {

    /**
     * Extra keys shared by start and onCreate; the order id uses the literal "ORDER_ID" in both
     * places, so the two must change together.
     */
    private static final String KEY_ORDER_STATUS = "KEY_ORDER_STATUS";
    private static final String KEY_COMMENT_STATUS = "KEY_COMMENT_STATUS";
    private static final String KEY_ORDER_GOODS_INFO = "KEY_ORDER_GOODS_INFO";
    private Toolbar mToolbar;
    private ListView mListView;
    private PreviewFlowAdapter mAdapter;
    private PreviewFlowPresenter mPresenter;
    private View mFooterView;
    private Button mBtnComment;

    private String mOrderId;
    private int mOrderStatus;
    private int mCommentStatus;
    private OrderGoodsInfo mOrderGoodsInfo;
    /**
     * Comment status meaning the order has been commented; onCreate also uses it as the default,
     * so a missing extra keeps the footer hidden.
     */
    private static final int HAS_BEEN_COMMENT = 1;
    /**
     * Created on the first initReceiver call, then registered; onDestroy unregisters it and sets
     * it back to null.
     */
    protected EventReceiver mReceiver;


    public static void start(Context context, String orderId, int orderStatus, int commentStatus, OrderGoodsInfo orderGoodsInfo) {

        Intent intent = new Intent(context, PreviewFlowActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra(KEY_ORDER_STATUS, orderStatus);
        intent.putExtra(KEY_COMMENT_STATUS, commentStatus);
        intent.putExtra(KEY_ORDER_GOODS_INFO, orderGoodsInfo);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview_flow_activity);
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        mOrderStatus = getIntent().getIntExtra(KEY_ORDER_STATUS, 0);
        mCommentStatus = getIntent().getIntExtra(KEY_COMMENT_STATUS, HAS_BEEN_COMMENT);
        mOrderGoodsInfo = (OrderGoodsInfo) getIntent().getSerializableExtra(KEY_ORDER_GOODS_INFO);
        initView();
        updateControlView();
        initReceiver();
        // mPresenter is created in initView, so this call must stay after initView.
        mPresenter.loadFlow(mOrderId);
    }


    /**
     * 初始化事件
     */
    private void initReceiver() {
        // The receiver is built only once and reused if initReceiver runs again.
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String serviceName, Object objData) {
                    if (objData instanceof OrderListUpdateEvent) {
                        OrderListUpdateEvent data = (OrderListUpdateEvent) objData;
                        // An event of type 6 marks the order as commented; updateControlView then
                        // takes its else branch and hides the footer.
                        if (data.getEventType() == 6) {
                            mCommentStatus = HAS_BEEN_COMMENT;
                            updateControlView();
                        }
                    }
                }
            };
        }
        // Registered under the event class's simple name, so only events posted under that name
        // reach onEvent.
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }


    /**
     * 初始化视图
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_preview_flow_activity_title);

        mPresenter = new PreviewFlowPresenter();
        // The activity is attached as the presenter's view, so its results arrive in showFlow,
        // onFail and the progress methods below.
        mPresenter.onViewAttach(this);

        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new PreviewFlowAdapter(this);
        mListView.setAdapter(mAdapter);

    }


    /**
     * 更新控制视图
     */
    private void updateControlView() {
        // Views are looked up on each call, so this works before initView and when called again
        // from the receiver.
        mFooterView = findViewById(R.id.footer_layout);
        mBtnComment = (Button) findViewById(R.id.btn_comment);
        ServiceConstants.ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(mOrderStatus);
        // For example, a status mapping to FINISH_RECEIVE with comment status 0 shows the footer,
        // while comment status 1 or any other order status hides it.
        if (orderStatus == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE && mCommentStatus != HAS_BEEN_COMMENT) {
            mFooterView.setVisibility(View.VISIBLE);
            mBtnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without goods info the click does nothing.
                    if (mOrderGoodsInfo != null) {
                        // Passes goods id, order id, name, thumbnail, attribute and the price list
                        // cast to a raw ArrayList.
                        CommentActivity.start(PreviewFlowActivity.this,
                                mOrderGoodsInfo.getGoodsId(),
                                mOrderId,
                                mOrderGoodsInfo.getGoodsName(),
                                mOrderGoodsInfo.getThumbnail(),
                                mOrderGoodsInfo.getGoodsAttribute(),
                                (ArrayList) mOrderGoodsInfo.getPrice());
                    }
                }
            });
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            EventBus.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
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


    @Override
    public void showFlow(OrderFlowList result) {

        // A null result, or null or empty traces, leaves the adapter's current rows unchanged.
        if (result != null) {
            final List<OrderFlow> flows = result.getTraces();
            if (flows != null && !flows.isEmpty()) {

                // 转换成适配器展示的数据
                ArrayList<PreviewFlowAdapter.Param> list = new ArrayList<PreviewFlowAdapter.Param>();
                for (OrderFlow item : flows) {
                    String time = TimeUtil.convertTimeToDate(item.getCreateTime());
                    // Trace status 1 gets the create-time label and an empty description.
                    if (item.getTraceStatus() == 1) {

                        final PreviewFlowAdapter.Param param = new PreviewFlowAdapter.Param(getString(R.string.store_order_create_time),
                                time,
                                new SpannableStringBuilder());

                        list.add(param);
                    } else if (item.getTraceStatus() == 2) {

                        // Trace status 2 builds a description of the pickup code from
                        // result.getCode(), coloured over its full length, followed by the plain
                        // describe text.
                        SpannableStringBuilder description = new SpannableStringBuilder();
                        String takeCode = getString(R.string.store_goods_take_id, result.getCode());
                        SpannableString takeCodeStyle = new SpannableString(takeCode);
                        takeCodeStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_preview_flow_take_code)),
                                0, takeCodeStyle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        description.append(takeCodeStyle);
                        description.append(getString(R.string.store_goods_take_describe));

                        final PreviewFlowAdapter.Param param = new PreviewFlowAdapter.Param(getString(R.string.store_goods_has_reached),
                                time,
                                description);

                        list.add(param);
                    } else if (item.getTraceStatus() == 3) {
                        // Trace status 3 passes null as the description, unlike status 1, which
                        // passes an empty builder; any other status adds no row.
                        list.add(new PreviewFlowAdapter.Param(getString(R.string.store_goods_has_been_take), time, null));
                    }
                }
                // Replaces the adapter's data with the rows in trace order.
                mAdapter.setData(list);

            }
        }

    }


    @Override
    public void lockProgress() {
        // The progress calls and the failure toast are skipped once the activity is finishing.
        if (!isFinishing()) {
            lockLoadData();
        }

    }

    @Override
    public void unLockProgress() {
        if (!isFinishing()) {
            unLockLoadData();
        }
    }

    @Override
    public void onFail(Exception e) {

        if (!isFinishing()) {
            // Shows a toast built from the exception and the network-unavailable string.
            ToastUtil.showToast(e, R.string.store_network_unavailable);
        }

    }

    @Override
    public Context getContext() {
        // Gives the presenter the activity itself as its context.
        return this;
    }


}
