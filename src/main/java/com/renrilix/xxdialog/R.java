package com.renrilix.xxdialog;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int dialog_in_bottom = 2130771987;
        public static final int dialog_in_left = 2130771988;
        public static final int dialog_in_right = 2130771989;
        /**
         * dialog进出动画
         */
        public static final int dialog_in_top = 2130771990;
        public static final int dialog_out_bottom = 2130771991;
        public static final int dialog_out_left = 2130771992;
        public static final int dialog_out_right = 2130771993;
        public static final int dialog_out_top = 2130771994;
        /**
         * dialog放大缩小动画
         */
        public static final int scale_dialog_in_anim = 2130772011;
        public static final int scale_dialog_out_anim = 2130772012;
        public static final int slide_in = 2130772015;
        public static final int slide_out = 2130772016;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131099800;
        public static final int colorPrimary = 2131099801;
        public static final int colorPrimaryDark = 2131099802;
        public static final int no_color = 2131100077;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131492864;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131624005;
    }

    public static final class style {
        private style() {}

        public static final int Dialog_Fullscreen = 2131689649;
        public static final int dialog = 2131689892;
        public static final int dialog_scale_animstyle = 2131689894;
        public static final int window_bottom_in_bottom_out = 2131689936;
        public static final int window_left_in_left_out = 2131689937;
        public static final int window_left_in_right_out = 2131689938;
        public static final int window_right_in_left_out = 2131689939;
        public static final int window_right_in_right_out = 2131689940;
        public static final int window_top_in_top_out = 2131689941;
    }
}
