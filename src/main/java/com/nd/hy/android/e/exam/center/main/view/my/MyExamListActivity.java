/*
 * Reuses the exam list screen for the current user's exams by giving the fragment KEY_MY_EXAM set
 * to true. That switches its loads to the per-user gateway call, which ignores tag filters.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.os.Bundle;

import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListActivity;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;

/**
 * 我的考试（cmp 页面 myexam）
 */
public class MyExamListActivity extends ExamCenterListActivity {

    @Override
    protected ExamCenterListFragment createFragment() {
        ExamCenterListFragment fragment = ExamCenterListFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ExamCenterListFragment.KEY_MY_EXAM, true);
        // Arguments are set before the fragment is added, since setArguments cannot be called once
        // the fragment's state has been saved.
        fragment.setArguments(args);
        return fragment;
    }
}
