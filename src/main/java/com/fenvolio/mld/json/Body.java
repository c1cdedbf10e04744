package com.fenvolio.mld.json;

/**
 * 课程详情数据
 */
public class Body {
    //是否有分享按钮
    public int hs = 1;
    //是否必须看
    public int ir = 1;
    public String c;//部位代码
    //完成标识,用来做key
    public String bc;
    //目的
    public String ta;
    //第一部分
    public B b;
    //第二部分
    public B2 b2;
    //第三部分
    public B3 b3;

    //第一部分
    public static class B {
        public String n;// 名称
        //类型 图片 文字
        public int type;
        //描述
        public String d;
        //图片
        public String p;
    }

    //第二部分
    public static class B2 {

        /**
         * Same role as B.type, picture or text. Which number means which is not fixed in this
         * class.
         */
        public int type;
        //描述
        public String d;
        //图片
        public String p;
    }

    //第三部分
    public static class B3 {

        /**
         * Same role as B.type and B2.type.
         */
        public int type;
        //描述
        public String d;
        //图片
        public String p;
    }

    //分享数据
    public static class Share {
        //标题
        public String t;
        //描述
        public String d;
        //图片
        public String p;
        //跳转的url
        public String u;
    }


}
