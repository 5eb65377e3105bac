/*
 * Lets the user pick a self-pickup point for one goods item and returns the choice to the calling
 * screen as an activity result. The goods ID and the previously chosen point ID arrive as intent
 * extras, and the chosen ID seeds the adapter's selection. A SelectSelfTakePresenter fetches the
 * pickup notice and pages of pickup points, then calls back into onGotNotice, onAddListData,
 * showProgress and stopProgress. Scrolling to the last row asks for the next page, and the confirm
 * button returns the adapter's selected SelfTakesInfo under the "self_take" extra.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.presenter.SelectSelfTakePresenter;
import com.nd.android.store.view.activity.view.ISelectSelfTakeView;
import com.nd.android.store.view.adapter.SelfTakeAdapter;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * 自提点选择界面
 */
public class SelfTakeSelectActivity extends NewStoreBaseActivity implements ISelectSelfTakeView {
    /**
     * Created in onCreate only after the views exist, and detached in onDestroy.
     */
    private SelectSelfTakePresenter mSelfTakePresenter;

    private View mNoticeContainerView; // 公告容器
    private TextView mStDetailHintLinkTv; // 自提点公告链接信息
    private RecyclerViewExt mSelfTakeListRv; // 自提点列表
    private SelfTakeAdapter mAdapter; // 适配器
    private View mConfirmView; // 确认选择自提点

    private String mGoodsId; // 商品ID
    /**
     * Holds whatever onGotNotice last stored and stays null until then, so tapping the link
     * earlier passes null to SelfTakeNoticeActivity.
     */
    private String mNotice; // 自提公告内容（Html格式）
    /**
     * Read only when the adapter is built in initViews, so it must already be filled from the
     * intent by then.
     */
    private String mStId; // 当前选择的自提点ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_self_take_select);
        // Must run before initViews, because the adapter is constructed with mStId.
        getIntentData();
        initViews();

        // The presenter starts after initViews because its first callback, showProgress, uses
        // mAdapter.
        mSelfTakePresenter = new SelectSelfTakePresenter();
        mSelfTakePresenter.onViewAttach(this);

        mSelfTakePresenter.getSelfTakeNotice();
        // initSelfTakeList resets the presenter's paging offset to zero before loading the first
        // page.
        mSelfTakePresenter.initSelfTakeList(mGoodsId);
    }

    private void getIntentData() {
        mGoodsId = this.getIntent().getStringExtra("goods_id");
        mStId = this.getIntent().getStringExtra("self_take_id");
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_st_select);

        mNoticeContainerView = findViewById(R.id.ll_notice_container);
        mStDetailHintLinkTv = (TextView) this.findViewById(R.id.tv_st_detail_hint_link);

        mStDetailHintLinkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mStDetailHintLinkTv.setText(R.string.store_st_notice);

        mSelfTakeListRv = (RecyclerViewExt) this.findViewById(R.id.rv_self_take_list);
        mConfirmView = this.findViewById(R.id.tv_select_self_take);

        // Every time the last row becomes visible, the next page is requested from the presenter's
        // running offset.
        mSelfTakeListRv.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mSelfTakePresenter.getMoreSelfTakeList(mGoodsId);
            }
        });

        mSelfTakeListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SelfTakeAdapter(this, mStId);
        mSelfTakeListRv.setAdapter(mAdapter);

        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a hint toast is shown and the screen stays open.
                // Otherwise the selected SelfTakesInfo goes back with RESULT_OK.
                SelfTakesInfo selectedInfo = mAdapter.getSelectedItem();
                if (selectedInfo == null) {
                    ToastUtil.show(R.string.store_st_select_hint);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("self_take", selectedInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mStDetailHintLinkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfTakeNoticeActivity.start(SelfTakeSelectActivity.this, mNotice);
            }
        });
    }

    @Override
    public void onAddListData(List<SelfTakesInfo> selfTakesInfos) {
        // A null or empty page leaves the adapter unchanged.
        if (selfTakesInfos != null && !selfTakesInfos.isEmpty()) {
            mAdapter.addDataToFooter(selfTakesInfos);
        }
    }

    @Override
    public void onGotNotice(String htmlData) {
        mNotice = htmlData;
        // The notice block is shown only when the HTML is non-empty.
        mNoticeContainerView.setVisibility(TextUtils.isEmpty(htmlData) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super means responses that arrive later find no view, and the presenter
        // drops them.
        mSelfTakePresenter.onViewDetach();
        super.onDestroy();
    }

    /**
     * 打开自提点列表
     *
     * @param activity    当前Activity
     * @param requestCode 请求CODE码
     * @param goodsId     商品ID
     * @param stId        当前选择的自提点ID
     */
    public static void startForResult(Activity activity, int requestCode, String goodsId, String stId) {
        // These extra keys must match the ones read in getIntentData.
        Intent intent = new Intent(activity, SelfTakeSelectActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("self_take_id", stId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        // Progress appears as a footer row at the end of the list.
        mAdapter.addDefaultFooterView();
    }

    @Override
    public void stopProgress() {
        mAdapter.removeDefaultFooterView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
