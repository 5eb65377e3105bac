/*
 * Base for dialogs that share one setup order. onCreate removes the title bar, and onCreateView
 * inflates the subclass layout and copies matching arguments into fields. onViewCreated then hands
 * over to afterCreate. Because fields are filled before afterCreate runs, subclasses can read
 * their @Restore values there, and findView works from then on because it searches the stored root
 * view.
 */
package com.nd.ele.android.measure.problem.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.commons.data.Restore;

import java.lang.reflect.Field;

/**
 * 测评弹窗基类：加载布局，用参数填充 {@link Restore} 字段，然后调用 afterCreate
 */
public abstract class BasePbmDialogFragment extends DialogFragment {

    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        restoreArguments();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterCreate(savedInstanceState);
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        for (Class<?> type = getClass(); type != BasePbmDialogFragment.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore != null && args.containsKey(restore.value())) {
                    try {
                        field.setAccessible(true);
                        field.set(this, args.get(restore.value()));
                    } catch (IllegalAccessException e) {
                        // The access failure is rethrown unchecked, so it stops view creation
                        // instead of leaving the field silently unset.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * Works only after onCreateView has stored the root, and the cast to T is unchecked, so a
     * wrong type fails at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        return mRootView.findViewById(id);
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
