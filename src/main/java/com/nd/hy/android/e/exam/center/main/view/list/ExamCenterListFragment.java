/*
 * Builds a list view in code whose empty view doubles as a status label, then loads exams once the
 * view exists and again on every tag filter event. Each load waits for the ready signal, injects a
 * fresh BaseManager from ExamCenterAppHelper's component and picks either the personal or the
 * filtered gateway call. The chain goes to the base class's request, and its callback replaces the
 * adapter contents and updates the label. Event bus registration spans onViewCreated to
 * onDestroyView.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.e.exam.center.R;
import com.nd.hy.android.e.exam.center.data.model.ExamInfo;
import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager;
import com.nd.hy.android.e.exam.center.main.common.ExamCenterBundleKey;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterAppHelper;
import com.nd.smartcan.accountclient.UCManager;

import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import rx.Observable;
import rx.functions.Func1;

/**
 * 考试列表：平台初始化完成后从考试中心 gateway 加载；标签筛选事件改变条件后重新加载。
 * 参数 KEY_MY_EXAM 为 true 时列出当前用户参加的考试。
 */
public class ExamCenterListFragment extends BaseRxFragment {

    public static final String KEY_MY_EXAM = "KEY_MY_EXAM";

    /**
     * Default condition of no tag and sort type 1; each filter event replaces it as a whole.
     */
    private ConditionConfig mConditionConfig = new ConditionConfig.Builder().build();
    private ArrayAdapter<String> mAdapter;
    private TextView mTvEmpty;

    public static ExamCenterListFragment newInstance() {
        return new ExamCenterListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        mTvEmpty = new TextView(inflater.getContext());
        // The label shows the loading text until the first result or error replaces it.
        mTvEmpty.setText(R.string.exam_center_loading);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        // While the adapter is empty the list hides and this label shows, so one TextView reports
        // loading, empty and failure.
        listView.setEmptyView(mTvEmpty);
        root.addView(listView);
        root.addView(mTvEmpty);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the view exists, because the event handler reloads into mAdapter
        // and mTvEmpty.
        EventBus2.register(this);
        loadExams();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so a later filter event cannot start a load
        // that writes into destroyed views.
        EventBus2.unregister(this);
        super.onDestroyView();
    }

    @ReceiveEvents("method_tag_filter_of_exam_center")
    void onTagFilter(ConditionConfig conditionConfig) {
        mConditionConfig = conditionConfig;
        loadExams();
    }

    private boolean isMyExam() {
        // Missing arguments, or a missing key, mean the full filtered list.
        return getArguments() != null && getArguments().getBoolean(KEY_MY_EXAM);
    }

    private void loadExams() {
        // Copied into finals so the deferred chain uses the condition in force when this load
        // began, even if a later event swaps mConditionConfig.
        final ConditionConfig condition = mConditionConfig;
        final boolean myExam = isMyExam();
        Observable<List<ExamInfo>> exams = LazyInitManager.getReadyObservable(ExamCenterBundleKey.KEY_HERMES_INIT)
                .concatMap(new Func1<Boolean, Observable<List<ExamInfo>>>() {
                    @Override
                    public Observable<List<ExamInfo>> call(Boolean ready) {
                        // A new manager for each load, injected from the shared component, so
                        // ExamCenterAppHelper.create must have run before this point.
                        BaseManager manager = new BaseManager();
                        ExamCenterAppHelper.getInstance().getDataComponent().inject(manager);
                        if (myExam) {
                            UCManager uc = UCManager.getInstance();
                            // Guests are queried with user id 0 and never touch the current user
                            // object.
                            long uid = uc.isGuest() ? 0 : uc.getCurrentUser().getUser().getUid();
                            return manager.getClientApi().getMyExamList(uid);
                        }
                        return manager.getClientApi().getExamList(condition.getTagId(), condition.getSortType());
                    }
                });
        request(exams, new RequestCallback<List<ExamInfo>>() {
            @Override
            public void onSuccess(List<ExamInfo> data) {
                // Cleared first so a reload replaces the previous names instead of appending to
                // them.
                mAdapter.clear();
                for (ExamInfo exam : data) {
                    mAdapter.add(exam.getName());
                }
                // Switched to the empty text only after a result arrives, so an empty result reads
                // as empty rather than as still loading.
                mTvEmpty.setText(R.string.exam_center_empty);
            }

            @Override
            public void onError(RequestError error) {
                // Items from an earlier load stay in place, and the failure text is visible only
                // while the list is empty; the message is also shown as a toast.
                mTvEmpty.setText(R.string.exam_center_load_fail);
                Toast.makeText(getActivity(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
