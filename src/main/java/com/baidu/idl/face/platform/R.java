package com.baidu.idl.face.platform;

public final class R {

    private R() {
    }

    /**
     * 定义属于string类型的常量.
     *
     */
    public static final class string {
        private string() {
        }

        public static final int action_settings = 0x7f0c0002;
        public static final int app_name = 0x7f0c0003;
        public static final int hello_world = 0x7f0c0036;
    }

    /** 定义属于drawable类型的常量. */
    public static final class drawable {
        private drawable() {
        }

        public static final int ic_switcher_menu = 0x7f060014;
        public static final int icon_bg_red_num = 0x7f060015;
        public static final int pictures_select_icon = 0x7f060025;
        public static final int waiting_dialog_bg = 0x7f060054;
    }

    /** 定义属于mipmap类型的常量. */
    public static final class mipmap {
        private mipmap() {
        }

        public static final int friends_sends_pictures_no = 0x7f0a0024;
        public static final int friends_sends_pictures_select_icon_selected = 0x7f0a0025;
        public static final int friends_sends_pictures_select_icon_unselected = 0x7f0a0026;
        public static final int ic_del = 0x7f0a0031;
        public static final int ic_launcher = 0x7f0a0036;
        public static final int icon_addpic_focused = 0x7f0a0047;
        public static final int image_remove = 0x7f0a0049;
        public static final int tk_photo = 0x7f0a00bb;
        public static final int yt_btn_back_normal = 0x7f0a00c3;
    }

    /** 定义属于layout类型的常量. */
    public static final class layout {
        private layout() {
        }

        public static final int activity_imagebrowser = 0x7f080006;
        public static final int horizontal_list_item = 0x7f080042;
        public static final int item_publish = 0x7f080043;
        public static final int publish = 0x7f08004e;
        public static final int the_picture_selection = 0x7f08005b;
        public static final int the_picture_selection_h = 0x7f08005c;
        public static final int the_picture_selection_item = 0x7f08005d;
        public static final int the_picture_selection_pop = 0x7f08005e;
        public static final int the_picture_selection_pop_item = 0x7f08005f;
        public static final int waiting_dialog = 0x7f080064;
    }

    /** 定义属于menu类型的常量. */
    public static final class menu {
        private menu() {
        }

        public static final int activity_main = 0x7f090000;
    }

    /** 定义属于color类型的常量. */
    public static final class color {
        private color() {
        }

        public static final int black = 0x7f040007;
        public static final int deleted_bg = 0x7f04000c;
        public static final int gainsboro = 0x7f04000f;
        public static final int gray = 0x7f040010;
        public static final int gray2_color = 0x7f040011;
        public static final int light_gray = 0x7f040018;
        public static final int title_bg = 0x7f04003b;
        public static final int title_bg_select = 0x7f040040;
        public static final int transparent = 0x7f040045;
        public static final int transparent_8 = 0x7f040046;
        public static final int white = 0x7f040049;
        public static final int white_tab_bg = 0x7f04004a;
    }

    /** 定义属于dimen类型的常量. */
    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
        public static final int thumnail_default_height = 0x7f050007;
        public static final int thumnail_default_width = 0x7f050008;
        public static final int title_text_size = 0x7f050009;
    }

    /** 定义属于id类型的常量. */
    public static final class id {
        private id() {
        }

        public static final int album = 0x7f07000f;
        public static final int album_ck = 0x7f070010;
        public static final int album_count = 0x7f070011;
        public static final int album_image = 0x7f070012;
        public static final int album_name = 0x7f070013;
        public static final int back = 0x7f07001b;
        public static final int buttombanner = 0x7f07004b;
        public static final int child_checkbox = 0x7f07005e;
        public static final int child_grid = 0x7f07005f;
        public static final int child_image = 0x7f070060;
        public static final int complete = 0x7f07006f;
        public static final int delete = 0x7f07008e;
        public static final int framelayout = 0x7f0700f7;
        public static final int horizon_layout = 0x7f070102;
        public static final int horizon_listview = 0x7f070103;
        public static final int image = 0x7f07010a;
        public static final int image_selector = 0x7f07010d;
        public static final int imagebrowser_ptv_page = 0x7f07010e;
        public static final int imagebrowser_svp_pager = 0x7f07010f;
        public static final int img_item = 0x7f070114;
        public static final int img_list_item = 0x7f070115;
        public static final int img_list_item_del = 0x7f070116;
        public static final int list = 0x7f07012c;
        public static final int menu_settings = 0x7f070185;
        public static final int preview = 0x7f0701c9;
        public static final int text_list_item = 0x7f070235;
        public static final int title = 0x7f07023d;
        public static final int topbanner = 0x7f07025c;
        public static final int tv = 0x7f07025e;
    }

    /** 定义属于style类型的常量. */
    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 0x7f0d0004;
        public static final int AppTheme = 0x7f0d0005;
    }
}
