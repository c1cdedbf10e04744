package com.fenvolio.mld.json;

/**
 * 返回基本数据的类
 */

public class BasicsJson {
    //true 成功    false 失败
    public String IsSuccess;
    //提示信息
    public String Tips;
    //通常用于登陆超时
    public String Reserve;
    /*
    *   非正常情况 -1  :  数据不存在
    *              -2  :  年龄
    *              -3  :  性别
    *              -4  :  手机号
    *              -5  :  密码
    *              -6  :  购物车
    *              -7  :  店铺编码
    */
    public int ExtensionItem1;
    //-------------------仅限于登录，请对应使用
    //1 普通用户   2 店长  3 顾问   4 总监   5 区域总监
    public int Data;
}
