/*
 * Lets the user drill down through district levels and returns the chosen districts as an activity
 * result. A stack holds one node per loaded level: the district that was opened and its child
 * list. A tap loads the next level through AreaPresenter, which answers through addAreas, and back
 * or up pops one level. Selection ends when a tap happens at the deepest level or when the server
 * returns no children; setFinishData then reads the province and city from stack slots 1 and 2.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.store.R;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.presenter.AreaPresenter;
import com.nd.android.store.view.activity.view.SelectedAddressView;
import com.nd.android.store.view.adapter.SelectAddressAdapter;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;

import java.util.Stack;

public class SelectAddressActivity extends NewStoreBaseActivity implements SelectedAddressView {

    private Toolbar mToolbar;
    private SelectAddressAdapter mAdapter;
    private Stack<DistrictNode> mDistrictStack;
    private ListView mListView;
    private AreaPresenter mAreaPresenter;
    /**
     * Stack size at which a tap selects the item instead of loading its children.
     */
    private static final int MAX_LEVEL = 3;  // 地址层次级别的值

    /**
     * Bound to the thread that constructs the activity and handed to the presenter through
     * getHandler.
     */
    private Handler mHandler = new Handler();


    /**
     * 启动结果返回
     *
     * @param activity    启动此界面的活动
     * @param requestCode 请求值
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_select_address_activity);
        initView();

        DistrictInfo data = new DistrictInfo();
        // Loading starts from a district with id 100000; its node becomes slot 0, so slot 1 holds
        // the chosen province and slot 2 the chosen city.
        data.setId(100000);

        mAreaPresenter.loadAreas(data);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_select_address);

        mListView = (ListView) findViewById(R.id.list_view);

        mDistrictStack = new Stack<DistrictNode>();
        mAreaPresenter = new AreaPresenter();
        mAreaPresenter.onViewAttach(this);

        mAdapter = new SelectAddressAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a load is running, so a second tap cannot add a level
                // mid-load.
                if (!mAreaPresenter.isLoading()) {
                    // At stack size 3 the list shows the children of the chosen city, so the tap
                    // selects and finishes.
                    if (isLastLevel()) {
                        setFinishData(mAdapter.getItem(position));
                        finish();
                    } else {
                        mAreaPresenter.loadAreas(mAdapter.getItem(position));
                    }
                }
            }
        });

    }

    /**
     * One stack entry: the district whose children were loaded, and that child list.
     */
    private class DistrictNode {
        DistrictInfo district;
        DistrictList districtList;
    }


    /**
     * 记录省份, 城市或区县
     */
    private void pushNode(DistrictInfo district, DistrictList districtList) {
        DistrictNode node = new DistrictNode();
        node.district = district;
        node.districtList = districtList;
        mDistrictStack.push(node);
    }

    /**
     * 设置返回的数据
     *
     * @param countyDistrictInfo 选择的区县
     */
    private void setFinishData(DistrictInfo countyDistrictInfo) {
        // 返回数据
        Intent intent = new Intent();

        // Each missing slot falls back to the given district; for example, a city with no
        // children, reached with stack size 2, returns slot 1 as province, the city as city and
        // IS_ONLY_TWO_LEVEL true.
        if (mDistrictStack.size() > 1) {
            intent.putExtra("SELECT_PROVINCE", mDistrictStack.get(1).district);
        } else if (countyDistrictInfo != null) {
            intent.putExtra("SELECT_PROVINCE", countyDistrictInfo);
        }

        if (mDistrictStack.size() > 2) {
            intent.putExtra("SELECT_CITY", mDistrictStack.get(2).district);
        } else if (countyDistrictInfo != null) {
            intent.putExtra("SELECT_CITY", countyDistrictInfo);
        }
        // A county is only returned when all three levels are on the stack.
        if (mDistrictStack.size() > 2 && countyDistrictInfo != null) {
            intent.putExtra("SELECT_COUNTY", countyDistrictInfo);
            intent.putExtra("IS_ONLY_TWO_LEVEL", false);
        } else {
            intent.putExtra("IS_ONLY_TWO_LEVEL", true);
        }

        setResult(RESULT_OK, intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDistrictStack.clear();
    }

    /**
     * 判断是否是最后一级, 即区县
     *
     * @return true 表示是区县, false 表示不是
     */
    private boolean isLastLevel() {
        return mDistrictStack.size() == MAX_LEVEL;
    }

    /**
     * 判断数据是否是第一个级别
     *
     * @return true 表示是第一级别, false 表示当前是其后的级别
     */
    private boolean isFirstLevel() {
        // True for size 0 or 1, where back or up closes the screen.
        return mDistrictStack.isEmpty() || mDistrictStack.size() == 1;
    }

    /**
     * 处理返回键的响应
     *
     * @return true 表示处理了返回键, false 表示返回键事件将传递给系统
     */
    @Override
    public boolean onSupportNavigateUp() {
        boolean handled = false;
        // At the first level the screen closes; otherwise the user goes back one level and the
        // event counts as handled.
        if (isFirstLevel()) {
            finish();
            handled = super.onSupportNavigateUp();
        } else {
            returnLastLevelArea();
            handled = true;
        }
        return handled;
    }

    /**
     * 监听返回硬键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press goes to the up logic; repeated presses and other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 按下的如果是BACK，同时没有重复
           // 按下后处理
            onSupportNavigateUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一级
     */
    private void returnLastLevelArea() {
        if (!isFirstLevel()) {
            // The size is at least 2 here, so after the pop peek still finds the parent level,
            // whose list is shown again.
            mDistrictStack.pop();
            DistrictNode node = mDistrictStack.peek();
            if (node.districtList != null) {
                mAdapter.setData(node.districtList.getItems());
                mListView.setSelection(0);
            }
        }
    }

    /**
     * 判断区域列表是否是空的
     *
     * @param districtList 区域列表
     * @return 若是空的返回true, 否则返回false
     */
    private boolean isEmpty(DistrictList districtList) {
        return districtList == null || districtList.getItems() == null || districtList.getItems().isEmpty();
    }


    // ========================= 实现 SelectedAddressView 接口  ==================================//

    /**
     * 添加省份, 城市或区县列表
     *
     * @param parents  父亲节点
     * @param areaList 区域列表
     */
    @Override
    public void addAreas(DistrictInfo parents, DistrictList areaList, boolean bFromServer) {
        if (!isFinishing()) {

            // Server results always reach the adapter; other results only when they are non-empty.
            if (bFromServer || !isEmpty(areaList)) {
                mAdapter.setData(areaList.getItems());
                mListView.setSelection(0);
                // Only non-empty lists go on the stack, except the first node. When the top node's
                // district differs by reference from parents, a new level is pushed; otherwise the
                // top node is replaced, as when the same level is loaded again.
                if (mDistrictStack.isEmpty()) {
                    pushNode(parents, areaList);
                } else {
                    DistrictNode lastNode = mDistrictStack.peek();
                    if (lastNode.district != parents && !isEmpty(areaList)) {
                        pushNode(parents, areaList);
                    } else if (!isEmpty(areaList)) {
                        mDistrictStack.pop();
                        pushNode(parents, areaList);
                    }
                }
            }

            // 最后一级别, 关闭界面
            if (bFromServer && areaList != null && (areaList.getItems() == null || areaList.getItems().isEmpty())) {
                setFinishData(parents);
                finish();
            }
        }
    }


    @Override
    public void showLoadFailMsg(Exception e) {
        ToastUtil.show(e);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void showProgress(boolean bShow) {
        // Maps the presenter's progress flag to the base class lock and unlock.
        if (bShow) {
            lockLoadData();
        } else {
            unLockLoadData();
        }

    }
}
