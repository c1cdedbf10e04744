/*
 * Opens a fixed account page in the WebBaseActivity web screen and ignores any URL the caller
 * passed.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

/**
 * 加载账户“关于”页面的WEB界面
 */
public class WebLoginActivity extends WebBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent jump = getIntent();
		// The extra is written and the intent set again before super.onCreate, so every later
		// getIntent call returns this address.
		jump.putExtra("URL", "https://app.example:446/Account/About");
		setIntent(jump);
		super.onCreate(savedInstanceState);
		setWebClient(null, new WebSecondLevelWebViewClient());
	}

	@Override
	protected void onHandlerBack(Message msg) {
		
		super.onHandlerBack(msg);
	}

	public class WebSecondLevelWebViewClient extends WebBaseWebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Defers fully to the parent client's routing.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
