/*
 * Builds a web screen around webLayout. onCreate reads the URL extra before the base class builds
 * its views. initView then sets the back button, installs the chrome and view clients and starts
 * the load. The chrome client swaps mContentLayout for mFullscreenLayout while a custom view is
 * shown and restores it on hide. The view client replaces failed loads with a bundled asset page
 * and takes tel: links out of the WebView. Both clients are inner classes because they use the
 * activity's titleBar, webLayout and layouts.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolio.mld.app.Powers;

/**
 * A web layer: loads the page of the "URL" extra in webLayout. The page's title goes into the
 * title bar, a failed load shows the error page and tel: links open the dialer. Subclasses put
 * in their own clients, built on WebBaseWebChromeClient and WebBaseWebViewClient, with
 * setWebClient.
 */
public class WebBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, whose initView loads it.
        url = getIntent().getStringExtra("URL");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title bar's left button goes through the same onBackPressed path as the hardware
        // back key.
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The clients go in before startUrl, so the first load already gets title updates, error
        // handling and tel: routing.
        setWebClient(new WebBaseWebChromeClient(), new WebBaseWebViewClient());
        webLayout.startUrl(url);
    }

    /**
     * A null client keeps the one in place.
     */
    public void setWebClient(WebChromeClient chromeClient, WebViewClient viewClient) {
        webLayout.setWebClient(chromeClient, viewClient);
    }

    /**
     * Back steps back in the page history, and closes the layer at its first page.
     */
    @Override
    public void onBackPressed() {
        onJsBack(RETURN, null);
    }

    public class WebBaseWebChromeClient extends WebChromeClient {

        /**
         * Kept so that onHideCustomView removes the same view and tells WebView it is gone. It is
         * null while nothing is full-screen.
         */
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleBar.setTitle(title);
            super.onReceivedTitle(view, title);
        }

        /**
         * A full-screen video covers the page until it is closed.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customView = view;
            customViewCallback = callback;
            mFullscreenLayout.addView(view);
            mFullscreenLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // A hide without an earlier show has nothing to undo.
            if (customView == null) {
                return;
            }
            mFullscreenLayout.removeView(customView);
            mFullscreenLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            // The callback is told only after the layouts are restored. The field is then cleared,
            // so a repeated hide does nothing.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }
    }

    public class WebBaseWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failed load is stopped, and the bundled error_page.html is loaded into the same
            // layout in its place.
            view.stopLoading();
            webLayout.loadUrl("file:///android_asset/error_page.html");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webLayout.stopLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link never loads in the page. Powers.StatePower is called with this activity,
            // the dialer opens on the number, and true tells WebView the link was handled. Any
            // other URL returns false and loads in this same WebView.
            if (url.startsWith("tel:")) {
                Powers.StatePower(WebBaseActivity.this);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            return false;
        }
    }
}
