package com.fentavik.livemodule;

public final class R {
    private R() {

    }

    public static final class layout {
        public static final int record_activity=2131493277;
        public static final int play_chat_join_item_layout=2131493264;
        public static final int live_chat_join_item_layout=2131493073;
        public static final int send_image_text_activity=2131493307;
        public static final int live_room_header_view=2131493080;
        public static final int chat_fragment_layout=2131492947;
        public static final int live_room_item_layout=2131493081;
        public static final int introduce_layout=2131493054;
        public static final int full_screen_chat_single_text=2131493029;
        public static final int chat_single_text=2131492949;
        public static final int live_info_dialog_layout=2131493075;
        public static final int live_play_activity=2131493078;
        public static final int live_room_fragment_layout=2131493079;
        public static final int keyi_chat_item_layout=2131493065;
        public static final int live_chat_fragment_layout=2131493071;
        public static final int keyi_record_activity=2131493069;
        public static final int live_chat_item_layout=2131493072;
        public static final int full_screen_chat_item_layout=2131493028;
        public static final int player_activity=2131493265;
        public static final int full_screen_play_activity_layout=2131493030;
        public static final int chat_item_layout=2131492948;

        private layout() {
        }
    }

    public static final class id {
        public static final int iv_live_chat_item_facephoto=2131296727;
        public static final int camera_preview=2131296403;
        public static final int et_content=2131296547;
        public static final int tv_live_chat_item_content=2131297615;
        public static final int tv_title=2131297789;
        public static final int iv_live_room_item_img9=2131296743;
        public static final int iv_close=2131296687;
        public static final int tv_live_room_item_content=2131297624;
        public static final int button_flash=2131296399;
        public static final int iv_live_room_item_img6=2131296740;
        public static final int tv_name=2131297651;
        public static final int tv_live_date=2131297619;
        public static final int iv_live_room_item_img5=2131296739;
        public static final int sr_refresh_layout=2131297292;
        public static final int tv_join_num=2131297610;
        public static final int ll_play_view_bottom=2131296899;
        public static final int tv_send_textImage=2131297745;
        public static final int tv_join_tip=2131297612;
        public static final int tv_chat_room_content=2131297490;
        public static final int button_sw=2131296401;
        public static final int iv_full_screen2=2131296712;
        public static final int ll_live_room_item_img1=2131296875;
        public static final int lv_live_chat_list=2131296970;
        public static final int iv_live_room_item_img4=2131296738;
        public static final int tv_content=2131297527;
        public static final int ll_live_room_item_img2=2131296876;
        public static final int iv_full_screen=2131296711;
        public static final int tv_chat_join_room=2131297489;
        public static final int tv_share=2131297759;
        public static final int ll_live_room_item_img3=2131296877;
        public static final int iv_live_room_item_img7=2131296741;
        public static final int root=2131297212;
        public static final int ll_input=2131296871;
        public static final int tv_sponsor=2131297763;
        public static final int ll_comment=2131296833;
        public static final int iv_zan=2131296783;
        public static final int tv_chat_tip=2131297491;
        public static final int tv_introduce=2131297608;
        public static final int tv_time=2131297785;
        public static final int ll_upload_picture=2131296955;
        public static final int tv_live_room_item_time=2131297626;
        public static final int tv_live_room_item_showname=2131297625;
        public static final int tv_live_chat_item_showname=2131297616;
        public static final int magic_indicator_my_action=2131296977;
        public static final int relativeLayout1=2131297168;
        public static final int surface_view=2131297320;
        public static final int iv_live_room_item_img2=2131296736;
        public static final int tv_live_time=2131297627;
        public static final int iv_more=2131296750;
        public static final int button_mic=2131296400;
        public static final int tv_comment=2131297514;
        public static final int iv_live_room_item_img3=2131296737;
        public static final int linearLayout=2131296798;
        public static final int tv_showname=2131297760;
        public static final int rl_base=2131297182;
        public static final int tv_live_chat_item_time=2131297617;
        public static final int iv_live_zan=2131296744;
        public static final int tv_send=2131297744;
        public static final int sc_freement=2131297225;
        public static final int viewEdit=2131297826;
        public static final int tv_live_chat_tip=2131297618;
        public static final int pub_level_seekBar=2131297135;
        public static final int tv_zan=2131297804;
        public static final int iv_change_rotate=2131296681;
        public static final int iv_face_photo=2131296706;
        public static final int button_cam=2131296398;
        public static final int ll_play_chat_bottom=2131296898;
        public static final int tv_fair_title=2131297581;
        public static final int iv_live_room_item_img1=2131296735;
        public static final int vp_viewpager=2131297848;
        public static final int lv_live=2131296969;
        public static final int button_video=2131296402;
        public static final int iv_share=2131296773;
        public static final int tv_palce=2131297668;
        public static final int iv_live_room_item_img8=2131296742;
        public static final int lv_live_room=2131296971;
        public static final int rl_root=2131297204;

