/*
 * Base fragment that builds its view through initContentView and then runs initView, loadData and
 * initListener in that order. Those three run only when the fragment is attached to an activity at
 * view creation, because mContext comes from getActivity.
 */
package com.dortemex.chronicle.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    protected LayoutInflater inflater;
    public View rootView;

    /**
     * 获取根视图
     */
    protected abstract View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化视图
     */
    public abstract void initView(View view);

    /**
     * 加载数据
     */
    public abstract void loadData();

    public abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mContext = getActivity();
        rootView = initContentView(inflater, container, savedInstanceState);
        // If getActivity returned null, the view is still returned but gets no setup, data or
        // listeners.
        if (mContext != null) {
            initView(rootView);
            loadData();
            initListener();
        }
        return rootView;
    }

    /**
     * 查找控件
     */
    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set rootView; before that rootView is null.
        return rootView.findViewById(id);
    }
}
