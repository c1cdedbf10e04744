/*
 * Displays an HTML page shipped in the app's assets inside a WebView with JavaScript enabled.
 */
package com.fenvolio.mld.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolio.mld.R;

public class PowersAcitvity extends Activity{
	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_powers);
		mWebView = (WebView) findViewById(R.id.mWebView);
		//实例化一个WebView类，用于展示我们加载的页面
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load in this WebView instead of in another
		// app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl("file:///android_asset/Privacy.html");
		//为mWebView加载一个页面，这个页面放在assets文件夹中
	}
}
