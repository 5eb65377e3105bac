/*
 * Backs a RecyclerView of order summaries, where each row shows up to two goods, a status text,
 * the creation time, the total quantity and an OrderControlView of actions. Besides the order list
 * held by StoreBaseAdapter, it keeps two lookup maps: users by ID, used to build the status text,
 * and comment info by order ID, which sets each row's comment status. Outside code changes rows
 * through addDataToHeader, remove, update (driven by OrderListUpdateEvent) and the comment
 * methods, and these refresh the whole list. Row actions from OrderControlView are forwarded, with
 * the item and its adapter position, to the single OrderListener.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.store.R;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.TimeUtil;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.itemview.OrderControlView;
import com.nd.android.store.view.itemview.OrderGoodsItemView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.smartcan.accountclient.core.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表adapter
 */

public class OrdersAdapter extends StoreBaseAdapter<OrderSummary, OrdersAdapter.ViewHolder> {
    /**
     * Passed to AppUtils.getOrderStatusString for the status text. It is set to null in onDestroy
     * and recreated by the add methods.
     */
    private Map<Long, User> mUserMap = new HashMap<>();
    /**
     * Keyed by order ID, and its oper value drives getCommentStatus.
     */
    private Map<String, CmtIrtCommentedInfo> mCommentMap = new HashMap<>();

    public OrdersAdapter(Context context) {
        super(context);
    }

    /**
     * Appends without calling notify, so the rows on screen change only at a later refresh.
     */
    @Override
    public void addDataToFooter(List<OrderSummary> data) {
        if (data != null) {
            getData().addAll(data);
        }
    }

    /**
     * A null or empty map returns without a refresh. putAll overwrites users that already exist
     * under the same ID.
     */
    public void addUserMap(Map<Long, User> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Recreated here because onDestroy sets the map to null.
        if (mUserMap == null) {
            mUserMap = new HashMap<>();
        }
        mUserMap.putAll(data);
        notifyDataSetChanged();
    }

    public void addCommentMap(Map<String, CmtIrtCommentedInfo> map) {
        if (map == null || map.size() == 0) {
            return;
        }

        if (mCommentMap == null) {
            mCommentMap = new HashMap<>();
        }
        mCommentMap.putAll(map);
        notifyDataSetChanged();
    }

    /**
     * Unlike addCommentMap, this stores even a null info. getCommentStatus then falls back to 1
     * for that order.
     */
    public void addComment(String orderId, CmtIrtCommentedInfo commentedInfo) {
        if (mCommentMap == null) {
            mCommentMap = new HashMap<>();
        }
        mCommentMap.put(orderId, commentedInfo);
        notifyDataSetChanged();
    }

    /**
     * Sets the order's oper to 1, the same value getCommentStatus returns by default. An unknown
     * order still triggers a refresh.
     */
    public void setCommentFinish(String orderId) {
        if (mCommentMap == null || mCommentMap.size() == 0) {
            return;
        }
        CmtIrtCommentedInfo info = mCommentMap.get(orderId);
        if (info != null) {
            info.setOper(1);
        }
        notifyDataSetChanged();
    }

