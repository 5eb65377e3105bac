package nd.huayu.zongzhi.ui;

public final class R {

    public static final class anim {
        public static final int slide_in_from_bottom = 2131034210;
        public static final int slide_in_from_top = 2131034212;
        public static final int slide_in_left = 2131034213;
        public static final int slide_in_right = 2131034214;
        public static final int slide_out_left = 2131034215;
        public static final int slide_out_right = 2131034216;
        public static final int slide_out_to_bottom = 2131034217;
        public static final int slide_out_to_top = 2131034219;
    }

    public static final class attr {
        public static final int auto_scroll = 2130772320;
        public static final int ptrAdapterViewBackground = 2130772406;
        public static final int ptrAnimationStyle = 2130772402;
        public static final int ptrDrawable = 2130772396;
        public static final int ptrDrawableBottom = 2130772408;
        public static final int ptrDrawableEnd = 2130772398;
        public static final int ptrDrawableStart = 2130772397;
        public static final int ptrDrawableTop = 2130772407;
        public static final int ptrHeaderBackground = 2130772391;
        public static final int ptrHeaderSubTextColor = 2130772393;
        public static final int ptrHeaderTextAppearance = 2130772400;
        public static final int ptrHeaderTextColor = 2130772392;
        public static final int ptrListViewExtrasEnabled = 2130772404;
        public static final int ptrMode = 2130772394;
        public static final int ptrOverScroll = 2130772399;
        public static final int ptrRefreshableViewBackground = 2130772390;
        public static final int ptrRotateDrawableWhilePulling = 2130772405;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772403;
        public static final int ptrShowIndicator = 2130772395;
        public static final int ptrSubHeaderTextAppearance = 2130772401;
        public static final int riv_border_color = 2130772468;
        public static final int riv_border_width = 2130772467;
        public static final int riv_corner_radius = 2130772462;
        public static final int riv_corner_radius_bottom_left = 2130772465;
        public static final int riv_corner_radius_bottom_right = 2130772466;
        public static final int riv_corner_radius_top_left = 2130772463;
        public static final int riv_corner_radius_top_right = 2130772464;
        public static final int riv_mutate_background = 2130772469;
        public static final int riv_oval = 2130772470;
        public static final int riv_tile_mode = 2130772471;
        public static final int riv_tile_mode_x = 2130772472;
        public static final int riv_tile_mode_y = 2130772473;
    }

    public static final class color {
        public static final int bg_blue = 2131689538;
        public static final int bg_head = 2131689540;
        public static final int bg_red = 2131689542;
        public static final int color_primary = 2131689722;
        public static final int color_transparent = 2131689727;
        public static final int color_white = 2131689728;
        public static final int font_black = 2131690325;
        public static final int font_blue = 2131690326;
        public static final int font_gray = 2131690328;
        public static final int font_green = 2131690329;
        public static final int font_light_black_v1 = 2131690333;
        public static final int font_light_black_v2 = 2131690334;
        public static final int font_red = 2131690335;
    }

    public static final class dimen {
        public static final int header_center_font_size = 2131559006;
        public static final int header_footer_left_right_padding = 2131559008;
        public static final int header_footer_top_bottom_padding = 2131559009;
        public static final int header_height = 2131559010;
        public static final int indicator_corner_radius = 2131559113;
        public static final int indicator_internal_padding = 2131559114;
        public static final int indicator_right_padding = 2131559115;
    }

