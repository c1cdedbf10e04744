/*
 * A template base for ys fragments: onCreateView inflates getLayoutId() and passes the root view
 * to findViews, then runs the remaining set-up steps in a fixed order before returning the view.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ys页面Fragment的基类
 * onCreateView加载getLayoutId()的布局，再依次调用findViews、setupViews、setListener、fetchData
 */
public abstract class BaseysAbstractFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        findViews(view);
        setupViews(savedInstanceState);
        setListener();
        // fetchData runs before the view is returned and attached, so whatever it starts cannot
        // assume the view is already on screen.
        fetchData();
        return view;
    }

    /**布局id*/
    protected abstract int getLayoutId();

    /**查找控件*/
    protected abstract void findViews(View view);

    /**初始化控件和数据*/
    protected abstract void setupViews(Bundle savedInstanceState);

    /**设置监听*/
    protected abstract void setListener();

    /**加载数据*/
    protected abstract void fetchData();

    /**页面不可见*/
    protected abstract void onInvisible();
}
