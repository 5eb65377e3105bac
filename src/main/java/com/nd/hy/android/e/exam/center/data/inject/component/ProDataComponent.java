/*
 * Injection component whose single method fills the @Inject fields of a BaseManager.
 */
package com.nd.hy.android.e.exam.center.data.inject.component;

import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager;

/**
 * 数据层注入组件，实现见 DaggerProDataComponent
 */
public interface ProDataComponent {

    void inject(BaseManager baseManager);
}
