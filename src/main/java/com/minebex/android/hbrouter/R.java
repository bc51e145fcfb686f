package com.minebex.android.hbrouter;

public final class R {
    private R() {}

    public static final class string {
        public static final int no_login = 2131821095;
        public static final int app_name = 2131820653;

        private string() {}
    }

    public static final class anim {
        public static final int hold = 2130772019;
        public static final int push_left_in = 2130772031;
        public static final int push_right_in = 2130772032;
        public static final int push_top_in = 2130772033;
        public static final int push_top_out = 2130772034;

        private anim() {}
    }
}