    public static final class drawable {
        public static final int banner = 2130837702;
        public static final int bg_btn_no_network = 2130837706;
        public static final int bg_sound_post_post = 2130837745;
        public static final int bg_text_problem_solved = 2130837748;
        public static final int bg_text_problem_unsolve = 2130837749;
        public static final int bg_unread_num = 2130837752;
        public static final int btn_white_selector = 2130837787;
        public static final int default_ptr_flip = 2130838392;
        public static final int default_ptr_rotate = 2130838393;
        public static final int ic_ablum_select_selector = 2130839723;
        public static final int ic_add_photo = 2130839724;
        public static final int ic_address_large = 2130839725;
        public static final int ic_back = 2130839727;
        public static final int ic_cancle = 2130839728;
        public static final int ic_dot_selector = 2130839746;
        public static final int ic_my_voice = 2130839770;
        public static final int ic_no_network = 2130839771;
        public static final int ic_people_default = 2130839773;
        public static final int ic_position_small = 2130839774;
        public static final int ic_publish_voice = 2130839775;
        public static final int ic_pull_down = 2130839776;
        public static final int ic_round_progress = 2130839798;
        public static final int ic_selected = 2130839801;
        public static final int ic_unselected = 2130839809;
        public static final int indicator_arrow = 2130839895;
        public static final int indicator_bg_bottom = 2130839896;
        public static final int indicator_bg_top = 2130839897;
        public static final int progress_loading = 2130840141;
        public static final int pull_pb_loading = 2130840144;
        public static final int shape_doc_disable = 2130840217;
        public static final int shape_dot_enable = 2130840218;
    }

    public static final class id {
        public static final int album_page_container = 2131755463;
        public static final int album_preview_container = 2131755669;
        public static final int both = 2131755171;
        public static final int bt_post = 2131755516;
        public static final int btn_cancle = 2131755502;
        public static final int btn_finish = 2131755666;
        public static final int btn_refresh = 2131755630;
        public static final int btn_return = 2131755501;
        public static final int btn_show = 2131755665;
        public static final int clamp = 2131755184;
        public static final int disabled = 2131755172;
        public static final int et_content = 2131755512;
        public static final int fl_inner = 2131758075;
        public static final int flip = 2131755178;
        public static final int gridview = 2131755074;
        public static final int gv_album = 2131755668;
        public static final int gw_image = 2131755513;
        public static final int header = 2131755474;
        public static final int image_pager = 2131758964;
        public static final int isv_ad = 2131757010;
        public static final int iv_album = 2131755676;
        public static final int iv_back = 2131755511;
        public static final int iv_img = 2131755675;
        public static final int iv_no_data = 2131755631;
        public static final int iv_person = 2131757775;
        public static final int iv_photo = 2131755688;
        public static final int iv_select = 2131755671;
        public static final int iv_showimg = 2131755729;
        public static final int iv_slider = 2131758963;
        public static final int line = 2131755721;
        public static final int ll_btns = 2131755642;
        public static final int ll_dot_group = 2131758965;
        public static final int ll_people_sounds = 2131755518;
        public static final int ll_sound_address = 2131755514;
        public static final int ll_top_header = 2131755500;
        public static final int lv_album = 2131755670;
        public static final int lv_people_sounds = 2131757009;
        public static final int manualOnly = 2131755173;
        public static final int mirror = 2131755185;
        public static final int mv_amap_latlng = 2131755475;
        public static final int ng_reply_content = 2131755702;
        public static final int ng_voice_content = 2131757778;
        public static final int pb_progress = 2131755663;
        public static final int pullDownFromTop = 2131755174;
        public static final int pullFromEnd = 2131755175;
        public static final int pullFromStart = 2131755176;
        public static final int pullUpFromBottom = 2131755177;
        public static final int pull_to_refresh_progress = 2131758076;
        public static final int pull_to_refresh_sub_text = 2131758078;
        public static final int pull_to_refresh_text = 2131758077;
        public static final int repeat = 2131755186;
        public static final int rl_bottom = 2131755664;
        public static final int rl_my_voice = 2131757012;
        public static final int rl_people_info = 2131757774;
        public static final int rl_people_sounds = 2131755517;
        public static final int rl_back = 2131755510;
        public static final int rl_progress = 2131755662;
        public static final int rl_reply = 2131755696;
        public static final int rotate = 2131755179;
        public static final int scrollview = 2131755088;
        public static final int tv_alnum = 2131755677;
        public static final int tv_cancel = 2131755602;
        public static final int tv_my_voice = 2131757013;
        public static final int tv_count = 2131755667;
        public static final int tv_header_center = 2131755731;
        public static final int tv_header_left = 2131755730;
        public static final int tv_header_right = 2131755732;
        public static final int tv_position = 2131755717;
        public static final int tv_name = 2131755332;
        public static final int tv_no_data = 2131755632;
        public static final int tv_pick_abum = 2131755735;
        public static final int tv_progress = 2131755503;
        public static final int tv_publish_voice = 2131757011;
        public static final int tv_problem_state = 2131755685;
        public static final int tv_reply_content = 2131755701;
        public static final int tv_reply_time = 2131757779;
        public static final int tv_reply_title = 2131755722;
        public static final int tv_select_address = 2131755515;
        public static final int tv_take_photo = 2131755734;
        public static final int tv_tip = 2131755589;
        public static final int tv_title = 2131755658;
        public static final int tv_unread_num = 2131757014;
        public static final int tv_voice_content = 2131757777;
        public static final int tv_voice_time = 2131757776;
        public static final int vp_content = 2131755499;
        public static final int wb_content = 2131755368;
        public static final int webview = 2131755109;
    }

