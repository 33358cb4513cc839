package com.galbebex.status;

public final class R {

    public static final class anim {
        public static int slide_up = 2130772002;

        private anim() {
        }
    }

    public static final class color {
        public static int background = 2131099677;
        public static int bg_color = 2131099682;
        public static int bg_light_btn_color = 2131099683;
        public static int black = 2131099684;
        public static int colorAccent = 2131099704;
        public static int colorPrimary = 2131099705;
        public static int colorPrimaryDark = 2131099706;
        public static int danger = 2131099718;
        public static int default_inactive_shape_color = 2131099719;
        public static int divider_color = 2131099762;
        public static int gray = 2131099775;
        public static int ic_launcher_background = 2131099778;
        public static int light_text = 2131099779;
        public static int main_color = 2131100095;
        public static int purple_500 = 2131100258;
        public static int selected_icon_color = 2131100266;
        public static int status_bar_white_color = 2131100267;
        public static int success = 2131100268;
        public static int textSecondaryColor = 2131100278;
        public static int textSecound = 2131100279;
        public static int text_gray = 2131100280;
        public static int text_gray_light = 2131100281;
        public static int transparent = 2131100284;
        public static int transparent_black_10 = 2131100285;
        public static int transparent_white_10 = 2131100286;
        public static int unselected_icon_color = 2131100287;
        public static int wallet_top_bar_color = 2131100288;
        public static int wallete_dummy_proof_bg_color = 2131100289;
        public static int warning = 2131100290;
        public static int white = 2131100291;
        public static int white_blur = 2131100292;
        public static int white_dark_bg = 2131100293;

        private color() {
        }
    }

    public static final class drawable {
        public static int back_white_icon = 2131230812;
        public static int bg_round_close = 2131230813;
        public static int bg_toast = 2131230814;
        public static int bg_toast_error = 2131230815;
        public static int black_gradient_video = 2131230816;
        public static int bo_explore_press = 2131230817;
        public static int bo_explore_unpress = 2131230818;
        public static int bo_favorite_press = 2131230819;
        public static int bo_favorite_unpress = 2131230820;
        public static int bo_home_press = 2131230821;
        public static int bo_home_unpress = 2131230822;
        public static int bo_setting_press = 2131230823;
        public static int bo_setting_unpress = 2131230824;
        public static int bottom_menu_bg = 2131230825;
        public static int bottom_sheet_background = 2131230826;
        public static int btn_google = 2131230831;
        public static int btn_light = 2131230832;
        public static int btn_primary = 2131230833;
        public static int btn_success = 2131230838;
        public static int google_icon = 2131230942;
        public static int green_bar_shape = 2131230945;
        public static int ic_about = 2131230946;
        public static int ic_back = 2131230947;
        public static int ic_close = 2131230955;
        public static int ic_copyright = 2131230956;
        public static int ic_heart = 2131230957;
        public static int ic_heart_fill = 2131230958;
        public static int ic_launcher_background = 2131230960;
        public static int ic_launcher_foreground = 2131230961;
        public static int ic_like = 2131230962;
        public static int ic_logout = 2131230963;
        public static int ic_pause = 2131230972;
        public static int ic_play = 2131230973;
        public static int ic_privacy_lock = 2131230974;
        public static int ic_right_arrow = 2131230975;
        public static int ic_share = 2131230976;
        public static int ic_terms = 2131230977;
        public static int icon_right_arrow = 2131230978;
        public static int img_post_c = 2131230979;
        public static int img_post_d = 2131230980;
        public static int line_round = 2131230981;
        public static int logo = 2131230982;
        public static int logo_long = 2131230983;
        public static int long_logo_white = 2131230984;
        public static int menu_explore = 2131231003;
        public static int menu_favorite = 2131231004;
        public static int menu_home = 2131231005;
        public static int menu_setting = 2131231006;
        public static int placeholder = 2131231033;
        public static int progress_round_bg = 2131231034;
        public static int rounded_dialog = 2131231035;

        private drawable() {
        }
    }

    public static final class font {
        public static int baijamjuree_regular = 2131296256;
        public static int baijamjuree_semi_bold = 2131296257;
        public static int main_one = 2131296258;
        public static int main_two = 2131296259;
        public static int opensans_bold = 2131296260;
        public static int opensans_regular = 2131296261;
        public static int opensans_semibold = 2131296262;
        public static int poppins_bold = 2131296263;
        public static int poppins_regular = 2131296264;
        public static int poppins_semi_bold = 2131296265;
        public static int product_sans_bold = 2131296266;
        public static int product_sans_regular = 2131296267;

        private font() {
        }
    }

