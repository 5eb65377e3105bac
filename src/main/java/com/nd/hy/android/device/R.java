package com.nd.hy.android.device;

public final class R {
    /**
     *  String definitions.
     */
    public static final class string {

        public static final int app_name = 2131231023;

        public static final int plt_elg_china_mobile = 2131236285;

        public static final int plt_elg_china_telecom = 2131236286;

        public static final int plt_elg_china_unicom = 2131236287;
    }
}
