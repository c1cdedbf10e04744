package com.fenvolio.mld.json;

/**
 * 第一次提醒
 */

public class RedDot {
    //提示类型:  0 全部   ......
    public int d;
    //计数
    public int c;
    //最大数量
    public int i = 10;
}
