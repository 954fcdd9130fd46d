package com.ok.unitysdk;

public final class R {
    private R() {}

    public static final class id {
        public static final int btn_enter = 2131165259;
        public static final int btn_exit = 2131165260;
        public static final int line = 2131165303;
        public static final int layout_to_do = 2131165300;
        public static final int tv_note = 2131165464;
        public static final int tv_privacy_scroll = 2131165465;
        public static final int tv_privacy_tips = 2131165466;
        private id() {}
    }

    public static final class layout {
        public static final int dialog_privacy = 2131296293;
        private layout() {}
    }

    public static final class string {
        public static final int privacy_agree = 2131492968;
        public static final int privacy_exit = 2131492969;
        public static final int privacy_tips = 2131492970;
        public static final int privacy_tips_key1 = 2131492971;
        public static final int privacy_tips_key2 = 2131492972;
        public static final int users_note = 2131492995;
        private string() {}
    }

    public static final class style {
        public static final int PrivacyThemeDialog = 2131558585;
        private style() {}
    }

    public static final class color {
        public static final int colorAccent = 2130968620;
        public static final int colorPrimary = 2130968626;
        public static final int colorPrimaryDark = 2130968627;
        public static final int colorWhite = 2130968631;
        public static final int colorBlack = 2130968621;
        public static final int colorBlue = 2130968622;
        public static final int colorGray = 2130968624;
        public static final int colorOrange = 2130968625;

        private color() {}
    }


    public static final class drawable {
        public static final int dialog_privacy_bg = 2131099752;

        private drawable() {}
    }
}
