/*
 * The home tab fragment loads the Home page itself, routes link clicks the same way as the other
 * tabs, and registers with ListenerManagerOne for reloads. It also reports first launch or an app
 * upgrade to the page through a JavaScript callback. It stores a first-run flag and the last seen
 * version in SPHelper to decide which report to send.
 */
package com.fenvolio.mld.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.fenvolio.mld.activity.LoInActivity;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.TestSecondActivity;
import com.fenvolio.mld.content.WebPageJumpStrategy;
import com.fenvolio.mld.observer.IListenerOne;
import com.fenvolio.mld.observer.ListenerManagerOne;
import com.fenvolio.mld.util.SPHelper;
import com.fenvolio.mld.util.ToastUtils;
import com.fenvolio.mld.util.Util;

/**
 * 首页
 */
public class HomeYueFragment extends BaseFragment implements IListenerOne{
    /**
     * The URL is loaded and the listener registered before super.onActivityCreated, which is
     * called last here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 需要加载的url
        url = "https://app.example:446/Home";
        // 设置WebChromeClient和WebViewClient
        webLayout
                .setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
        // 开始加载url
         webLayout.loadUrl(url);
        // Registration happens on every onActivityCreated call.
        ListenerManagerOne.getInstance().registerListtener(this);
        super.onActivityCreated(savedInstanceState);
    }

    private class MyWebViewClient extends BaseWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            boolean handled = false;
            // The exact, case-sensitive match switches MainActivity, assumed to be the host, to
            // page 0 without loading. The login check comes before the second-level one.
            if (urlStr.equals("https://app.example:446/Home")) {
                ((MainActivity) getActivity()).showCurrentItem(0);
                handled = true;
            } else if (WebPageJumpStrategy.LoInStrategy(urlStr)) {
                // 需要登录的
                Intent intent = new Intent(getActivity(), LoInActivity.class);
                intent.putExtra("URL", urlStr);
                startActivity(intent);
                handled = true;
            } else if (WebPageJumpStrategy.SECONDStrategy(urlStr)
                    && !WebPageJumpStrategy.LoInStrategy(urlStr)) {
                // 跳转二级页面
                Intent intent = new Intent(getActivity(),
                        TestSecondActivity.class);
                intent.putExtra("URL", urlStr);
                startActivity(intent);
                handled = true;
            } else {
                handled = super.shouldOverrideUrlLoading(view, urlStr);
            }
            return handled;
        }
    }


    @Override
    protected void onJsBack(int type, String result) {
        super.onJsBack(type, result);
        switch (type) {
            case LOACATION_CALLBACK:
                // The result goes to onHandlerBack by way of mHandler, with what set to the
                // callback type.
                Message m10 = mHandler.obtainMessage();
                m10.obj = result;
                m10.what = type;
                mHandler.sendMessage(m10);
                break;
        }
    }
    /**
     * This does not check msg.what, so any message on mHandler runs the launch and version check.
     * On first run the flag defaults to true, so it sends type 1, clears the flag and stores the
     * version. Later, if the stored version differs from Util.getVersion, it sends type 2 and
     * stores the new one; otherwise nothing is sent.
     */
    @Override
    protected void onHandlerBack(Message msg) {
        super.onHandlerBack(msg);
        if(SPHelper.getBoolean(getActivity(),"IS_RETURN_FIRST",true)){
            //第一次进入首页
            SPHelper.saveBoolean(getActivity(),"IS_RETURN_FIRST",false);
            // The JSON is built by string concatenation, for example
            // {"type":1,"phoneno":"<id>","verno":"<version>"}, with the values inserted unescaped.
            String userJson = "{\"type\":1,\"phoneno\":\""
                    + Util.getOnlyID(getActivity()) + "\",\"verno\":\"" + Util.getVersion() + "\"}";
            // A javascript: URL runs $.Raw.CallBack(11, '<json>') in the loaded page, with the
            // JSON inside single quotes.
            webLayout.loadUrl("javascript:$.Raw.CallBack(11,'"
                    + userJson + "')");
            SPHelper.saveString(getActivity(), "VersionCode",
                    Util.getVersion());
        }else{
           // The stored version is compared as a string against the version reported now.
           String verCode =  SPHelper.getString(getActivity(), "VersionCode", "");
            if(!verCode.equals(Util.getVersion())){
                //本地版本与存储版本不同
                String userJson = "{\"type\":2,\"phoneno\":\""
                        + Util.getOnlyID(getActivity()) + "\",\"verno\":\"" + Util.getVersion() + "\"}";
                webLayout.loadUrl("javascript:$.Raw.CallBack(11,'"
                        + userJson + "')");
                SPHelper.saveString(getActivity(), "VersionCode", Util.getVersion());
            }
        }
    }

    /**
     * The result is ignored, and the current page reloads. A null webLayout only shows a toast.
     */
    @Override
    public void notifyAllActivity(final String result) {
        if(webLayout == null){
            ToastUtils.showToastBottomShort(getActivity(),"webLayout空了");
        }else{
            webLayout.getWebView().reload();
        }
    }
}
