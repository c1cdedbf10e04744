/*
 * Shows the home web page, reloads it when ListenerManagerOne notifies, and queues location
 * callbacks from the page on mHandler. On each resume it passes a JSON message saved in shared
 * preferences to the page and then deletes it, so each saved message reaches the page once.
 */
package com.fenvolio.mld.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.observer.IListenerOne;
import com.fenvolio.mld.observer.ListenerManagerOne;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.util.ToastUtils;

import org.json.JSONObject;

/**
 * 
* @ClassName: HomeFragment 
* @Description: 首页
 */
public class HomeFragment extends BaseFragment implements IListenerOne{
	
	public HomeFragment(){
		ceng = 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		url = "https://app.example:446/home";
		webLayout.setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
		webLayout.loadUrl(url);
		if(!getActivity().isFinishing()){
		ListenerManagerOne.getInstance().registerListtener(this);
		}
	}
	
	private class MyWebViewClient extends BaseWebViewClient{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
	
	@Override
	protected void onJsBack(int status, String jsonMsg){
		super.onJsBack(status, jsonMsg);
		switch(status){
		case LOACATION_CALLBACK:
			Message msg = mHandler.obtainMessage();
			msg.obj = jsonMsg;
			msg.what = LOACATION_CALLBACK;
			mHandler.sendMessage(msg);
			break;
		}
	}
	
	@Override
	protected void onHandlerBack(Message msg) {
		// Null messages skip the base handler.
		if(msg !=null){
			super.onHandlerBack(msg);
		}
	}
	
	@Override
	public void notifyAllActivity(String whichNotify) {
		if(webLayout==null){
			ToastUtils.showToastBottomShort(getActivity(), "webLayout空了");
		}else{
			webLayout.getWebView().reload();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 把保存的消息回传给页面，然后清掉
		String jsonMsg = SharedPreferencesUtil.getSettingNote(MYSJApplication.getInstance(), "jsonMsg","jsonMsgdata");
		if(StringUtils.isNotEmpty(jsonMsg)){
			// A saved {"a":1} loads javascript:$.Raw.CallBack(400,"{\"a\":1}"), so the page
			// receives text, not an object.
			webLayout.loadUrl("javascript:$.Raw.CallBack(" + 400 + "," + toJsString(jsonMsg) +  ")");
			SharedPreferencesUtil.clear(MYSJApplication.getInstance(), "jsonMsg", "jsonMsgdata");
		}
	}

	private static String toJsString(String value) {
		return JSONObject.quote(value)
				.replace("%", "\\u0025")
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
}