    public void addDataToHeader(OrderSummary data) {
        // Prepends only when no row has this order ID, so a repeated order is not shown twice. An
        // empty ID always gives -1 and is inserted.
        if (data != null && getDataIndex(data.getOrderId()) == -1) {
            getData().add(0, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both maps are nulled, and the add methods rebuild them if they are used afterwards.
        if (mCommentMap != null) {
            mCommentMap.clear();
            mCommentMap = null;
        }

        if (mUserMap != null) {
            mUserMap.clear();
            mUserMap = null;
        }
    }

    /**
     * Returns the removed summary, or null when the ID is not in the list.
     */
    public OrderSummary remove(String orderId) {
        int pos = getDataIndex(orderId);
        OrderSummary data = null;
        if (pos != -1) {
            data = getData().remove(pos);
            notifyDataSetChanged();
        }

        return data;
    }

    /**
     * A linear scan that returns the first matching index. A null or empty ID gives -1 without
     * scanning.
     */
    private int getDataIndex(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).getOrderId().equals(orderId)) {
                    return i;
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    public void update(OrderListUpdateEvent event) {
        if (event == null) {
            return;
        }
        // An order not in the list is ignored, with no refresh.
        int pos = getDataIndex(event.getOrderId());

        if (pos == -1) {
            return;
        }

        // Types 1, 3, 4 and 5 set the status to wait-send, wait-receive, finish-receive and close.
        // Type 2 removes the row. Type 6 marks the comment as done. Any other type returns without
        // a refresh.
        switch (event.getEventType()) {
            case 1:
                getData().get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_SEND));
                break;
            case 2:
                // For example, removing index 3 of 10 shifts the later rows up, giving 9 rows.
                getData().remove(pos);
                break;
            case 3:
                getData().get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_RECEIVE));
                break;
            case 4:
                getData().get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                break;
            case 5:
                getData().get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.CLOSE));
                break;
            case 6:
                setCommentFinish(event.getOrderId());
                break;
            default:
                return;
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateRealViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.store_order_item_fragment, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        OrderSummary item = getItem(position);
        if (item != null) {
            List<OrderGoodsInfo> list = item.getGoodsList();
            // Rows are recycled, so the goods views left from an earlier binding are removed
            // first.
            holder.goodsLayout.removeAllViews();
            if (list != null) {
                // Shows at most two goods. For example, an order with 5 goods gets 2 item views.
                int goodsCount = list.size() < 2 ? list.size() : 2;
                for (int i = 0; i < goodsCount; i++) {
                    OrderGoodsItemView orderGoodsItemView = new OrderGoodsItemView(mContext);
                    orderGoodsItemView.setData(list.get(i), item.getTotal());
                    holder.goodsLayout.addView(orderGoodsItemView);
                }
            }
            // The status text is set only when the goods list is non-empty, because it reads the
            // gift receiver of the first goods item.
            if (item.getGoodsList() != null && !item.getGoodsList().isEmpty()) {
                holder.txtStatusDescribe.setText(AppUtils.getOrderStatusString(mContext, item.getType(),
                        item.getGoodsList().get(0).getGiftReceiver(), mUserMap, item.getStatus(), item.getPickupType()));
            }
            holder.txtCreateTime.setText(TimeUtil.convertTimeToDate(item.getCreateTime()));
            // Sums the quantity over every goods item, not only the two shown. For example,
            // quantities 2, 1 and 3 show a total of 6.
            int total = 0;
            if (list != null) {
                for (OrderGoodsInfo info : list) {
                    total += info.getQuantity();
                }
            }
            holder.txtTotalQuantity.setText(mContext.getString(R.string.store_goods_total_count,
                    total));

            // An empty string is passed when the order has no delivery info.
            String flowURL = "";
            if (item.getDelivery() != null) {
                flowURL = item.getDelivery().getDeliveryTrace();
            }
            holder.orderControlView.setData(item.getOrderId(), item.getType(), item.getStatus(),
                    flowURL, getCommentStatus(item.getOrderId()), item.getPickupType(),
                    item.getSelfTake(), false);

            // The tail area is hidden whenever the control view reports that it is not visible.
            if (!holder.orderControlView.isVisibility()) {
                holder.tailLayout.setVisibility(View.GONE);
            } else {
                holder.tailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 1 when the order has no entry or the map is missing or empty, and otherwise returns
     * the stored oper value.
     */
    public int getCommentStatus(String orderId) {
        int commentStatus = 1;
        if (mCommentMap != null && !mCommentMap.isEmpty()) {
            CmtIrtCommentedInfo info = mCommentMap.get(orderId);
            if (info != null) {
                commentStatus = info.getOper();
            }
        }
        return commentStatus;
    }

    private void goToOrderDetailActivity(String orderId) {
        OrderDetailActivity.start(mContext, orderId);
    }

    /**
     * Listeners are attached once per holder, and each reads getAdapterPosition when clicked, so
     * it acts on the row the holder currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCreateTime;
        private final TextView txtStatusDescribe;
        private final TextView txtTotalQuantity;
        private final TextView txtTotalPrice;
        private final TextView txtExpirationDescribe;
        private final LinearLayout goodsLayout;
        private final LinearLayout tailLayout;
        private final OrderControlView orderControlView;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCreateTime = (TextView) itemView.findViewById(R.id.txt_create_time);
            txtStatusDescribe = (TextView) itemView.findViewById(R.id.txt_status_describe);
            txtTotalQuantity = (TextView) itemView.findViewById(R.id.txt_total_number);
            txtTotalPrice = (TextView) itemView.findViewById(R.id.txt_total_price);
            txtExpirationDescribe = (TextView) itemView.findViewById(R.id.txt_expiration_describe);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.goods_layout);
            tailLayout = (LinearLayout)itemView.findViewById(R.id.tail_layout);

            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // Opens the detail screen for the order in the tapped row.
                    goToOrderDetailActivity(getData().get(pos).getOrderId());
                }
            });

            orderControlView = (OrderControlView) itemView.findViewById(R.id.order_control_view);
            orderControlView.setOrderListener(new OrderControlView.OrderControlListener() {
                @Override
                public void onDelete(OrderSummary detail) {
                    if (mOrderListener != null) {
                        int pos = getAdapterPosition();
                        mOrderListener.onCancel(getItem(getAdapterPosition()), pos);
                    }
                }

                @Override
                public void onComment() {
                    int pos = getAdapterPosition();
                    if (mOrderListener != null) {
                        mOrderListener.onComment(getItem(getAdapterPosition()), pos);
                    }
                }

                @Override
                public void onReceive() {
                    // The status changes to finish-receive locally before the listener is called,
                    // so the listener receives the updated summary.
                    getData().get(getAdapterPosition()).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                    int pos = getAdapterPosition();
                    if (mOrderListener != null) {
                        mOrderListener.onReceive(getItem(getAdapterPosition()), pos);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onGoPay() {
                    int pos = getAdapterPosition();
                    OrderSummary orderSummary = getItem(getAdapterPosition());
                    if (mOrderListener != null) {
                        mOrderListener.onGoPay(orderSummary, pos);
                    }
                }

                @Override
                public void onRefund() {
                    int pos = getAdapterPosition();
                    if (mOrderListener != null) {
                        mOrderListener.onRefund(getItem(getAdapterPosition()), pos);
                    }
                }

                @Override
                public void onPreviewFlow() {
                    int pos = getAdapterPosition();
                    if (mOrderListener != null) {
                        mOrderListener.onPreviewFlow(getItem(getAdapterPosition()), pos);
                    }
                }
            });
        }
    }

    /**
     * With no listener set, row actions do nothing, except that onReceive still updates the
     * status.
     */
    private OrderListener mOrderListener;

    public void setOrderListener(OrderListener orderListener) {
        mOrderListener = orderListener;
    }

    public interface OrderListener {
        void onCancel(OrderSummary orderSummary, int position);

        void onComment(OrderSummary orderSummary, int position);

        void onReceive(OrderSummary orderSummary, int position);

        void onGoPay(OrderSummary orderSummary, int position);

        void onRefund(OrderSummary orderSummary, int position);

        void onPreviewFlow(OrderSummary orderSummary, int position);
    }
}
