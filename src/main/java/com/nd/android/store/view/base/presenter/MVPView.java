package com.nd.android.store.view.base.presenter;

import android.content.Context;

/**
 * View contract for presenters; only the Context is exposed.
 */
public interface MVPView {
    /**
     * get context
     * @return context
     */
    Context getContext();
}
