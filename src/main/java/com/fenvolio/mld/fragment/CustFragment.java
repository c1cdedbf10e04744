/*
 * Shows the mall web page and reloads it when ListenerManagerOne notifies, like the other tab
 * fragments. It also intercepts location callbacks from the page's script bridge. onJsBack
 * repackages them as handler messages, and onHandlerBack receives them but adds nothing to the
 * base handling.
 */
package com.fenvolio.mld.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.fenvolio.mld.observer.IListenerOne;
import com.fenvolio.mld.observer.ListenerManagerOne;
import com.fenvolio.mld.util.ToastUtils;

/**
 * 
* @Description: 商城
 */
public class CustFragment extends BaseFragment implements IListenerOne{
	
	public CustFragment(){
		ceng = 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		url = "https://app.example:446/mall";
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
			// Only the location status is queued on mHandler, with the JSON text in obj and the
			// status in what; every other status ends after the base onJsBack.
			Message msg = mHandler.obtainMessage();
			msg.obj = jsonMsg;
			msg.what = LOACATION_CALLBACK;
			mHandler.sendMessage(msg);
			break;
		}
	}
	
	@Override
	protected void onHandlerBack(Message msg) {
		super.onHandlerBack(msg);
		switch(msg.what){
			// Location messages get no extra handling here.
			case LOACATION_CALLBACK:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void notifyAllActivity(String whichNotify) {
		if(webLayout==null){
			ToastUtils.showToastBottomShort(getActivity(), "webLayout空了");
		}else{
			webLayout.getWebView().reload();
		}
	}
}
