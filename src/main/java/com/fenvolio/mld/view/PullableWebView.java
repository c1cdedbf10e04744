/*
 * A WebView configured for app pages that also works inside the pull-to-refresh container.
 * Construction enables JavaScript, file access, DOM and database storage, geolocation and an 8 MB
 * app cache. It also picks network or cache-only loading from the current connectivity, makes Back
 * walk the page history and consumes long presses. canPullDown and canPullUp tell the container
 * whether a pull may start, combining the flags from setCanPullDown and setCanPullUp with the
 * scroll position. Pull-down starts allowed and pull-up starts disallowed.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewDebug;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvolio.mld.util.NetUtils;

/**
 * 继承自WebView并实现Pullable接口
 */
public class PullableWebView extends WebView implements Pullable {
    /**是否可以下拉界面进行刷新*/
    private boolean mCanPullDown = true;
    /**是否可以上拉界面进行加载更多数据*/
    private boolean mCanPullUp = false;

    public PullableWebView(Context context) {
        super(context);
        initView(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化方法
     * @param context
     * @return void
     */
    private void initView(Context context) {
        this.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        this.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        WebSettings webSettings = getSettings();
        // 允许JavaScript使用
        webSettings.setJavaScriptEnabled(true);//支持js脚本

        webSettings.setAllowFileAccess(true);//允许访问文件
        // 支持http和https混合模式的访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist from API 21 (LOLLIPOP), so older versions skip this call.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置数据库，支持本地数据库存储数据
        webSettings.setDatabaseEnabled(true);
        //数据库存储路径
        webSettings.setDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        //地理地位
        webSettings.setGeolocationEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //是否保存密码
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        //设置缓存
        String appCacheDir = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //保存缓存的最大尺寸
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        //保存缓存的文件位置
        webSettings.setAppCachePath(appCacheDir);
        //如果有网络加载新数据，没有网络只加载本地缓存
        if (NetUtils.getInstance().checkNetWork()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        //使用Application缓存
        webSettings.setAppCacheEnabled(true);
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按键按下
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //表示按返回键 时的操作
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        //后退
                        if (canGoBack()) {
                            // Back is consumed only on key-down and only when there is history;
                            // otherwise returning false lets the activity handle Back.
                            goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //屏蔽长按
                return true;
            }
        });
        //请求获取焦点
        requestFocus(View.FOCUS_DOWN);
    }

    @ViewDebug.ExportedProperty(category = "webview")
    @Override
    public String getUrl() {
        // Appending "" turns a null URL into the string "null", so callers may call equals on the
        // result without a null check.
        return super.getUrl() + "";
    }

    @Override
    public boolean canPullDown() {
        // A cleared flag wins over position; otherwise pull-down is allowed only when the scroll
        // offset is exactly 0, the top of the page.
        if (!mCanPullDown) {
            return false;
        }
        //已滚动到顶部
        if (getScrollY() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canPullUp() {
        if (!mCanPullUp) {
            return false;
        }
        // Content height is scaled to screen pixels before the visible height is subtracted;
        // content 1000, scale 2.0 and height 1600 give a threshold of 400, so a scrollY of 400 or
        // more counts as the bottom.
        if (getScrollY() >= (getContentHeight() * getScale() - getMeasuredHeight())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * HeaderTitleLayout changes this through the ir value of a title command.
     */
    public void setCanPullDown(boolean canPullDown) {
        this.mCanPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.mCanPullUp = canPullUp;
    }

}
