// Stand-in for the problem SDK's FragmentBuilder (vendor code that cannot be had): builds a fragment's arguments.
package com.nd.hy.android.problem.util.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public final class FragmentBuilder<T extends Fragment> {

    private final T fragment;
    private final Bundle args = new Bundle();

    private FragmentBuilder(T fragment) {
        this.fragment = fragment;
    }

    public static <T extends Fragment> FragmentBuilder<T> create(T fragment) {
        return new FragmentBuilder<>(fragment);
    }

    public FragmentBuilder<T> putSerializable(String key, Serializable value) {
        args.putSerializable(key, value);
        return this;
    }

    public T build() {
        fragment.setArguments(args);
        return fragment;
    }
}
