package com.fenvolio.mld.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Listener;
import com.android.volley.NetroidError;
import com.android.volley.NetroidLog;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.Volley;
import com.android.volley.request.FileDownloadRequest;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.FileDownloader;
import com.fenvolio.mld.util.FileUtils;
import com.fenvolio.mld.util.NetUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基于Volley的网络请求，如果不符合自己需求，请自行改动！
 *
 */
@SuppressWarnings("all")
public class VolleyRequest{
	// 标记
	private static final String TAG = VolleyRequest.class.getSimpleName();
	/**
	 * One queue per instance, created in the constructor and shared by every request and
	 * downloader of this instance.
	 */
	private RequestQueue queue;
	/**
	 * Replaced on each downloadFile call, so stopDownloadFile reaches only the latest downloader;
	 * it is null until the first download.
	 */
	private FileDownloader mDownloder;

	/**
	 * 初始化请求队里
	 * @param context
	 */
	public VolleyRequest(Context context) {
		if (null == queue) {
	        queue = Volley.newRequestQueue(context, null);
		}
	}

	/**
	 * 默认请求（内容是Map转换json）
	 * @param requestId 请求Id，用来区分请求的类型
	 * @param mCallback 回调接口
	 * @param url 请求的链接地址
	 * @param params 请求的参数
	 */
	public void doPost(final int requestId, final HttpCallBack mCallback,String url, Map<String, Object> params) {
		// Uses a 30 second timeout.
		doPost(requestId, mCallback, url, params, 30);
	}

	/**
	 * 超时时间自定义的请求（内容是Map转换json）
	 *
	 * @param requestId 请求Id，用来区分请求的类型
	 * @param mCallback 回调接口
	 * @param url 请求的链接地址
	 * @param params 请求的参数
	 *@param timeout 自定义的超时时间（单位秒）
	 */
	public void doPost(final int requestId, final HttpCallBack mCallback, String url, Map<String, Object> params, int timeout) {
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			url = "http://" + url;
		}
		//检查网络状况
		if(!NetUtils.getInstance().checkNetWork()){
			if(null != mCallback){
				mCallback.httpCallBack(requestId, ResponseStatus.STATUS_NETWORK_ERR, "无可用网络，请检查您的网络是否正常");
			}
			return;
		}

		// Null or empty params leave the body null, so the POST carries no JSON.
		JSONObject json = null;
		if (null != params && params.size() > 0) {
			json = new JSONObject(params);
		}

