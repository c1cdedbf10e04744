package com.fenvolio.mld.jpush;

/**
 * 极光推送的信息
 */
public class JsonMsg {
	/**
	 * 推送的URL
	 */
	public String url;
	/**
	 * 消息内容
	 */
	public String data;
	/**
	 * 是否需要声音
	 */
	public String issound;
}
