/*
 * Stacks a loading animation over a pull-to-refresh container that holds a PullableWebView.
 * startUrl records the URL, loads it and shows the loading layer, except for one URL, which is
 * shown at once. Callers end the animation with stopLoading, which fades the loading layer out
 * over the content. As its own refresh listener, a pull-down reloads the page, or reloads the
 * recorded URL when the error page is showing. setOnRefreshListener replaces that behaviour, and
 * onNetChanged switches the web view between network and cache-only loading.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.util.NetUtils;

/**
 * 显示WebView的父布局
 * 包含数据加载动画、上拉下拉刷新控件、WebView
 */
public class MyWebViewLayout extends FrameLayout implements OnRefreshListener {
    /**数据加载动画的父布局*/
    private FrameLayout loadingLayout;
    /**上拉下拉刷新控件的父布局*/
    private FrameLayout refreshLayout;
    /**上拉下拉刷新控件*/
    private PullToRefreshLayout refreshView;
    /**显示数据的WebView*/
    private PullableWebView webView;
    /**显示数据加载动画的ImageView*/
    private ImageView img;
    /**加载动画*/
    private AnimationDrawable animationDrawable;
    /**加载的URL*/
    private String mUrl;

    public MyWebViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public MyWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化方法
     * @param context
     * @return void
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.refresh_webview, null);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
        refreshLayout = (FrameLayout) view.findViewById(R.id.refresh_layout);
        refreshView = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        //设置刷新控件的刷新回调
        refreshView.setOnRefreshListener(this);
        webView = (PullableWebView) view.findViewById(R.id.webview);
        img = (ImageView) view.findViewById(R.id.loading_img);
        // The background must be set first so getBackground returns the AnimationDrawable from
        // loading_round for the cast below.
        img.setBackgroundResource(R.drawable.loading_round);
        animationDrawable = (AnimationDrawable) img.getBackground();
        addView(view);
    }

    /**
     * 设置刷新的回调
     * @param onRefreshListener
     * @return void
     * */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        // Replaces this layout as the listener, so its own onRefresh and onLoadMore no longer run.
        refreshView.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //如果存在网络连接
        if (NetUtils.getInstance().checkNetWork()) {
            // PullableWebView.getUrl returns "null" rather than null before any load, so equals
            // cannot throw here. Reloading the error page would only show it again, so the
            // recorded URL is loaded instead.
            if (getUrl().equals("file:///android_asset/error_page.html")) {//如果当前显示的是错误页，重新加载原URL
                webView.loadUrl(mUrl);
            } else {
                webView.reload();
            }
        } else {
            // Without a network only a toast is shown and nothing is reloaded.
            MyToast.getInstance().showText("\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT);
        }
        // Finishing is done whether or not a reload began, so the refresh header never stays open.
        if (pullToRefreshLayout != null) {
            //下拉刷新结束
            pullToRefreshLayout.refreshFinish(0);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more is not supported here and is finished at once.
        pullToRefreshLayout.refreshFinish(0);
    }

    /**
     * 加载Url对应的数据
     * @param url
     * @return void
     */
    public void loadUrl(String url){
        webView.loadUrl(url);
    }

    /**
     * 开始加载数据
     * @param url
     * @return void
     */
    public void startUrl(String url) {
        // Recorded before loading so a later refresh from the error page can return to it.
        mUrl = url;
        loadUrl(mUrl);
        // Case-insensitive match on this one URL skips the loading animation.
        if ("https://app.example:446/home".equalsIgnoreCase(mUrl)){
            stopLoading();
        } else {
            startLoading();
        }
    }

    /**
     * 获取当前WebView加载的URL
     * @return String
     * */
    public String getUrl(){
        return webView.getUrl();
    }

    /**
     * 开始播放加载动画
     * @return void
     */
    public void startLoading() {
        loadingLayout.setVisibility(VISIBLE);
        refreshLayout.setVisibility(INVISIBLE);
        // The frame animation is started 50 ms later instead of at once; Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one, normally the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        },50);
    }

    /**
     * 关闭加载动画
     * @return void
     */
    public void stopLoading() {
        // If the animation is not running, for example when stopLoading comes before startLoading
        // or within the 50 ms delay, the layers are swapped at once with no fade.
        if (!animationDrawable.isRunning()) {
            refreshLayout.setVisibility(VISIBLE);
            loadingLayout.setVisibility(GONE);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out_loading);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The loading layer is hidden and its frames stopped only after the fade ends; the
                // content is made visible before the fade starts so it shows through.
                loadingLayout.setVisibility(GONE);
                animationDrawable.stop();
            }
        });
        refreshLayout.setVisibility(VISIBLE);
        loadingLayout.startAnimation(animation);
    }

    /**
     * WebView是否可以下拉刷新数据
     * @param canPullDown
     * @return void
     */
    public void setCanPullDown(boolean canPullDown) {
        webView.setCanPullDown(canPullDown);
    }

    /**
     * WebView是否可以上拉加载更多数据
     * @param canPullUp
     * @return void
     */
    public void setCanPullUp(boolean canPullUp) {
        webView.setCanPullUp(canPullUp);
    }

    public WebView getWebView() {
        return webView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshView;
    }

    public void setWebClient(WebChromeClient webChromeClient, WebViewClient webViewClient) {
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }

        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * 监听网络变化
     * @param isConnected
     */
    public void onNetChanged(boolean isConnected) {
        //有网络
        if (isConnected) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {//无网络
            // Cache-only mode serves pages from the cache without going to the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }
}
