/*
 * Screen for writing a review of one goods item in an order. start packs the goods details into
 * intent extras, and onCreate shows them and wires the send button. send posts the trimmed text
 * through a request command while the screen is locked. On success it posts an
 * OrderListUpdateEvent of type 6 so order lists can update, then closes.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

/**
 * 评价商品: 发表成功后发送 OrderListUpdateEvent (类型 6, 已评论)。
 */
public class CommentActivity extends NewStoreBaseActivity {

    private String mGoodsId;
    private String mOrderId;
    private EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_comment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_comment);

        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra("goods_id");
        mOrderId = intent.getStringExtra("order_id");
        // The thumbnail extra is a content service ID and is loaded at the 160 size.
        AppUtils.displayImage(this, intent.getStringExtra("thumbnail"), CsManager.CS_FILE_SIZE.SIZE_160, (ImageView) findViewById(R.id.iv_goods_img));
        ((TextView) findViewById(R.id.txt_goods_name)).setText(intent.getStringExtra("goods_name"));
        ((TextView) findViewById(R.id.txt_goods_attribute)).setText(intent.getStringExtra("goods_attribute"));
        // Prices travel as a serializable ArrayList; when the extra is absent, the price view
        // keeps its layout default.
        ArrayList<PriceInfo> prices = (ArrayList<PriceInfo>) intent.getSerializableExtra("price");
        if (prices != null) {
            ((StorePriceView) findViewById(R.id.spv_goods_price)).setPrice(prices);
        }
        mContentEt = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so text made only of spaces counts as empty.
        final String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.store_comment_empty_hint);
            return;
        }
        // The block lock is set before posting, and both callbacks release it, so each path must
        // keep its unLockLoadDataByBlock call.
        lockLoadDataByBlock();
        postCommand(new CmdRequest<Object>(this) {
            @Override
            public Object executeRequest() throws Exception {
                // Runs off the main thread; the callback does not use the returned order ID.
                ServiceFactory.INSTANCE.getCommentService().postComment(mOrderId, mGoodsId, content);
                return mOrderId;
            }
        }, new CmdCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                unLockLoadDataByBlock();
                ToastUtil.show(R.string.store_comment_success);
                // Posted under the class's simple name, which is the name subscribers must listen
                // on; type 6 marks the order as commented.
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), new OrderListUpdateEvent(6, mOrderId));
                finish();
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadDataByBlock();
                ToastUtil.show(e);
            }
        });
    }

    public static void start(Context context, String goodsId, String orderId, String goodsName, String thumbnail,
                             String goodsAttribute, ArrayList<PriceInfo> prices) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("goods_name", goodsName);
        intent.putExtra("thumbnail", thumbnail);
        intent.putExtra("goods_attribute", goodsAttribute);
        // ArrayList is Serializable, which is why the parameter is an ArrayList rather than a
        // List.
        intent.putExtra("price", prices);
        context.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
