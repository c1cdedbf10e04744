/*
 * The news tab fragment points its WebView at the Msg page and registers with ListenerManagerOne,
 * so any broadcast through that manager reloads it. Its WebViewClient keeps the tab's own URL on
 * page 2 of MainActivity, sends login URLs to LoInActivity and second-level URLs to
 * TestSecondActivity, and leaves the rest to the base client.
 */
package com.fenvolio.mld.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenvolio.mld.activity.LoInActivity;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.TestSecondActivity;
import com.fenvolio.mld.content.WebPageJumpStrategy;
import com.fenvolio.mld.observer.IListenerOne;
import com.fenvolio.mld.observer.ListenerManagerOne;
import com.fenvolio.mld.util.ToastUtils;

/**
 * 新闻
 */
public class NewsFragment extends BaseFragment implements IListenerOne {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 需要加载的url
        url = "https://app.example:446/Home/Msg";
        // 设置WebChromeClient和WebViewClient
        webLayout.setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
        ListenerManagerOne.getInstance().registerListtener(this);
    }

    private class MyWebViewClient extends BaseWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            boolean handled = false;
            if (urlStr.equalsIgnoreCase("https://app.example:446/Home/Msg")) {
                ((MainActivity) getActivity()).showCurrentItem(2);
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
    /**
     * The result is ignored, and the current page reloads. A null webLayout only shows a toast.
     */
    @Override
    public void notifyAllActivity(String result) {
        if(webLayout == null){
            ToastUtils.showToastBottomShort(getActivity(),"webLayout空了");
        }else{
            webLayout.getWebView().reload();
        }
    }
}
