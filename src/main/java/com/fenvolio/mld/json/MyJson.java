package com.fenvolio.mld.json;

/**
 * 广告信息返回的类
 */

public class MyJson {
    //true 成功    false 失败
    public boolean IsSuccess;
    //提示信息
    public String Tips;
    //通常用于登陆超时
    public String IsLogin;
    //   1  :  查询成功
    public int ExtensionItem1;
    //true/false
    public boolean Data;

    /**
     * Defaults to 10 whenever parsed JSON omits this key, because Gson runs the field
     * initializers.
     */
    public int i = 10;
    //请求标识
    public String flag;
    public int count;
    //scale
    public String scale;
    //title
    public String t;
    //url
    public String address;
    //uid
    public String uid;
    public String custCode;
    //lat
    public String lat;
    //lng
    public String lng;
    //权限
    public int l;
    //1  用户登录，2 游客登录
    public int act;
    /**
     * City, Prov and Area are capitalised as JSON keys, so renaming them breaks parsing.
     */
    public String City;
    public String Prov;
    public String Area;


    public int h;
    public String oid;

    public String name;
    public String c;

    public String ot;
    public String rt;
    public String ShopCode;
}
