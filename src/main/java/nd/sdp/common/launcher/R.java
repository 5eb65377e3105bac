package nd.sdp.common.launcher;

public final class R {
    public static final class drawable {
        public static final int button_round_selector = 0x7f02011c;
        public static final int progress_loading = 0x7f020a4d;
        public static final int shape_round_rect_white = 0x7f020a9f;
    }

    public static final class layout {
        public static final int launcher_activity = 0x7f0403ef;
        public static final int widget_comfirm_dialog = 0x7f0405d7;
        public static final int widget_round_progress = 0x7f0405dc;
    }

    public static final class id {
        public static final int tv_left = 0x7f10071c;
        public static final int tv_message = 0x7f100792;
        public static final int tv_right = 0x7f10071d;
        public static final int wb_content = 0x7f100168;
    }

    public static final class string {
        public static final int app_name = 0x7f08012f;
        public static final int zz_launcher_cancel = 0x7f081618;
        public static final int zz_launcher_ok = 0x7f081619;
    }

    public static final class style {
        public static final int ProgressBar = 0x7f0901ea;
        public static final int ProgressBar_Loading = 0x7f0901ec;
        public static final int TransDimDialog = 0x7f090253;
    }
}
