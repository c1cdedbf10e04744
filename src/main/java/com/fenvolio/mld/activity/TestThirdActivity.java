/*
 * Third level of a chain of web-view screens: the instance initializer sets ceng to 3, and the
 * class supplies its own chrome and view clients to the base activity. It registers with one
 * manager whose notifyAllActivity reloads the page and with another whose threefinish closes the
 * screen. Its view client sends links containing "taobao" to the Taobao app or to WebActivity,
 * opens links that SECONDStrategy accepts in TestFourthActivity, and leaves every other link to
 * the base client.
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

import com.fenvolio.mld.content.WebPageJumpStrategy;
import com.fenvolio.mld.observer.IListenerThree;
import com.fenvolio.mld.observer.IListenerThreeFinish;
import com.fenvolio.mld.observer.ListenerManagerThree;
import com.fenvolio.mld.observer.ListenerManagerThreeFinish;
import com.fenvolio.mld.util.MtaoBao;
import com.fenvolio.mld.util.ToastUtils;

/**
 * The initializer block runs when the instance is constructed, so ceng is already 3 before
 * onCreate.
 */
public class TestThirdActivity extends WebBaseThreeActivity implements IListenerThree,IListenerThreeFinish {{ceng =3;}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWebClient(new WebDailyLessonDetailWebChromeViewClient(),new WebDailyLessonDetailWebViewClient());
		// The reload listener is registered only when the screen is not finishing, while the close
		// listener is always registered.
		if(!isFinishing()){ListenerManagerThree.getInstance().registerListtener(this);}
		ListenerManagerThreeFinish.getInstance().registerListtener(this);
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
		// With a layout present, the page is reloaded unless the screen is already closing.
		if (webLayout == null) {
			ToastUtils.showToastBottomShort(TestThirdActivity.this, "webLayout空了");
		}else{
			if(!isFinishing()){webLayout.getWebView().reload();}
		}

	}

	@Override
	public void threefinish(String url) {
		finish();
	}

	/*****************************************
	 * 
	 * 第三层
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

			if (url.toLowerCase().contains("taobao")) {// 链接为淘宝域名跳转到淘宝客户端，如果没有装淘宝客户端，就显示本webview

				/* 判断是否安装,点击购买按钮，如果设备安装了淘宝，就跳转至淘宝，否则打开咱们自己的webview */
				boolean isInstallTaoBao = MtaoBao.isInstallByread(MtaoBao.mTaoBao);
				if (!isInstallTaoBao) {
					if(url.startsWith("taobao")){//判断url是否以taobao开头
						url=url.replaceFirst("taobao","https");//字符串前缀替换
						Intent i=new Intent(TestThirdActivity.this,WebActivity.class);
						i.putExtra("URL", url);
						startActivity(i);
					}else{
						Intent i=new Intent(TestThirdActivity.this,WebActivity.class);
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
			} else if (WebPageJumpStrategy.SECONDStrategy(url)) {
				// Links picked by SECONDStrategy open one level deeper, in TestFourthActivity,
				// instead of in this view.
				Intent newwebview = new Intent(TestThirdActivity.this,TestFourthActivity.class); 
				newwebview.putExtra("URL", url);
				startActivity(newwebview);
				return true;
			}
			
			
			// Links that match neither rule are left to the base client.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

}
