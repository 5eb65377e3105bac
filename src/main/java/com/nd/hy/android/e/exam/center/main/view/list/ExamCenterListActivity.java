/*
 * Hosts the exam list fragment in the content area; subclasses change what is listed by overriding
 * createFragment.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 考试中心列表页（cmp 页面 exam-list）
 */
public class ExamCenterListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, createFragment())
                    .commit();
        }
    }

    protected ExamCenterListFragment createFragment() {
        return ExamCenterListFragment.newInstance();
    }
}
