/*
 * Server reply holding a success flag, tip text and, in Data, an access key pair, security token,
 * bucket name and object key.
 */
package com.fenvolio.mld.json;

/**
 * 动态验证的类
 */

public class DynamicJson {
    //true 成功    false 失败
    public String IsSuccess;
    //提示信息
    public String Tips;
    //通常用于登陆超时
    public String Reserve;
    public TST Data;

    //返回的参数
    public static class TST {
        public String AccessKeyId;
        public String SecretKeyId;
        public String SecurityToken;
        public String bucketName;
        public String objectKey;
    }
}