    public static final class id {
        public static int Goback = 2131361797;
        public static int adProgress = 2131361864;
        public static int adView = 2131361865;
        public static int adViewPopub = 2131361866;
        public static int banner_layout = 2131361887;
        public static int bar1 = 2131361888;
        public static int bar2 = 2131361889;
        public static int bar3 = 2131361890;
        public static int bar4 = 2131361891;
        public static int bottomNavigationView = 2131361899;
        public static int bottomSheetContainer = 2131361900;
        public static int bottomSheetContainer_download = 2131361901;
        public static int btnUpdate = 2131361911;
        public static int btn_cancel = 2131361912;
        public static int btn_continue = 2131361913;
        public static int btn_get_it = 2131361914;
        public static int btn_like = 2131361915;
        public static int btn_login = 2131361916;
        public static int btn_share = 2131361917;
        public static int flFragment = 2131362065;
        public static int icon = 2131362089;
        public static int image = 2131362095;
        public static int imageView = 2131362096;
        public static int imgClose = 2131362097;
        public static int img_like = 2131362098;
        public static int img_share = 2131362099;
        public static int loaderContainer = 2131362120;
        public static int lrCloseIcon = 2131362122;
        public static int lrProgress = 2131362123;
        public static int mRotateloading = 2131362124;
        public static int main = 2131362125;
        public static int mainlayout = 2131362126;
        public static int myTermsCondition = 2131362186;
        public static int navigation_explore = 2131362193;
        public static int navigation_favorite = 2131362194;
        public static int navigation_home = 2131362196;
        public static int navigation_setting = 2131362197;
        public static int nestedScrollView = 2131362198;
        public static int option_1 = 2131362217;
        public static int playerview = 2131362238;
        public static int progressDownload = 2131362241;
        public static int progress_bar = 2131362242;
        public static int recyclerView = 2131362248;
        public static int recyclerViewImage = 2131362249;
        public static int rlCopyrightPolicy = 2131362259;
        public static int rlLogout = 2131362260;
        public static int rlPrivacyPolicy = 2131362261;
        public static int rlTermsOfService = 2131362262;
        public static int rvHome = 2131362265;
        public static int text = 2131362349;
        public static int text2 = 2131362350;
        public static int toast_layout_root = 2131362370;
        public static int topBar = 2131362373;
        public static int txtAppVersion = 2131362384;
        public static int txtLoginTermsCondition = 2131362385;
        public static int txtTitle = 2131362386;
        public static int txtUpdatemsg = 2131362387;
        public static int txtWebviewTitle = 2131362388;
        public static int txt_like = 2131362389;
        public static int txt_share = 2131362390;
        public static int txt_title = 2131362391;
        public static int webview = 2131362407;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_splash_screen = 2131558430;
        public static int activity_video_view = 2131558431;
        public static int activity_webview = 2131558432;
        public static int fragment_explore = 2131558463;
        public static int fragment_favorite = 2131558464;
        public static int fragment_home = 2131558465;
        public static int fragment_setting = 2131558466;
        public static int item_banner_image = 2131558469;
        public static int item_explore = 2131558470;
        public static int item_player_controler = 2131558471;
        public static int item_swipe_video = 2131558472;
        public static int layout_agree = 2131558473;
        public static int layout_download = 2131558474;
        public static int layout_suggestion_dialog = 2131558475;
        public static int layout_update = 2131558476;
        public static int loading = 2131558477;
        public static int toast_error = 2131558560;
        public static int toast_success = 2131558561;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int loading = 2131820546;
        public static int no_internet = 2131820547;

        private raw() {
        }
    }

    public static final class string {
        public static int Are_you_sure_you_want_to_close_this_App = 2131886080;
        public static int Closing_App = 2131886081;
        public static int add = 2131886109;
        public static int admob_app_id = 2131886110;
        public static int agree_and_continue = 2131886111;
        public static int app_name = 2131886113;
        public static int authority = 2131886115;
        public static int continue_with_google = 2131886148;
        public static int default_web_client_id = 2131886150;
        public static int download_folder = 2131886152;
        public static int edit_profile = 2131886153;
        public static int explore = 2131886209;
        public static int favorite = 2131886216;
        public static int firebase_database_url = 2131886218;
        public static int followers = 2131886219;
        public static int following = 2131886220;
        public static int gcm_defaultSenderId = 2131886221;
        public static int google_api_key = 2131886222;
        public static int google_app_id = 2131886223;
        public static int google_crash_reporting_api_key = 2131886224;
        public static int google_storage_bucket = 2131886225;
        public static int hello_blank_fragment = 2131886226;
        public static int home = 2131886228;
        public static int inreview = 2131886230;
        public static int invite = 2131886231;
        public static int login_terms_condition_message = 2131886246;
        public static int msg_Download_error_try_again = 2131886292;
        public static int msg_Video_already_download = 2131886293;
        public static int msg_try_later = 2131886294;
        public static int next = 2131886334;
        public static int post = 2131886351;
        public static int profile = 2131886352;
        public static int profile_title = 2131886353;
        public static int project_id = 2131886354;
        public static int refuse = 2131886355;
        public static int setting = 2131886364;
        public static int terms_condition_message = 2131886366;
        public static int terms_condition_message_option = 2131886367;
        public static int text_Download_Complate = 2131886368;
        public static int text_Downloading = 2131886369;
        public static int todo = 2131886370;
        public static int wallet = 2131886371;
        public static int zero = 2131886373;

        private string() {
        }
    }

    public static final class style {
        public static int AppBottomSheetDialogTheme = 2131951624;
        public static int AppModalStyle = 2131951625;
        public static int AppTheme = 2131951626;
        public static int Base_Theme_ClipFun = 2131951709;
        public static int BottomSheetStyle = 2131951893;
        public static int Fullscreen = 2131951931;
        public static int FullscreenSwipeVideoTheme = 2131951932;
        public static int Modal = 2131951952;
        public static int Theme_ClipFun = 2131952156;
        public static int WhitePage = 2131952335;
        public static int tab_dark = 2131952683;
        public static int tab_text_following = 2131952684;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;
        public static int network_security_config = 2132082693;
        public static int provider_paths = 2132082694;

        private xml() {
        }
    }

    private R() {
    }
}