    public static final class layout {
        public static final int activity_album = 2130968659;
        public static final int activity_latlnglocation = 2130968666;
        public static final int activity_preview_photo = 2130968673;
        public static final int activity_sound_post = 2130968677;
        public static final int activity_sounds = 2130968678;
        public static final int common_no_network_view = 2130968711;
        public static final int common_nodata_view = 2130968712;
        public static final int dialog_loading = 2130968811;
        public static final int fg_album_detail = 2130969248;
        public static final int fg_album_list = 2130969249;
        public static final int fg_album_preview = 2130969250;
        public static final int fragment_sound = 2130969265;
        public static final int head_people_sound = 2130969266;
        public static final int item_ablum = 2130969577;
        public static final int item_album_list = 2130969578;
        public static final int item_people_sounds = 2130969580;
        public static final int item_sound_post_image = 2130969581;
        public static final int pull_to_refresh_header_horizontal = 2130969760;
        public static final int pull_to_refresh_header_vertical = 2130969761;
        public static final int widget_image_slider_item = 2130970073;
        public static final int widget_image_slider_view = 2130970074;
        public static final int widget_image_viewer = 2130970075;
        public static final int widget_round_progress = 2130970076;
        public static final int widget_simple_header = 2130970077;
        public static final int widget_take_photo = 2130970078;
    }

