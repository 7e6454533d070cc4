package com.dorvelia.locklib;

public final class R {

    public static final class attr {
        public static final int alp_button_bar_button_style = 2130771975;
        public static final int alp_button_bar_style = 2130771974;
        public static final int alp_color_pattern_path = 2130771968;
        public static final int alp_drawable_btn_code_lock_default_holo = 2130771969;
        public static final int alp_drawable_btn_code_lock_touched_holo = 2130771970;
        public static final int alp_drawable_indicator_code_lock_point_area_default_holo = 2130771971;
        public static final int alp_ic_action_lockpattern = 2130771972;
        public static final int alp_theme_dialog = 2130771976;
        public static final int aosp_drawable_indicator_code_lock_point_area_normal = 2130771973;
    }

    public static final class bool {
        public static final int alp_pkey_display_stealth_mode_default = 2131165185;
        public static final int alp_pkey_sys_auto_save_pattern_default = 2131165184;
        public static final int ga_autoActivityTracking = 2131165186;
        public static final int ga_reportUncaughtExceptions = 2131165187;
    }

    public static final class color {
        public static final int alp_pattern_path_dark = 2130968577;
        public static final int alp_pattern_path_light = 2130968576;
        public static final int black = 2130968579;
        public static final int button_clear = 2130968603;
        public static final int button_clear_pressed = 2130968604;
        public static final int button_clear_text = 2130968605;
        public static final int button_common = 2130968588;
        public static final int button_common_disabled = 2130968592;
        public static final int button_common_disabled_edge = 2130968593;
        public static final int button_common_edge = 2130968589;
        public static final int button_common_pressed = 2130968590;
        public static final int button_common_pressed_edge = 2130968591;
        public static final int button_key = 2130968594;
        public static final int button_key_edge = 2130968595;
        public static final int button_key_edge2 = 2130968599;
        public static final int button_key_pressed = 2130968596;
        public static final int button_key_pressed_edge = 2130968597;
        public static final int button_key_text = 2130968598;
        public static final int button_lock = 2130968582;
        public static final int button_lock_disabled = 2130968586;
        public static final int button_lock_disabled_edge = 2130968587;
        public static final int button_lock_edge = 2130968583;
        public static final int button_lock_pressed = 2130968584;
        public static final int button_lock_pressed_edge = 2130968585;
        public static final int button_setting = 2130968606;
        public static final int button_setting_pressed = 2130968607;
        public static final int edittext_passcode = 2130968600;
        public static final int edittext_passcode_edge = 2130968601;
        public static final int edittext_passcode_text = 2130968602;
        public static final int label_text_color = 2130968581;
        public static final int main_bg = 2130968580;
        public static final int promote_button_color = 2130968609;
        public static final int toast_bg = 2130968608;
        public static final int white = 2130968578;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034118;
        public static final int activity_vertical_margin = 2131034119;
        public static final int alp_lockpatternview_size = 2131034112;
        public static final int alp_separator_size = 2131034113;
        public static final int bthumbnail_rounded_corner_radius = 2131034142;
        public static final int button_group_height = 2131034137;
        public static final int button_group_icon_normal = 2131034139;
        public static final int button_group_icon_small = 2131034141;
        public static final int button_group_text_normal = 2131034138;
        public static final int button_group_text_small = 2131034140;
        public static final int button_key_border_size = 2131034130;
        public static final int button_key_half_size = 2131034128;
        public static final int button_key_size = 2131034129;
        public static final int button_key_text_size = 2131034131;
        public static final int button_lock_border_size = 2131034124;
        public static final int button_lock_half_size = 2131034121;
        public static final int button_lock_size = 2131034122;
        public static final int button_lock_text_size = 2131034123;
        public static final int button_next_bottom_left_radius = 2131034116;
        public static final int button_next_bottom_right_radius = 2131034117;
        public static final int button_pattern_border = 2131034126;
        public static final int button_pattern_round_radius = 2131034125;
        public static final int button_prev_bottom_left_radius = 2131034114;
        public static final int button_prev_bottom_right_radius = 2131034115;
        public static final int edittext_passcode_border_size = 2131034134;
        public static final int edittext_passcode_half_height = 2131034132;
        public static final int edittext_passcode_height = 2131034133;
        public static final int edittext_passcode_text_size_empty = 2131034135;
        public static final int edittext_passcode_text_size_normal = 2131034136;
        public static final int header_height = 2131034120;
        public static final int keyboard_height = 2131034127;
        public static final int padding_large = 2131034146;
        public static final int padding_medium = 2131034145;
        public static final int padding_micro = 2131034143;
        public static final int padding_small = 2131034144;
        public static final int stroke_width = 2131034147;
    }

