/*
 * Second level of the web-view chain: the initializer sets ceng to 2, and onCreate installs this
 * screen's clients, registers for reload and close notifications, and clears two stored values.
 * onBackPressed first tells the page script about the back key, then steps back in history or
 * closes the screen depending on history, urlsss and the page title. Its view client routes
 * "taobao" links like the third level does, but sends SECONDStrategy links to TestThirdActivity.
 * exitBy2Click closes the screen only on a second press within two seconds.
 */
package com.fenvolio.mld.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.WebPageJumpStrategy;
import com.fenvolio.mld.observer.IListenerTwo;
import com.fenvolio.mld.observer.IListenerTwoFinish;
import com.fenvolio.mld.observer.ListenerManagerLoIn;
import com.fenvolio.mld.observer.ListenerManagerTwo;
import com.fenvolio.mld.observer.ListenerManagerTwoFinish;
import com.fenvolio.mld.util.MtaoBao;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 第二层
 * 
 */
public class TestTwoActivity extends WebBaseActivity implements IListenerTwo,IListenerTwoFinish {


/**
 * Static, so the two-second window is shared across all instances; exitBy2Click sets it and a
 * Timer clears it.
 */
private static Boolean isExit = false;
{
	// The level number, set when the instance is constructed and before onCreate runs.
	ceng =2;
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWebClient(new WebDailyLessonDetailWebChromeViewClient(),new WebDailyLessonDetailWebViewClient());
		if(!isFinishing()){ListenerManagerTwo.getInstance().registerListtener(this);}
		ListenerManagerTwoFinish.getInstance().registerListtener(this);
		// Both stored values are cleared each time this level is created.
		SharedPreferencesUtil.clear(TestTwoActivity.this, "qintandata", "isqiantan");//清除签谈判断数据
		SharedPreferencesUtil.clear(TestTwoActivity.this, "extInfodata", "getextInfo");//清除UP.extInfo
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 处理广播数据
	 */
	@Override
	public void notifyAllActivity(String tip) {
		if (webLayout == null) {
			ToastUtils.showToastBottomShort(TestTwoActivity.this, "webLayout空了");
		}else{
			if(!isFinishing()){webLayout.getWebView().reload();}
		}

	}

	@Override
	public void onBackPressed() {
		if (titleBar.mTitle == null) {
			finish();
		}

		// The page script is told about the back key before any native handling, whether or not
		// the page goes back.
		webLayout.loadUrl("javascript:$.Raw.CallBack(100)");// 通知页面js处理返回键
		if ((webLayout.getWebView()).canGoBack()) {
			// When urlsss is 1, back closes the screen instead of stepping back and resets the
			// flag for later use.
			if (urlsss == 1) {
				urlsss = 0;
				finish();
			} else {
				webLayout.getWebView().goBack();
			}
		}
		// Title checks run after the history step: an error title such as "404 Not Found" contains
		// "404" and closes the screen.
		if (titleBar.mTitle == null) {
			finish();
		} else if (titleBar.mTitle.indexOf("404") != -1
				|| titleBar.mTitle.indexOf("无法找到资源") != -1
				|| titleBar.mTitle.indexOf("网络不给力") != -1
				|| titleBar.mTitle.indexOf("找不到网页") != -1) {
			finish();

			return;
		} else if (titleBar.mTitle.equals("客户详情")) {
			finish();

		} else if (!url.toLowerCase().contains("webapp.example")) {// 此地址不是自家网站
			if (!(webLayout.getWebView()).canGoBack()) {// 有历史时上面已后退
				finish();
			}
		}
	}

	/**
	 * The first press shows exit_tips and arms isExit. A second press within 2000 ms sends "登录"
	 * through ListenerManagerLoIn and closes the screen, and both canGoBack branches do the same.
	 * The TimerTask clears isExit on the Timer's own thread.
	 */
	public void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, R.string.exit_tips, Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有再按返回键，则取消退出
		} else {
			if ((webLayout.getWebView()).canGoBack()) {
				ListenerManagerLoIn.getInstance().sendBroadCast("登录");
				finish();
			} else {
				ListenerManagerLoIn.getInstance().sendBroadCast("登录");
				finish();
			}
		}
	}

	
	/*****************************************
	 * 
	 * 第二层
	 */
	@SuppressLint("NewApi")
	private class WebDailyLessonDetailWebChromeViewClient extends WebBaseWebChromeClient {
		
		
		@Override
		public void onShowCustomView(View view,WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
		}

	}

	public class WebDailyLessonDetailWebViewClient extends WebBaseWebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Same routing as the third level: the app is opened when installed, otherwise
			// WebActivity with any "taobao" prefix turned back into "https".
			if (url.toLowerCase().contains("taobao")) {// 链接为淘宝域名跳转到淘宝客户端，如果没有装淘宝客户端，就显示本webview

				/* 判断是否安装,点击购买按钮，如果设备安装了淘宝，就跳转至淘宝，否则打开咱们自己的webview */
				boolean isInstallTaoBao = MtaoBao.isInstallByread(MtaoBao.mTaoBao);
				if (!isInstallTaoBao) {
					if(url.startsWith("taobao")){//判断url是否以taobao开头
						url=url.replaceFirst("taobao","https");//字符串前缀替换
						Intent i=new Intent(TestTwoActivity.this,WebActivity.class);
						i.putExtra("URL", url);
						startActivity(i);
					}else{
						Intent i=new Intent(TestTwoActivity.this,WebActivity.class);
						i.putExtra("URL", url);
						startActivity(i);
					}
					return true;
				} else {
					String taobaoUrl=url.replaceFirst("https","taobao");//字符串前缀替换
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(taobaoUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					webLayout.loadUrl(url);
				}
			}else if (WebPageJumpStrategy.SECONDStrategy(url)) {
				// Links picked by SECONDStrategy open one level deeper, in TestThirdActivity.
				Intent newwebview = new Intent(TestTwoActivity.this,TestThirdActivity.class); 
				newwebview.putExtra("URL", url);
				startActivity(newwebview);
				return true;
			}
			
			
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	@Override
	public void twofinish(String url) {
		finish();
	}

}
