package com.quarilor.newenergy.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of every page fragment: inflates getLayoutId(), binds the views through the fragment's
 * _ViewBinding class, then calls initView, initData and initListener in that order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The bound fields are not cleared in onDestroyView: a request answered after the view
        // went away may still touch them.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        return view;
    }
}