		// 1 = POST
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url, json, new Listener<JSONObject>() {

					@Override
					public void onSuccess(JSONObject response) {
						if (null != mCallback) {
							mCallback.httpCallBack(requestId, ResponseStatus.STATUS_SUCCESS, response.toString());
						}
					}
					
					@Override
					public void onError(NetroidError error) {
						if(null != mCallback) {
							mCallback.httpCallBack(requestId, getResponseCode(error), getResponseMsg(error));
						}
						super.onError(error);
					}
				});
		// 设置超时时间
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeout * 1000, 0, 1.0f));
		jsonObjectRequest.setTag(requestId);
		queue.add(jsonObjectRequest);

	}

	/**
	 * 超时时间自定义的请求（内容是Map转换json，返回值都是String类型）
	 *
	 * @param requestId 请求Id，用来区分请求的类型
	 * @param mCallback 回调接口
	 * @param url 请求的链接地址
	 * @param params 请求的参数
	 *@param timeout 自定义的超时时间（单位秒）
	 */
	public void doPostString(final int requestId, final HttpCallBack mCallback, String url, Map<String, Object> params, int timeout){
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			url = "http://" + url;
		}
		if(!NetUtils.getInstance().checkNetWork()){
			if(null != mCallback){
				mCallback.httpCallBack(requestId, ResponseStatus.STATUS_NETWORK_ERR, "无可用网络，请检查您的网络是否正常");
			}
			return;
		}
		
		JSONObject json = null;
		if(null != params && params.size() > 0){
			json = new JSONObject(params);
		}
		// json is assigned twice, so the anonymous request class cannot capture it; this final
		// copy can be captured.
		final JSONObject jsonBody = json;

		// 1 = POST. The JSON goes out as the body, as in doPost; null or empty params send none.
		StringRequest stringRequest = new StringRequest(1, url, 
				new Listener<String>() {

					@Override
					public void onSuccess(String response) {
						if(null != mCallback){
							mCallback.httpCallBack(requestId, ResponseStatus.STATUS_SUCCESS, response.toString());
						}
					}
					
					@Override
					public void onError(NetroidError error) {
						if(null != mCallback) {
							mCallback.httpCallBack(requestId, getResponseCode(error), getResponseMsg(error));
						}
						super.onError(error);
					}
				}) {
			{
				if (null != jsonBody) {
					// Encoded as UTF-8, matching the charset named in the Content-Type header
					// added next.
					body = jsonBody.toString().getBytes(StandardCharsets.UTF_8);
					addHeader("Content-Type", "application/json; charset=utf-8");
				}
			}
		};
		// 设置超时时间
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeout * 1000, 0, 1.0f));
		stringRequest.setTag(requestId);
		queue.add(stringRequest);
	
	}
	
	/**
	 * 停止请求
	 * @param tag 请求的标记
	 */
	public void stopVolleyRequest(Object tag){
	     // Cancels every queued or running request whose tag equals the given one; requests with
	     // other ids continue.
	     queue.cancelAll(tag);
	}

	/**
	 * 下载文件
	 * @param requestId 请求Id，用来区分请求的类型
	 * @param mCallback 回调接口
	 * @param url 请求的链接地址
	 * @param savePath  下载后保存的路径
	 */
	public void downloadFile(final int requestId, final HttpCallBack mCallback, String url, String savePath){

		if(!NetUtils.getInstance().checkNetWork()){
			if(null != mCallback){
				mCallback.httpCallBack(requestId, ResponseStatus.STATUS_NETWORK_ERR, "无可用网络，请检查您的网络是否正常");
			}
			return;
		}
		FileUtils.getInstance().createFile(savePath);
		mDownloder = new FileDownloader(queue, 1) {
			public FileDownloadRequest buildRequest(String storeFile, String url) {
                 // Each download request sends Accept-Encoding: identity, asking the server not to
                 // compress the response, and the extra headers are added before the base prepare
                 // runs.
                 return new FileDownloadRequest(storeFile, url) {
                       public void prepare() {
                           //添加headers
                           addHeader("Accept-Encoding", "identity");
                           addHeader("Content-Type", "mp4");
                           super.prepare();
                       }
                 };

			}
    	};
		
		mDownloder.add(savePath, url, new Listener<Void>() {
            /**
             * 开始下载
             */
    		@Override
    		public void onPreExecute(){
    			if(null != mCallback){
    				mCallback.httpCallBack(requestId, ResponseStatus.STATUS_DOWNLOAD_START, "开始下载");
    			}
    		}
    		
    		@Override
			public void onSuccess(Void response) {
				if(null != mCallback){
					mCallback.httpCallBack(requestId, ResponseStatus.STATUS_DOWNLOAD_SUCCESS, "下载成功!");
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError(NetroidError error) {
				NetroidLog.e(error.getMessage());
				if(null != mCallback){
					mCallback.httpCallBack(requestId, getResponseCode(error), getResponseMsg(error));
				 }
			}
			
			@Override
			public void onProgressChange(long downloadedSize, long totalSize){
				if(null != mCallback){
					// Sizes are sent as whole kilobytes joined by "=", truncated by integer
					// division: 2048 of 10240 bytes gives "2=10", and anything under 1024 bytes
					// reads as 0.
					mCallback.httpCallBack(requestId, ResponseStatus.STATUS_DOWNLOAD_ING, (downloadedSize/1024) +"="+ (totalSize/1024));
				}
			}
		});
	}

	/**
	 * 停止下载
	 */
	public void stopDownloadFile(){
		// Requires an earlier downloadFile call, because mDownloder is null until then.
		mDownloder.clearAll();
	}
	
	/**
	 * 自己根据返回码自定义错误原因
	 * @param error
	 * @return
	 */
	private int getResponseCode(NetroidError error){
		
		if(error == null){
			return 0;
		}else if (error.networkResponse != null) {
			return error.networkResponse.statusCode;
		} else if (error instanceof TimeoutError) {
			return ResponseStatus.STATUS_TIMEOUT;
		} else if(error instanceof ServerError){// 服务器错误
			return ResponseStatus.STATUS_SERVER_ERR;
		} else if(error instanceof NoConnectionError){//网络错误
			return ResponseStatus.STATUS_NO_CONNECTION_ERR;
		}
		// Any other error without a response, such as an unrecognised type, reports 0.
		return 0;
	}
	
	/**
	 * 自己根据返回码自定义错误信息
	 * @param error
	 * @return
	 */
	private String getResponseMsg(NetroidError error){
		// Type checks come first here, unlike in getResponseCode. Among plain status codes only
		// 500 has its own message, so a 404 with no matching type gives the unknown-error text.
		if (error instanceof TimeoutError) {
			return "请求超时";
		} else if(error instanceof ServerError){
			return "服务器错误";
		} else if(error instanceof NoConnectionError){
			return "您的网络异常，请检查您的网络是否正常！";
		}else if (error.networkResponse != null && error.networkResponse.statusCode == 500){
			return "服务器错误";
		}
		return "未知错误";
	}
}
