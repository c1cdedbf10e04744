/*
 * Shows one web page through the inherited webLayout and titleBar, taking its address from the
 * "URL" intent extra. The WebView client sends five fixed app addresses back to the main screen
 * and tel: links to the dialer. Both clients copy the page title into the title bar. Back
 * navigation walks WebView history before finishing. Child results with request codes 801 and 802
 * reload the page, load a returned address, or pass an empty back URL upward.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolio.mld.R;
import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.app.Powers;
import com.fenvolio.mld.util.StringUtils;

/**
 * 使用webActivity界面的时候必须要传递一个String类的字符串"URL"，标示此界面对应的URL地址
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	public static final String BACK_URL = "back_url";
	private boolean isTop;
	private String from;
	private WebChromeClient myWebChromeClient = new WebChromeClient() {

		public void onReceivedTitle(WebView view, String title) {
			titleBar.setTitle(title);
			super.onReceivedTitle(view, title);
		}


		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {
			// Returning false lets the WebView show the alert in its default way.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent!=null){
			url = intent.getStringExtra("URL");
			  from = intent.getStringExtra("FROM");
			  isTop=intent.getBooleanExtra("ISTOP", false);
		}
		if (StringUtils.isEmpty(url)) {
			// finish() does not return early, so super.onCreate still runs with the empty url.
			finish();
		}
		super.onCreate(savedInstanceState);
	}

	private WebViewClient myWebViewClient = new WebViewClient() {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			view.stopLoading();
			// 无网络
			if (webLayout != null) {
				// A failed load is replaced by the bundled asset page. The null check covers
				// errors that arrive after onDestroy has cleared webLayout.
				webLayout.loadUrl("file:///android_asset/error_page.html");
			}
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String title = view.getTitle();
			if (StringUtils.isNotEmpty(title)) {
				titleBar.setTitle(title);
			}

			if (webLayout != null) {
				webLayout.stopLoading();
			}

			// Clearing history after every finished page empties the back list that thisBack
			// checks with canGoBack.
			view.clearHistory();
		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		};

		// 跳转之前会执行
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// These are exact string matches. One of the five addresses opens the main screen
			// through backToMain and returns true, so the WebView never loads it. A trailing slash
			// or query string falls through.
			if(url.equals("https://app.example:446/home")||url.equals("https://app.example:446/mall")||url.equals("https://app.example:446/home/sl")||url.equals("https://app.example:446/msg")||url.equals("https://app.example:446/account")){

				MYSJApplication.getInstance().backToMain(url);
				finish();
				return true;
			}

			if (url.startsWith("tel:")) {

				Powers.StatePower(WebActivity.this);

				 Intent intent = new Intent(Intent.ACTION_DIAL,
				 Uri.parse(url));
				 startActivity(intent);
				return true;
			}
			return false;
		}
	};

	public void initView() {
		super.initView();
		titleBar.setLeftOnClickListener(this);
		webLayout.setWebClient(myWebChromeClient, myWebViewClient);
		webLayout.startUrl(url);
		// Any URL that contains "taobao", in any letter case, swaps the left button image.
		if (url.toLowerCase().contains("taobao")) {
			titleBar.leftButton.setImageResource(R.mipmap.fanhui);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// 返回
			thisBack();
			break;
		}
	}

	public void thisBack() {
		// Goes back one page when the WebView has history. Otherwise every title branch below ends
		// in finish().
		if (webLayout.getWebView().canGoBack()) {
			webLayout.getWebView().goBack();
		} else {
			if (titleBar.mTitle == null) {
				finish();
			} else if (titleBar.mTitle.indexOf("404") != -1
					|| titleBar.mTitle.indexOf("无法找到资源") != -1
					|| titleBar.mTitle.indexOf("网络不给力") != -1
					|| titleBar.mTitle.indexOf("找不到网页") != -1) {
				finish();
			} else {
				finish();
			}
		}
	}

	// 横竖屏切换
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// WEB请求设置返回的按钮 直接刷新页面
			case 801:
				// Expects the child to return extras. An empty BACK_URL means reload the current
				// page; any other value is loaded.
				Bundle b = data.getExtras();
				String backUrl = b.getString(BACK_URL);
				if ("".equals(backUrl)) {
					webLayout.getWebView().reload();
				} else {
					webLayout.loadUrl(backUrl);
				}
				break;
			case 802:
				// Returns RESULT_OK with an empty BACK_URL to this screen's own caller, which case
				// 801 reads as a reload request.
				Intent date = new Intent();// 创建Intent对象
				date.putExtra(BACK_URL, "");// 把返回数据存入Intent
				setResult(RESULT_OK, date);// 设置返回数据
				finish();
				break;
			default:
				break;
			}

		}

	}

	// 销毁时清空变量
	@Override
	protected void onDestroy() {
		webLayout = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
		// When opened with FROM "Jpush" and ISTOP false or absent, the main screen is also brought
		// up through backToMain with an empty address.
		if (StringUtils.isNotEmpty(from)&& "Jpush".equals(from)&&!isTop) {
			MYSJApplication.getInstance().backToMain("");
		}
		thisBack();
		
	}
}
