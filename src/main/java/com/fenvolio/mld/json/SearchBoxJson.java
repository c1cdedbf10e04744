package com.fenvolio.mld.json;

/**
 * 上一个 输入框发送数据
 */

public class SearchBoxJson {
    //节点ID
    public int i;
    //输入的关键字
    public String p;
}
