package com.nd.hy.android.e.exam.center.main.view.sample;

import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListActivity;

/**
 * 测试页（cmp 页面 test）：容器中展示考试列表 fragment，即频道模式下给出的页面
 */
public class SampleContainerActivity extends ExamCenterListActivity {
}
