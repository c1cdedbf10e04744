package info.ixdatro.android.number.picker;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}

        public static final int isEnable = 0x7f03000e;
        public static final int itemNumber = 0x7f03000f;
        public static final int lineColor = 0x7f030046;
        public static final int maskHight = 0x7f030047;
        public static final int noEmpty = 0x7f030049;
        public static final int normalTextColor = 0x7f03004a;
        public static final int normalTextSize = 0x7f03004b;
        public static final int selecredTextColor = 0x7f03006f;
        public static final int selecredTextSize = 0x7f030070;
        public static final int unitHight = 0x7f030071;
    }
    public static final class color {
        private color() {}

        public static final int ab_line = 0x7f040000;
        public static final int app_bg = 0x7f040002;
        public static final int app_menu_open = 0x7f040003;
        public static final int main_font = 0x7f04001b;
        public static final int pop_blue = 0x7f04001e;
    }
    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }
    public static final class drawable {
        private drawable() {}

        public static final int dialog_bg = 0x7f06000d;
        public static final int ic_launcher = 0x7f060011;
        public static final int panel = 0x7f060024;
        public static final int pop_button_selector = 0x7f060027;
    }
    public static final class id {
        private id() {}

        public static final int action_settings = 0x7f070008;
        public static final int button1 = 0x7f07004c;
        public static final int cancel = 0x7f07004e;
        public static final int datePicker = 0x7f070085;
        public static final int datePicker1 = 0x7f070086;
        public static final int day = 0x7f070087;
        public static final int hour = 0x7f070104;
        public static final int main = 0x7f070147;
        public static final int minute = 0x7f070187;
        public static final int month = 0x7f07018b;
        public static final int ok = 0x7f0701ba;
        public static final int sj = 0x7f0701fb;
        public static final int time = 0x7f070238;
        public static final int timePicker = 0x7f070239;
        public static final int timePicker1 = 0x7f07023a;
        public static final int year = 0x7f070288;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f080007;
        public static final int date_picker_dialog = 0x7f08003a;
        public static final int su_date_picker = 0x7f080058;
        public static final int su_time_picker = 0x7f080059;
        public static final int time_date_picker_dialog = 0x7f080062;
        public static final int time_picker_dialog = 0x7f080063;
    }
    public static final class menu {
        private menu() {}

        public static final int main = 0x7f090001;
    }
    public static final class string {
        private string() {}

        public static final int action_settings = 0x7f0c0002;
        public static final int app_name = 0x7f0c0003;
        public static final int cancel = 0x7f0c000a;
        public static final int hello_world = 0x7f0c0036;
        public static final int ok = 0x7f0c0061;
    }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f0d0004;
        public static final int AppTheme = 0x7f0d0005;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] SuNumberPicker = new int[]{
                0x7f03000e,
                0x7f03000f,
                0x7f030046,
                0x7f030047,
                0x7f030049,
                0x7f03004a,
                0x7f03004b,
                0x7f03006f,
                0x7f030070,
                0x7f030071
        };

        public static final int SuNumberPicker_isEnable = 0;
        public static final int SuNumberPicker_itemNumber = 1;
        public static final int SuNumberPicker_lineColor = 2;
        public static final int SuNumberPicker_maskHight = 3;
        public static final int SuNumberPicker_noEmpty = 4;
        public static final int SuNumberPicker_normalTextColor = 5;
        public static final int SuNumberPicker_normalTextSize = 6;
        public static final int SuNumberPicker_selecredTextColor = 7;
        public static final int SuNumberPicker_selecredTextSize = 8;
        public static final int SuNumberPicker_unitHight = 9;
    }
}
