/*
 * The surrounding-area tab fragment points its WebView at the ZB page and registers with
 * ListenerManagerOne, so a broadcast reloads it. Its WebViewClient decides what each link does:
 * the tab's own URL switches MainActivity to page 1, login URLs open LoInActivity, second-level
 * URLs open TestSecondActivity, and the base client handles the rest. JavaScript location
 * callbacks pass through mHandler before reaching onHandlerBack.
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
import com.fenvolio.mld.util.ToastUtils;

/**
 * 周边
 */
public class AroundFragment extends BaseFragment implements IListenerOne{

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 需要加载的url
        url = "https://app.example:446/ZB";
        // 设置WebChromeClient和WebViewClient
        webLayout
                .setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
        // Registration happens on every onActivityCreated call.
        ListenerManagerOne.getInstance().registerListtener(this);
    }

    private class MyWebViewClient extends BaseWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            boolean handled = false;
            // The match is exact and case-sensitive, and the cast assumes the host is
            // MainActivity. Login is tested before second-level, so a URL that matches both goes
            // to LoInActivity. That is also why the !LoInStrategy test in the next branch is
            // always true when reached.
            if (urlStr.equals("https://app.example:446/ZB")) {
                ((MainActivity) getActivity()).showCurrentItem(1);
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
                // The result is packed into a Message whose what is the callback type and posted
                // to mHandler. onHandlerBack then sees it on the handler's looper rather than in
                // this call.
                Message m10 = mHandler.obtainMessage();
                m10.obj = result;
                m10.what = type;
                mHandler.sendMessage(m10);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onHandlerBack(Message msg) {
        super.onHandlerBack(msg);
        switch (msg.what) {
            // For a location message nothing happens beyond the base class handling.
            case LOACATION_CALLBACK:
                break;
            default:
                break;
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
