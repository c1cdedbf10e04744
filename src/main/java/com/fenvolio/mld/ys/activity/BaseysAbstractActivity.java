/*
 * A template base for ys activities: subclasses supply five abstract steps, and the base onCreate
 * calls them after super.onCreate.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * ys页面Activity的基类
 * onCreate里依次调用setLayoutView、findViews、setupViews、setListener、fetchData
 */
public abstract class BaseysAbstractActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because findViews looks views up in it. setupViews and
        // setListener then rely on those fields, and fetchData runs last so its results can reach
        // views that are already set up.
        setLayoutView();
        findViews();
        setupViews(savedInstanceState);
        setListener();
        fetchData();
    }

    /**设置布局*/
    protected abstract void setLayoutView();

    /**查找控件*/
    protected abstract void findViews();

    /**初始化控件和数据*/
    protected abstract void setupViews(Bundle savedInstanceState);

    /**设置监听*/
    protected abstract void setListener();

    /**加载数据*/
    protected abstract void fetchData();
}