    public static final class string {
        public static final int LEAF_CORE_ERROR_BAD_GATEWAY = 2131235703;
        public static final int LEAF_CORE_ERROR_BAD_REQUEST = 2131235704;
        public static final int LEAF_CORE_ERROR_CONTENT_LENGTH = 2131235705;
        public static final int LEAF_CORE_ERROR_METHOD_NOT_ALLOWED = 2131235706;
        public static final int LEAF_CORE_ERROR_NOT_ACCEPTABLE = 2131235707;
        public static final int LEAF_CORE_ERROR_NO_NETWORK_CONNECTION = 2131235708;
        public static final int LEAF_CORE_ERROR_NO_SERVER_RESOURCE = 2131235709;
        public static final int LEAF_CORE_ERROR_PARSE_SERVER_MESSAGE = 2131235710;
        public static final int LEAF_CORE_ERROR_REQUEST_DENIED = 2131235711;
        public static final int LEAF_CORE_ERROR_REQUEST_RATE_LIMITED = 2131235712;
        public static final int LEAF_CORE_ERROR_REQUEST_TIMEOUT = 2131235713;
        public static final int LEAF_CORE_ERROR_SERVER_INTERNAL = 2131235714;
        public static final int LEAF_CORE_ERROR_SERVICE_UNAVAILABLE = 2131235715;
        public static final int LEAF_CORE_ERROR_UNAUTHORIZED = 2131235716;
        public static final int LEAF_CORE_ERROR_UNKNOWN_EXCEPTION = 2131235717;
        public static final int LEAF_CORE_ERROR_UNSUPPORTED_MEDIA_TYPE = 2131235718;
        public static final int app_name = 2131231023;
        public static final int define_roundedimageview = 2131235738;
        public static final int library_roundedimageview_author = 2131236234;
        public static final int library_roundedimageview_authorWebsite = 2131236235;
        public static final int library_roundedimageview_isOpenSource = 2131236236;
        public static final int library_roundedimageview_libraryDescription = 2131236237;
        public static final int library_roundedimageview_libraryName = 2131236238;
        public static final int library_roundedimageview_libraryVersion = 2131236239;
        public static final int library_roundedimageview_libraryWebsite = 2131236240;
        public static final int library_roundedimageview_licenseId = 2131236241;
        public static final int library_roundedimageview_repositoryLink = 2131236242;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131235431;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131235432;
        public static final int pull_to_refresh_from_bottom_release_label = 2131235433;
        public static final int pull_to_refresh_pull_label = 2131235434;
        public static final int pull_to_refresh_refreshing_label = 2131235435;
        public static final int pull_to_refresh_release_label = 2131235436;
        public static final int str_network_is_error = 2131236339;
        public static final int str_return = 2131236340;
        public static final int str_sound_post_address = 2131236341;
        public static final int str_sound_post_have_content = 2131236342;
        public static final int str_sound_post_head = 2131236343;
        public static final int str_sound_post_ing = 2131236344;
        public static final int str_sound_post_no = 2131236345;
        public static final int str_sound_post_not_null = 2131236346;
        public static final int str_sound_post_post = 2131236347;
        public static final int str_sound_post_success = 2131236348;
        public static final int str_sound_post_tip = 2131236349;
        public static final int str_sound_post_yes = 2131236350;
        public static final int title_map = 2131236356;
        public static final int title_my_voice = 2131236357;
        public static final int title_people_sounds = 2131236358;
        public static final int voice_locate_null = 2131236373;
        public static final int voice_no_data = 2131236374;
    }

    public static final class style {
        public static final int CommonsDialog = 2131296541;
        public static final int FullBlackDialog = 2131296689;
        public static final int ProgressBar = 2131296746;
        public static final int ProgressBar_Loading = 2131296748;
        public static final int TransDimDialog = 2131296851;
    }

    public static final class styleable {
        public static final int[] ImageSliderView;
        public static final int ImageSliderView_auto_scroll = 0;
        public static final int[] PullToRefresh;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] RoundedImageView;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 7;
        public static final int RoundedImageView_riv_border_width = 6;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static final int RoundedImageView_riv_corner_radius_top_left = 2;
        public static final int RoundedImageView_riv_corner_radius_top_right = 3;
        public static final int RoundedImageView_riv_mutate_background = 8;
        public static final int RoundedImageView_riv_oval = 9;
        public static final int RoundedImageView_riv_tile_mode = 10;
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        public static final int RoundedImageView_riv_tile_mode_y = 12;

        static {
            ImageSliderView = new int[]{2130772320};
            PullToRefresh = new int[]{2130772390, 2130772391, 2130772392, 2130772393, 2130772394, 2130772395,
                    2130772396, 2130772397, 2130772398, 2130772399, 2130772400, 2130772401, 2130772402, 2130772403,
                    2130772404, 2130772405, 2130772406, 2130772407, 2130772408};
            RoundedImageView = new int[]{16843037, 2130772462, 2130772463, 2130772464, 2130772465, 2130772466,
                    2130772467, 2130772468, 2130772469, 2130772470, 2130772471, 2130772472, 2130772473, 2130772474,
                    2130772475, 2130772476, 2130772477, 2130772478};
        }
    }
}
