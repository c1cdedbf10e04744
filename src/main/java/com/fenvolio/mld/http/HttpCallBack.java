package com.fenvolio.mld.http;

/**
 * code may also be a raw HTTP status from an error response.
 */
public interface HttpCallBack{
	/**
	 * 回调接口
	 * @param requestId 请求ID，用于区别不同的请求类型
	 * @param code 响应状态码code,这里只是判断STATUS_SUCCESS成功or失败
	 * @param value 回调的数据,成功或则失败的回调信息
	 */
	public void httpCallBack(int requestId, int code, String value);

}