    public static final class drawable {
        public static final int activity_bg = 2130837504;
        public static final int alp_btn_code_lock_default_holo_dark = 2130837505;
        public static final int alp_btn_code_lock_default_holo_light = 2130837506;
        public static final int alp_btn_code_lock_touched_holo_dark = 2130837507;
        public static final int alp_btn_code_lock_touched_holo_light = 2130837508;
        public static final int alp_ic_action_lockpattern_dark = 2130837509;
        public static final int alp_ic_action_lockpattern_light = 2130837510;
        public static final int alp_indicator_code_lock_point_area_default_holo_dark = 2130837511;
        public static final int alp_indicator_code_lock_point_area_default_holo_light = 2130837512;
        public static final int aosp_background_holo_dark = 2130837513;
        public static final int aosp_background_holo_light = 2130837514;
        public static final int aosp_dialog_full_holo_dark = 2130837515;
        public static final int aosp_dialog_full_holo_light = 2130837516;
        public static final int aosp_indicator_code_lock_drag_direction_green_up = 2130837517;
        public static final int aosp_indicator_code_lock_drag_direction_red_up = 2130837518;
        public static final int aosp_indicator_code_lock_point_area_blue_holo = 2130837519;
        public static final int aosp_indicator_code_lock_point_area_green_holo = 2130837520;
        public static final int aosp_indicator_code_lock_point_area_red_holo = 2130837521;
        public static final int bg = 2130837522;
        public static final int button_cancel_bg = 2130837523;
        public static final int button_clear_bg = 2130837524;
        public static final int button_common_off_bg = 2130837525;
        public static final int button_common_on_bg = 2130837526;
        public static final int button_key_cyan_bg = 2130837527;
        public static final int button_key_white_bg = 2130837528;
        public static final int button_lock_bg = 2130837529;
        public static final int button_next_autolock_time_bg = 2130837530;
        public static final int button_ok_bg = 2130837531;
        public static final int button_prev_autolock_time_bg = 2130837532;
        public static final int button_transparent_bg = 2130837533;
        public static final int check_off = 2130837534;
        public static final int check_on = 2130837535;
        public static final int checkbox_bg = 2130837536;
        public static final int edittext_passcode_bg = 2130837537;
        public static final int ic_launcher = 2130837538;
        public static final int icon = 2130837539;
        public static final int icon_edit = 2130837540;
        public static final int icon_left = 2130837541;
        public static final int icon_number = 2130837542;
        public static final int icon_number3 = 2130837543;
        public static final int icon_pattern = 2130837544;
        public static final int icon_right = 2130837545;
        public static final int icon_setting = 2130837546;
        public static final int lock_activity_bg = 2130837547;
        public static final int star = 2130837548;
        public static final int toast_bg = 2130837549;
    }