        private id() {
        }
    }

    public static final class style {
        public static final int PlayTheme = 2131820788;
        public static final int liveTheme = 2131821108;
        public static final int PlayAnimationActivity = 2131820787;

        private style() {
        }
    }

    public static final class drawable {
        public static final int arrow_left = 2131230833;
        public static final int arrow_up=2131230837;
        public static final int arrow_down=2131230831;
        public static final int sel_more_arrow = 2131231491;
        public static final int ic_full_screen = 2131231073;
        public static final int shape_ldft_round_black_alpha_999dp = 2131231512;
        public static final int ic_share = 2131231149;
        public static final int ic_flash_on=2131231070;
        public static final int bar_bg = 2131230900;
        public static final int black_alpha_bg_33 = 2131230913;
        public static final int ic_keyi_live_zan = 2131231086;
        public static final int ic_weixin = 2131231181;
        public static final int ic_live_cancel = 2131231088;
        public static final int ic_zan_animation_1=2131231182;
        public static final int ic_zan_animation_2=2131231183;
        public static final int ic_zan_animation_3=2131231184;
        public static final int ic_zan_animation_4=2131231185;
        public static final int ic_zan_animation_5=2131231186;
        public static final int ic_zan_animation_6=2131231187;
        public static final int ic_com_search = 2131231051;
        public static final int ic_add = 2131231007;
        public static final int ic_change_rotate = 2131231031;
        public static final int ic_live_close = 2131231089;
        public static final int ic_live_share = 2131231090;
        public static final int ic_menu = 2131231094;
        public static final int ic_video_start=2131231175;

        public static final int ic_sw_camera = 2131231160;
        public static final int ic_mic_on=2131231097;
        public static final int ic_cam_on=2131231027;
        public static final int shape_gray_border_white_bg_5dp = 2131231509;
        public static final int ic_live_zan = 2131231091;
        public static final int ic_password = 2131231118;
        public static final int ic_video_stop=2131231176;
        public static final int ic_flash_off=2131231069;
        public static final int shape_black_border_black_bg_alpha_999dp = 2131231497;
        public static final int ic_cam_off=2131231026;
        public static final int shape_red_border_red_bg_999dp = 2131231514;
        public static final int ic_mic_off=2131231096;
        public static final int shape_black_border_black_bg_alpha=2131231496;

        private drawable() {
        }
    }

    public static final class color {
        public static final int red_color=2131099892;
        public static final int background=2131099686;
        public static final int text_gray=2131099920;
        public static final int white=2131099941;
        public static final int text_black=2131099917;
        public static final int keyi_color=2131099818;

        private color() {
        }
    }

    public static final class string {
        public static final int send_content_tip=2131756047;
        public static final int common_confirm=2131755290;
        public static final int tip=2131756410;
        public static final int live_tip=2131755552;
        public static final int confirm=2131755325;
        public static final int live_close_tip=2131755545;
        public static final int live_host=2131755548;
        public static final int live_join_tip=2131755549;
        public static final int live_detail_title=2131755547;
        public static final int cancel=2131755180;
        public static final int common_send=2131755311;
        public static final int live_chat_tip=2131755544;

        private string() {
        }
    }

    public static final class array {
        public static final int keyi_live_viewpager_title=2130903063;
        public static final int live_viewpager_title=2130903066;

        private array() {
        }
    }
}
