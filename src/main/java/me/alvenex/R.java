package me.alvenex;

public final class R {
    public static final class anim {
        public static final int record_focus = 2131034152;
    }

    public static final class string {
        public static final int app_name = 2131296351;
    }
}