    public static final class id {
        public static final int action_settings = 2131492915;
        public static final int adsContainer = 2131492867;
        public static final int alp_button_cancel = 2131492896;
        public static final int alp_button_confirm = 2131492897;
        public static final int alp_drawable_btn_code_lock_default_holo = 2131492884;
        public static final int alp_drawable_btn_code_lock_touched_holo = 2131492885;
        public static final int alp_drawable_indicator_code_lock_point_area_default_holo = 2131492886;
        public static final int alp_textview_info = 2131492891;
        public static final int alp_view_lock_pattern = 2131492894;
        public static final int alp_viewgroup_footer = 2131492895;
        public static final int aosp_drawable_indicator_code_lock_point_area_normal = 2131492887;
        public static final int aosp_indicator_code_lock_drag_direction_green_up = 2131492889;
        public static final int aosp_indicator_code_lock_drag_direction_red_up = 2131492890;
        public static final int aosp_indicator_code_lock_point_area_red_holo = 2131492888;
        public static final int autolockTimeTextView = 2131492878;
        public static final int backButton = 2131492905;
        public static final int buttonGroupButton = 2131492900;
        public static final int buttonGroupCheckbox = 2131492904;
        public static final int buttonGroupIcon2 = 2131492901;
        public static final int buttonGroupSecondButton = 2131492903;
        public static final int buttonGroupText = 2131492902;
        public static final int checkPinLayout = 2131492865;
        public static final int clearButton = 2131492871;
        public static final int editTextContainer = 2131492869;
        public static final int footer_container = 2131492893;
        public static final int icon = 2131492866;
        public static final int iconButton = 2131492906;
        public static final int keyTable = 2131492872;
        public static final int layout = 2131492864;
        public static final int lockButton = 2131492873;
        public static final int lock_pattern_container = 2131492892;
        public static final int messageTextView = 2131492868;
        public static final int nextAutolockTimeButton = 2131492879;
        public static final int pattern_container = 2131492898;
        public static final int patternContainer = 2131492899;
        public static final int pinEditText = 2131492870;
        public static final int prevAutolockTimeButton = 2131492877;
        public static final int promoteButton = 2131492882;
        public static final int rateButton = 2131492881;
        public static final int settingButton = 2131492908;
        public static final int settingItemBackground = 2131492909;
        public static final int settingItemCheckbox = 2131492912;
        public static final int settingItemIcon = 2131492910;
        public static final int settingItemLabel = 2131492911;
        public static final int settingList = 2131492883;
        public static final int statusEdittext = 2131492874;
        public static final int tableRow = 2131492880;
        public static final int text = 2131492914;
        public static final int textHeader = 2131492907;
        public static final int toast_layout_root = 2131492913;
        public static final int usePatternGroup = 2131492876;
        public static final int usePinGroup = 2131492875;
    }

    public static final class integer {
        public static final int alp_pkey_display_captcha_wired_dots_default = 2131230722;
        public static final int alp_pkey_display_max_retries_default = 2131230721;
        public static final int alp_pkey_display_min_wired_dots_default = 2131230720;
    }

    public static final class layout {
        public static final int activity_lock_admob = 2130903040;
        public static final int activity_lock_admob_and_mobilecore = 2130903041;
        public static final int activity_lock_admob_bottom = 2130903042;
        public static final int activity_main = 2130903043;
        public static final int activity_setting = 2130903044;
        public static final int alp_lock_pattern_activity_admob = 2130903045;
        public static final int alp_lock_pattern_activity_admob_and_mobilecore = 2130903046;
        public static final int alp_lock_pattern_activity_admob_bottom = 2130903047;
        public static final int alp_lock_pattern_activity_land = 2130903048;
        public static final int alp_lock_pattern_view = 2130903049;
        public static final int button_icon_group = 2130903050;
        public static final int header = 2130903051;
        public static final int setting_item = 2130903052;
        public static final int setting_label = 2130903053;
        public static final int toast = 2130903054;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    public static final class plurals {
        public static final int alp_pmsg_connect_x_dots = 2131296256;
    }

