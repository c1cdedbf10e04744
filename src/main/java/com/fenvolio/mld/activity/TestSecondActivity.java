/*
 * A second-level web page activity that installs its own WebView clients and registers with
 * ListenerManagerTwo, so a broadcast through that manager reloads its page. Link clicks that
 * WebPageJumpStrategy.THIRDStrategy accepts open TestThirdActivity, and all other links are left
 * to the base client.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenvolio.mld.content.WebPageJumpStrategy;
import com.fenvolio.mld.observer.IListenerTwo;
import com.fenvolio.mld.observer.ListenerManagerTwo;
import com.fenvolio.mld.util.ToastUtils;

/**
 * 测试二级页面
 */
public class TestSecondActivity extends WebBaseActivity implements IListenerTwo{
    public TestSecondActivity() {
        // 界面层级
        ceng = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The routing clients are installed only after super.onCreate has run the base activity's
        // setup.
        setWebClient(new WebDailyLessonDetailWebChromeViewClient(),
                new WebDailyLessonDetailWebViewClient());
        // If super.onCreate already finished the activity, it is not registered, so a closing
        // instance never gets reload broadcasts.
        if (!isFinishing()) {
            ListenerManagerTwo.getInstance().registerListtener(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class WebDailyLessonDetailWebChromeViewClient extends
            WebBaseWebChromeClient {

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    }

    public class WebDailyLessonDetailWebViewClient
            extends
            WebBaseWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            // A third-level URL opens in a new TestThirdActivity, passed as the "URL" extra, and
            // returning true stops this WebView from loading it; anything else gets the base
            // client's answer.
            if (WebPageJumpStrategy.THIRDStrategy(url)) {
                // 跳转三级页面
                Intent intent = new Intent(TestSecondActivity.this,
                        TestThirdActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
                handled = true;
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }
            return handled;
        }
    }

    /**
     * The result argument is ignored, and every broadcast just reloads the current page. A null
     * webLayout only shows a toast, and a finishing activity is skipped.
     */
    @Override
    public void notifyAllActivity(final String result) {
        if(webLayout == null){
            ToastUtils.showToastBottomShort(this,"webLayout空了");
        }else{
            if(!isFinishing()){
                webLayout.getWebView().reload();
            }
        }
    }
}
