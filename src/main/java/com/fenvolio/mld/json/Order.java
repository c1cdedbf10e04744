package com.fenvolio.mld.json;

import com.google.gson.Gson;

public class Order {
    //预支付交易会话ID
    public String prepayid;
    //微信支付分配的应用ID
    public String appid;
    //微信支付分配的商户号
    public String partnerid;
    //支付方式
    public int pt;
    //商品描述
    public String n;
    //随机字符串
    public String noncestr;
    //时间戳
    public String timestamp;
    //订单ID(自己)
    public String o;
    //签名
    public String sign;
    //时间
    public String t;
    //商品类型
    public int f;
    public String packagevalue;
    //1.手机端提示信息 2，总金额数量
    public String tn;
    //提示信息
    public String r;
    //传给后台的ID
    public String path;
    //跳转的地址
    public String a;

    /**
     * Gson writes every non-transient field under its own name and skips null fields. Renaming a
     * field changes the key that is sent.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