    public static final class string {
        public static final int action_settings = 2131099675;
        public static final int advanced_settings = 2131099699;
        public static final int alp_cmd_confirm = 2131099655;
        public static final int alp_cmd_continue = 2131099656;
        public static final int alp_cmd_forgot_pattern = 2131099657;
        public static final int alp_cmd_retry = 2131099658;
        public static final int alp_loading = 2131099659;
        public static final int alp_lockscreen_access_pattern_cell_added = 2131099660;
        public static final int alp_lockscreen_access_pattern_cleared = 2131099661;
        public static final int alp_lockscreen_access_pattern_detected = 2131099662;
        public static final int alp_lockscreen_access_pattern_start = 2131099663;
        public static final int alp_msg_connect_4dots = 2131099664;
        public static final int alp_msg_draw_an_unlock_pattern = 2131099665;
        public static final int alp_msg_draw_pattern_to_unlock = 2131099666;
        public static final int alp_msg_pattern_recorded = 2131099667;
        public static final int alp_msg_redraw_pattern_to_confirm = 2131099668;
        public static final int alp_msg_release_finger_when_done = 2131099669;
        public static final int alp_msg_try_again = 2131099670;
        public static final int alp_msg_your_new_unlock_pattern = 2131099671;
        public static final int alp_pkey_display_captcha_wired_dots = 2131099654;
        public static final int alp_pkey_display_max_retries = 2131099653;
        public static final int alp_pkey_display_min_wired_dots = 2131099652;
        public static final int alp_pkey_display_stealth_mode = 2131099651;
        public static final int alp_pkey_sys_auto_save_pattern = 2131099649;
        public static final int alp_pkey_sys_encrypter_class = 2131099650;
        public static final int alp_pkey_sys_pattern = 2131099648;
        public static final int app_name = 2131099674;
        public static final int autolock_1_minute = 2131099695;
        public static final int autolock_immediate = 2131099694;
        public static final int autolock_screen_off = 2131099693;
        public static final int autolock_time = 2131099682;
        public static final int autolock_x_minutes = 2131099696;
        public static final int com_crashlytics_android_build_id = 2131099673;
        public static final int common_later = 2131099678;
        public static final int common_no = 2131099677;
        public static final int common_yes = 2131099676;
        public static final int confirm_passcode = 2131099689;
        public static final int create_passcode = 2131099687;
        public static final int edit_pattern = 2131099685;
        public static final int edit_pin = 2131099686;
        public static final int enter_passcode = 2131099688;
        public static final int ga_trackingId = 2131099672;
        public static final int incorrect_passcode = 2131099691;
        public static final int passcode_not_match = 2131099690;
        public static final int pattern = 2131099683;
        public static final int pin = 2131099684;
        public static final int please_enter_passcode = 2131099692;
        public static final int protect_app = 2131099680;
        public static final int rate_message = 2131099679;
        public static final int setting_auto_start = 2131099702;
        public static final int setting_prevent_force_stop = 2131099703;
        public static final int setting_prevent_uninstall = 2131099704;
        public static final int setting_protect_locker = 2131099701;
        public static final int setting_system = 2131099700;
        public static final int status_off = 2131099698;
        public static final int status_on = 2131099697;
        public static final int unlock_mode = 2131099681;
    }

    public static final class style {
        public static final int AOSP_DialogWindowTitle = 2131361807;
        public static final int Alp_BaseTheme_Dark = 2131361792;
        public static final int Alp_BaseTheme_Dialog_Dark = 2131361801;
        public static final int Alp_BaseTheme_Dialog_Light = 2131361804;
        public static final int Alp_BaseTheme_Light = 2131361795;
        public static final int Alp_BaseTheme_Light_DarkActionBar = 2131361798;
        public static final int Alp_BaseThemeHelper_Dark = 2131361793;
        public static final int Alp_BaseThemeHelper_Dialog_Dark = 2131361802;
        public static final int Alp_BaseThemeHelper_Dialog_Light = 2131361805;
        public static final int Alp_BaseThemeHelper_Light = 2131361796;
        public static final int Alp_BaseThemeHelper_Light_DarkActionBar = 2131361799;
        public static final int Alp_Theme_Dark = 2131361794;
        public static final int Alp_Theme_Dialog_Dark = 2131361803;
        public static final int Alp_Theme_Dialog_Light = 2131361806;
        public static final int Alp_Theme_Light = 2131361797;
        public static final int Alp_Theme_Light_DarkActionBar = 2131361800;
        public static final int AppBaseTheme = 2131361810;
        public static final int AppTheme = 2131361811;
        public static final int alp_button_bar_button_style = 2131361809;
        public static final int alp_button_bar_style = 2131361808;
        public static final int checkbox = 2131361813;
        public static final int promote_button = 2131361814;
        public static final int text_label = 2131361812;
    }
}
