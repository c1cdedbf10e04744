/*
 * Shows a web page in the fragment's web layout and registers with the ListenerManagerOne
 * singleton, so that a notification reloads the page.
 */
package com.fenvolio.mld.fragment;

import android.os.Bundle;

import com.fenvolio.mld.observer.IListenerOne;
import com.fenvolio.mld.observer.ListenerManagerOne;
import com.fenvolio.mld.util.ToastUtils;

public class MBMallFragment extends BaseFragment implements IListenerOne{
	
	public MBMallFragment(){
		ceng = 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		url = "https://app.example:446/MBDLS/MBMall";
		webLayout.setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
		webLayout.loadUrl(url);
		if(!getActivity().isFinishing()){
			ListenerManagerOne.getInstance().registerListtener(this);
			}
		}
	
	private class MyWebViewClient extends BaseWebViewClient{
	}
	
	/**
	 * whichNotify is not read: any notification reloads the page, or shows a toast if webLayout is
	 * null.
	 */
	@Override
	public void notifyAllActivity(String whichNotify) {
		if(webLayout==null){
			ToastUtils.showToastBottomShort(getActivity(), "webLayout空了");
		}else{
			webLayout.getWebView().reload();
		}
	}
}
