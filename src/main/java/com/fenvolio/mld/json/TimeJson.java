package com.fenvolio.mld.json;

/**
 * 时间
 */
public class TimeJson {

    //0开始时间,1 中事间,2 结束
    public int type;
    //开始时间
    public String st;
    //中间时间
    public String mt;
    //结束时间
    public String et;

}
