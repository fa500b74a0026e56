package com.galvizo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020010;
        public static final int icon_1=0x7f020000;
        public static final int icon_tip=0x7f020001;
        public static final int screen=0x7f020011;
        public static final int screen_1=0x7f020002;
    }
    public static final class id {
        public static final int buttonClose=0x7f060002;
        public static final int lineLayout=0x7f060000;
        public static final int textView=0x7f060001;
    }
    public static final class layout {
        public static final int main=0x7f050000;
    }
    public static final class string {
        public static final int activity_name=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int app_versionName=0x7f040003;
        public static final int launcher_name=0x7f040001;
        public static final int noti_time=0x7f040004;
    }
    public static final class xml {
        public static final int config=0x7f030000;
        public static final int config_mu=0x7f030001;
    }
}
