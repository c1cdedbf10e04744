/*
 * Shows the message web page with the fragment's title bar hidden, and reloads the page whenever
 * the ListenerManagerOne singleton notifies its registered listeners.
 */
package com.fenvolio.mld.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenvolio.mld.observer.IListenerOne;
import com.fenvolio.mld.observer.ListenerManagerOne;
import com.fenvolio.mld.util.ToastUtils;

/**
 * 
* @ClassName: LmFragment 
* @Description: 消息fragment 
 */
public class LmFragment extends BaseFragment implements IListenerOne{
	
	public LmFragment(){
		ceng = 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		url = "https://app.example:446/msg";
		webLayout.setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
		webLayout.loadUrl(url);
		titleBar.setVisibility(View.GONE);
		if(!getActivity().isFinishing()){
			ListenerManagerOne.getInstance().registerListtener(this);
			}
		}
	
	private class MyWebViewClient extends BaseWebViewClient{
	}
	
	@Override
	public void notifyAllActivity(String whichNotify) {
		if(webLayout==null){
			ToastUtils.showToastBottomShort(getActivity(), "webLayout空了");
		}else{
			// Reload re-fetches the web view's current page, which after navigation may differ
			// from the start URL; whichNotify is not read.
			webLayout.getWebView().reload();
		}
	}
}
