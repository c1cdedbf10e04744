package com.fenvolio.mld.http;

/**
 * 解析状态码
 */
@SuppressWarnings("all")
public class ResponseStatus {
	/** 无可用网络 */
	public static final int STATUS_NO_CONNECTION_ERR = -1;
	/** 网络不可用 */
	public static final int STATUS_NETWORK_ERR = 1;
	/** 连接超时 */
	public static final int STATUS_TIMEOUT = 2;
	/** 服务器异常 */
	public static final int STATUS_SERVER_ERR = 3;
	/** 开始下载 */
	public static final int STATUS_DOWNLOAD_START = 4;
	/** 下载进度 */
	public static final int STATUS_DOWNLOAD_ING = 5;
	/** 下载结束 */
	public static final int STATUS_DOWNLOAD_SUCCESS = 6;
    /** 成功 */
	public static final int STATUS_SUCCESS = 200;
	/** 开始上传 */
	public static final int STATUS_UPLOAD_START = 1030;
	/** 正在上传 */
	public static final int STATUS_UPLOAD_ING = 1031;
	/** 上传出错 */
	public static final int STATUS_UPLOAD_ERROR = 1033;

}
