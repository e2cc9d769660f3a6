/*
 * Holds named int identifiers for strings as non-final public static fields of an uninstantiable
 * final class, read as R$string.name. Every value lies between 2131886107 and 2131887394, above
 * the ids in R$color, R$dimen, R$drawable, R$font and R$layout, so a raw number shows which holder
 * it belongs to. The values rise in declaration order with gaps, and since no field is final none
 * is a compile-time constant: each use reads the field at run time, any code may reassign it, and
 * none can be a switch case label.
 */
package com.jalvevan.core.ui;

public final class R$string {

    /**
     * Private and not called in the shown code, so no instance exists; callers use only the static
     * fields.
     */
    private R$string() {
    }

    public static int about_check_update = 2131886107;

    public static int about_copyright = 2131886108;

    public static int about_latest = 2131886109;

    public static int about_privacy = 2131886110;

    public static int about_slogan = 2131886111;

    public static int about_terms = 2131886112;

    public static int about_title = 2131886113;

    public static int about_version = 2131886114;

    public static int accept_btn = 2131886115;

    public static int add_friend_added = 2131886116;

    public static int add_friend_already_friend = 2131886117;

    public static int add_friend_btn = 2131886118;

    public static int add_friend_email = 2131886119;

    public static int add_friend_id = 2131886120;

    public static int add_friend_no_result = 2131886121;

    public static int add_friend_phone = 2131886122;

    public static int add_friend_search_hint = 2131886123;

    public static int add_friend_title = 2131886124;

    public static int add_friend_waiting = 2131886125;

    public static int add_manager = 2131886126;

    public static int add_members = 2131886127;

    public static int agree_prefix = 2131886128;

    public static int all_contacts = 2131886129;

    public static int all_muted = 2131886130;

    public static int all_muted_description = 2131886131;

    public static int allow_member_invite = 2131886132;

    public static int allow_member_share_card = 2131886133;

    public static int and_text = 2131886134;

    public static int app_name = 2131886136;

    public static int app_user_banned_prefix = 2131886137;

    public static int app_user_unreg = 2131886138;

    public static int at_all_members = 2131886140;

    public static int at_me_tip = 2131886141;

    public static int at_selector_title = 2131886142;

    public static int at_unsupported_message_type = 2131886143;

    public static int auth_agree_prefix = 2131886144;

    public static int auth_and = 2131886145;

    public static int auth_create_account = 2131886146;

    public static int auth_has_account = 2131886147;

    public static int auth_login_now = 2131886148;

    public static int auth_login_subtitle = 2131886149;

    public static int auth_nickname_rule = 2131886150;

    public static int auth_no_account = 2131886151;

    public static int auth_password_rule = 2131886152;

    public static int auth_register_now = 2131886153;

    public static int auth_username_rule = 2131886154;

    public static int auth_welcome_back = 2131886155;

    public static int avatar = 2131886156;

    public static int back = 2131886157;

    public static int badge_99_plus = 2131886158;

    public static int battery_dialog_enabled_message = 2131886159;

    public static int battery_dialog_enabled_title = 2131886160;

    public static int battery_dialog_go_settings = 2131886161;

    public static int battery_dialog_message = 2131886162;

    public static int battery_dialog_title = 2131886163;

    public static int battery_dialog_view_settings = 2131886164;

    public static int bind_code_placeholder = 2131886165;

    public static int bind_email_confirm = 2131886166;

    public static int bind_email_confirm_message = 2131886167;

    public static int bind_email_confirm_title = 2131886168;

    public static int bind_email_label = 2131886169;

    public static int bind_email_placeholder = 2131886170;

    public static int bind_email_subtitle = 2131886171;

    public static int bind_email_title = 2131886172;

    public static int bind_phone_confirm = 2131886173;

    public static int bind_phone_confirm_message = 2131886174;

    public static int bind_phone_confirm_title = 2131886175;

    public static int bind_phone_label = 2131886176;

    public static int bind_phone_placeholder = 2131886177;

    public static int bind_phone_subtitle = 2131886178;

    public static int bind_phone_title = 2131886179;

    public static int call_accept = 2131886180;

    public static int call_camera_off = 2131886182;

    public static int call_cancel = 2131886184;

    public static int call_connected = 2131886185;

    public static int call_connecting = 2131886186;

    /**
     * call_end_no_answer and call_end_no_answer_reason are separate ids, 2131886187 and
     * 2131886188, so code that shows one does not get the other.
     */
    public static int call_end_no_answer = 2131886187;

    public static int call_end_no_answer_reason = 2131886188;

    public static int call_end_peer_cancelled = 2131886189;

    public static int call_end_peer_hangup = 2131886190;

    public static int call_end_start_failed = 2131886191;

    public static int call_end_timeout = 2131886192;

    public static int call_end_you_cancelled = 2131886193;

    public static int call_end_you_hangup = 2131886194;

    public static int call_end_you_quit_group = 2131886195;

    public static int call_end_you_rejected = 2131886196;

    public static int call_ended = 2131886197;

    public static int call_ended_connection_failed = 2131886198;

    public static int call_ended_group_cancelled = 2131886199;

    public static int call_ended_network = 2131886200;

    public static int call_ended_no_answer_self = 2131886201;

    public static int call_ended_other_device = 2131886202;

    public static int call_error_busy = 2131886203;

    public static int call_error_no_call = 2131886204;

    public static int call_error_no_incoming = 2131886205;

    public static int call_error_operation_busy = 2131886206;

    public static int call_group_invite_you = 2131886208;

    public static int call_group_nobody_answered = 2131886209;

    public static int call_hangup = 2131886210;

    public static int call_incoming = 2131886211;

    public static int call_mute = 2131886214;

    public static int call_outgoing = 2131886222;

    public static int call_reject = 2131886223;

    public static int call_speaker = 2131886224;

    public static int call_start_group_failed = 2131886225;

    public static int call_switch_camera = 2131886226;

    public static int call_tip_connecting = 2131886227;

    public static int call_tip_invite_video = 2131886228;

    public static int call_tip_invite_voice = 2131886229;

    public static int call_tip_waiting_accept = 2131886230;

    public static int call_tip_waiting_members = 2131886231;

    public static int cancel = 2131886232;

    public static int cancel_login = 2131886233;

    public static int cancel_login_confirm_message = 2131886234;

    public static int captcha = 2131886235;

    public static int captcha_image_hint = 2131886236;

    public static int channel_call_desc = 2131886237;

    public static int channel_call_name = 2131886238;

    public static int channel_message_desc = 2131886239;

    public static int channel_message_name = 2131886240;

    public static int channel_service_desc = 2131886241;

    public static int channel_service_name = 2131886242;

    public static int chat_audio_call = 2131886243;

    public static int chat_camera = 2131886244;

    public static int chat_card = 2131886245;

    public static int chat_company_tag = 2131886246;

    public static int chat_delete_confirm_content = 2131886247;

    public static int chat_delete_confirm_title = 2131886248;

    public static int chat_delete_selected_confirm = 2131886249;

    public static int chat_draft_prefix = 2131886250;

    public static int chat_file = 2131886251;

    public static int chat_history = 2131886252;

    public static int chat_history_empty = 2131886253;

    public static int chat_history_file = 2131886254;

    public static int chat_history_image_video = 2131886255;

    public static int chat_history_no_file = 2131886256;

    public static int chat_history_no_image_video = 2131886257;

    public static int chat_history_title = 2131886258;

    public static int chat_hold_to_talk = 2131886259;

    public static int chat_image = 2131886260;

    public static int chat_input_hint = 2131886261;

    public static int chat_location = 2131886262;

    public static int chat_location_open_external_map = 2131886263;

    public static int chat_location_permission_denied = 2131886264;

    public static int chat_location_picker_pick_hint = 2131886265;

    public static int chat_location_picker_send_current = 2131886266;

    public static int chat_location_picker_send_selected = 2131886267;

    public static int chat_location_picker_title = 2131886268;

    public static int chat_location_search_placeholder = 2131886269;

    public static int chat_merge_forward_count = 2131886270;

    public static int chat_merge_forward_partial = 2131886271;

    public static int chat_merge_forward_success_all = 2131886272;

    public static int chat_multi_select_merge_forward = 2131886273;

    public static int chat_multi_select_none = 2131886274;

    public static int chat_select_down_to_here = 2131886275;

    public static int chat_select_up_to_here = 2131886276;

    public static int chat_selected_count = 2131886277;

    public static int chat_send = 2131886278;

    public static int chat_sender_prefix = 2131886279;

    public static int chat_swipe_delete = 2131886280;

    public static int chat_swipe_dnd = 2131886281;

    public static int chat_swipe_notify = 2131886282;

    public static int chat_swipe_top = 2131886283;

    public static int chat_swipe_untop = 2131886284;

    public static int chat_text_collapse = 2131886285;

    public static int chat_text_expand = 2131886286;

    public static int chat_tool_location = 2131886287;

    public static int chat_top = 2131886288;

    public static int chat_video_call = 2131886289;

    public static int chat_voice = 2131886290;

    public static int clean_chat_history = 2131886291;

    public static int clear = 2131886292;

    public static int clear_btn = 2131886293;

    public static int clear_chat_history = 2131886294;

    /**
     * complaint at 2131886315 is 21 above clear_chat_history at 2131886294, one of several gaps.
     * Never compute an id from a neighbour.
     */
    public static int complaint = 2131886315;

    public static int complaint_add_image = 2131886316;

    public static int complaint_complete = 2131886317;

    public static int complaint_content_hint = 2131886318;

    public static int complaint_content_label = 2131886319;

    public static int complaint_delete_image = 2131886320;

    public static int complaint_desc = 2131886321;

    public static int complaint_evidence = 2131886322;

    public static int complaint_history_empty_title = 2131886323;

    public static int complaint_history_tab_pending = 2131886324;

    public static int complaint_history_tab_resolved = 2131886325;

    public static int complaint_history_title = 2131886326;

    public static int complaint_image_evidence = 2131886327;

    public static int complaint_info_initiate_title = 2131886328;

    public static int complaint_info_progress_title = 2131886329;

    public static int complaint_info_reviewing_subtitle = 2131886330;

    public static int complaint_info_reviewing_title = 2131886331;

    public static int complaint_info_title = 2131886332;

    public static int complaint_my_history = 2131886333;

    public static int complaint_my_history_label = 2131886334;

    public static int complaint_object = 2131886335;

    public static int complaint_object_label = 2131886336;

    public static int complaint_progress = 2131886337;

    public static int complaint_reason = 2131886338;

    public static int complaint_reason_hint = 2131886339;

    public static int complaint_reason_label = 2131886340;

    public static int complaint_reason_other = 2131886341;

    public static int complaint_resolved_done = 2131886342;

    public static int complaint_resolved_insufficient = 2131886343;

    public static int complaint_resolved_invalid = 2131886344;

    public static int complaint_resolved_other = 2131886345;

    public static int complaint_result_label = 2131886346;

    public static int complaint_select_reason = 2131886347;

    public static int complaint_status_pending = 2131886348;

    public static int complaint_status_pending_tip = 2131886349;

    public static int complaint_submit = 2131886350;

    public static int complaint_submit_success_subtitle = 2131886351;

    public static int complaint_submit_success_title = 2131886352;

    public static int complaint_thanks = 2131886353;

    public static int complaint_time_label = 2131886354;

    public static int complaint_title = 2131886355;

    public static int complaint_type = 2131886356;

    public static int complaint_type_ads = 2131886357;

    public static int complaint_type_fake_identity = 2131886358;

    public static int complaint_type_fraud_info = 2131886359;

    public static int complaint_type_other = 2131886360;

    public static int complaint_type_porn_msg = 2131886361;

    public static int complaint_type_scam = 2131886362;

    public static int complaint_type_unknown = 2131886363;

    public static int complaint_upload_failed = 2131886364;

    public static int complaint_upload_wait = 2131886365;

    public static int complaint_uploading = 2131886366;

    public static int complaint_view_history = 2131886367;

    public static int confirm = 2131886368;

    public static int confirm_count = 2131886369;

    public static int confirm_login = 2131886370;

    public static int confirm_password = 2131886371;

    public static int confirm_with_count = 2131886372;

    public static int connecting = 2131886373;

    public static int connecting_text = 2131886374;

    public static int content_desc_add_image = 2131886375;

    public static int content_desc_avatar = 2131886376;

    public static int content_desc_back = 2131886377;

    public static int content_desc_call = 2131886378;

    public static int content_desc_cancel = 2131886379;

    public static int content_desc_cancel_quote = 2131886380;

    public static int content_desc_clear = 2131886381;

    public static int content_desc_close = 2131886382;

    public static int content_desc_collapse = 2131886383;

    public static int content_desc_delete = 2131886384;

    public static int content_desc_dnd = 2131886385;

    public static int content_desc_emoji = 2131886386;

    public static int content_desc_expand = 2131886387;

    public static int content_desc_expired = 2131886388;

    public static int content_desc_file = 2131886389;

    public static int content_desc_group_card = 2131886390;

    public static int content_desc_image = 2131886391;

    public static int content_desc_image_preview = 2131886392;

    public static int content_desc_invite = 2131886393;

    public static int content_desc_keyboard = 2131886394;

    public static int content_desc_minimize = 2131886395;

    public static int content_desc_mobile_online = 2131886396;

    public static int content_desc_more = 2131886397;

    public static int content_desc_pause = 2131886398;

    public static int content_desc_pc_online = 2131886399;

    public static int content_desc_play = 2131886400;

    public static int content_desc_remove = 2131886401;

    public static int content_desc_sticker = 2131886402;

    public static int content_desc_switch_camera = 2131886403;

    public static int content_desc_top = 2131886404;

    public static int content_desc_user_card = 2131886405;

    public static int content_desc_video_cover = 2131886406;

    public static int content_desc_voice = 2131886407;

    public static int default_admin = 2131886408;

    public static int default_friend = 2131886410;

    public static int default_group = 2131886411;

    public static int default_group_call = 2131886412;

    public static int default_member = 2131886413;

    public static int default_other = 2131886414;

    public static int default_you = 2131886416;

    public static int delete = 2131886418;

    public static int disconnected = 2131886419;

    public static int dismiss_btn = 2131886420;

    public static int dissolve_group = 2131886421;

    public static int edit = 2131886423;

    public static int edit_avatar = 2131886424;

    public static int edit_company = 2131886425;

    public static int edit_email = 2131886426;

    public static int edit_go_bindl = 2131886427;

    public static int edit_group_info = 2131886428;

    public static int edit_nickname = 2131886429;

    public static int edit_nickname_hint = 2131886430;

    public static int edit_phone = 2131886431;

    public static int edit_profile_title = 2131886432;

    public static int edit_realname = 2131886433;

    public static int edit_sex = 2131886434;

    public static int edit_sex_female = 2131886435;

    public static int edit_sex_male = 2131886436;

    public static int edit_signature = 2131886437;

    public static int edit_signature_hint = 2131886438;

    public static int edit_success = 2131886439;

    public static int edit_username = 2131886440;

    public static int email = 2131886441;

    public static int emoji_add_custom = 2131886442;

    public static int emoji_clear = 2131886443;

    public static int emoji_custom_delete_confirm = 2131886446;

    public static int emoji_custom_delete_message = 2131886447;

    public static int emoji_custom_delete_success = 2131886448;

    public static int emoji_custom_delete_title = 2131886449;

    public static int emoji_custom_tab = 2131886450;

    public static int emoji_custom_top = 2131886451;

    public static int emoji_custom_top_success = 2131886452;

    public static int emoji_no_sticker = 2131886453;

    public static int emoji_search_empty_hint = 2131886454;

    public static int emoji_search_failed = 2131886455;

    public static int emoji_search_hint = 2131886456;

    public static int emoji_search_no_result = 2131886457;

    public static int emoji_searching = 2131886458;

    public static int emoji_sticker_loading = 2131886459;

    public static int emoji_tab_default = 2131886460;

    public static int emoji_tab_search = 2131886461;

    public static int empty_chat_emoji = 2131886462;

    public static int empty_contact = 2131886463;

    public static int empty_no_complaint = 2131886464;

    public static int empty_no_contact = 2131886465;

    public static int empty_no_image_video = 2131886466;

    public static int empty_no_member = 2131886467;

    public static int empty_no_message = 2131886468;

    public static int error_add_manager_failed = 2131886469;

    public static int error_cannot_read_file = 2131886470;

    public static int error_cannot_read_video = 2131886471;

    public static int error_captcha = 2131886472;

    public static int error_clear_group_history_failed = 2131886473;

    public static int error_content_empty = 2131886474;

    public static int error_dismiss_group_failed = 2131886475;

    public static int error_external_link_empty = 2131886476;

    public static int error_group_name_max = 2131886477;

    public static int error_group_name_range = 2131886478;

    public static int error_group_nickname_max = 2131886479;

    public static int error_group_not_exists = 2131886480;

    public static int error_group_notice_max = 2131886481;

    public static int error_group_remark_max = 2131886482;

    public static int error_idcard_format = 2131886483;

    public static int error_input_content = 2131886484;

    public static int error_input_group_name = 2131886485;

    public static int error_input_name = 2131886486;

    public static int error_invalid_group_id = 2131886487;

    public static int error_invite_failed = 2131886488;

    public static int error_join_group_failed = 2131886489;

    public static int error_load_auth_failed = 2131886490;

    public static int error_load_failed = 2131886491;

    public static int error_load_group_failed = 2131886492;

    public static int error_login_failed = 2131886493;

    public static int error_modify_failed = 2131886494;

    public static int error_mute_failed = 2131886495;

    public static int error_not_logged_in = 2131886496;

    public static int error_profile_nickname_range = 2131886497;

    public static int error_profile_signature_max = 2131886498;

    public static int error_qrcode_invalid = 2131886499;

    public static int error_quit_group_failed = 2131886500;

    public static int error_recall_failed = 2131886501;

    public static int error_remove_manager_failed = 2131886502;

    public static int error_remove_member_failed = 2131886503;

    public static int error_save_failed = 2131886504;

    public static int error_select_invite = 2131886505;

    public static int error_select_reason = 2131886506;

    public static int error_send_failed = 2131886507;

    public static int error_submit_failed = 2131886508;

    public static int error_title = 2131886509;

    public static int error_unmute_failed = 2131886510;

    public static int error_upload_avatar_failed = 2131886511;

    public static int error_upload_failed = 2131886512;

    public static int error_upload_group_avatar_failed = 2131886513;

    public static int error_video_compress_failed = 2131886514;

    public static int error_wait_upload = 2131886515;

    public static int exit_btn = 2131886516;

    public static int favorite_center_empty_content = 2131886570;

    public static int favorite_center_empty_emoji = 2131886571;

    public static int favorite_center_empty_title = 2131886572;

    public static int favorite_center_search_placeholder = 2131886573;

    public static int favorite_detail_file_open_failed = 2131886574;

    public static int favorite_detail_not_found = 2131886575;

    public static int favorite_remove_confirm_content = 2131886576;

    public static int favorite_remove_label = 2131886577;

    public static int favorite_removed = 2131886578;

    public static int favorite_saved = 2131886579;

    public static int favorite_type_all = 2131886580;

    /**
     * The name favorite_type_businessCard keeps its mixed case, and any code that refers to it
     * must use that exact spelling.
     */
    public static int favorite_type_businessCard = 2131886581;

    public static int favorite_type_file = 2131886582;

    public static int favorite_type_image = 2131886583;

    public static int favorite_type_text = 2131886584;

    public static int favorite_type_video = 2131886585;

    public static int file_download = 2131886586;

    public static int file_downloading = 2131886587;

    public static int forgot_password = 2131886588;

    public static int forward_message = 2131886589;

    public static int friend_add = 2131886590;

    public static int friend_apply_default_msg = 2131886591;

    public static int friend_apply_reason = 2131886592;

    public static int friend_apply_title = 2131886593;

    public static int friend_blacklist_confirm_content = 2131886594;

    public static int friend_blacklist_confirm_title = 2131886595;

    public static int friend_clear_history_content = 2131886596;

    public static int friend_clear_history_title = 2131886597;

    public static int friend_delete_confirm_content = 2131886598;

    public static int friend_delete_confirm_title = 2131886599;

    public static int friend_empty_content = 2131886600;

    public static int friend_empty_title = 2131886601;

    public static int friend_index_online_symbol = 2131886602;

    public static int friend_list_title = 2131886603;

    public static int friend_new = 2131886604;

    public static int friend_nickname_label = 2131886605;

    public static int friend_nickname_prefix = 2131886606;

    public static int friend_online = 2131886607;

    public static int friend_remark_label = 2131886608;

    public static int friend_remark_title = 2131886609;

    public static int friend_request_accept = 2131886610;

    public static int friend_request_accepted = 2131886611;

    public static int friend_request_no_received = 2131886612;

    public static int friend_request_no_sent = 2131886613;

    public static int friend_request_recall = 2131886614;

    public static int friend_request_recalled = 2131886615;

    public static int friend_request_received = 2131886616;

    public static int friend_request_received_count = 2131886617;

    public static int friend_request_reject = 2131886618;

    public static int friend_request_rejected = 2131886619;

    public static int friend_request_sent = 2131886620;

    public static int friend_request_sent_count = 2131886621;

    public static int friend_request_title = 2131886622;

    public static int friend_request_waiting = 2131886623;

    public static int friend_search_hint = 2131886624;

    public static int friend_status_offline = 2131886625;

    public static int friend_status_online = 2131886626;

    public static int friend_verify_message = 2131886627;

    public static int get_captcha = 2131886628;

    public static int get_code = 2131886629;

    public static int get_code_lock = 2131886630;

    public static int go_login = 2131886631;

    public static int go_realname = 2131886632;

    public static int go_register = 2131886633;

    public static int group_all_members = 2131886634;

    public static int group_avatar = 2131886635;

    public static int group_base_info = 2131886636;

    public static int group_call_already_in = 2131886637;

    public static int group_call_click_invite = 2131886638;

    public static int group_call_default_name = 2131886639;

    public static int group_call_in_call = 2131886640;

    public static int group_call_initiator = 2131886641;

    public static int group_call_invite_text = 2131886642;

    public static int group_call_invite_title = 2131886643;

    public static int group_call_join_btn = 2131886644;

    public static int group_call_join_title = 2131886645;

    public static int group_call_min_members = 2131886646;

    public static int group_call_no_members = 2131886647;

    public static int group_call_online = 2131886648;

    public static int group_call_other_members = 2131886649;

    public static int group_call_select_member = 2131886650;

    public static int group_call_selected = 2131886651;

    public static int group_call_start = 2131886652;

    public static int group_card = 2131886653;

    public static int group_clear_history = 2131886654;

    public static int group_clear_history_confirm = 2131886655;

    public static int group_complaint = 2131886656;

    public static int group_create = 2131886657;

    public static int group_create_success_invite = 2131886658;

    public static int group_dismiss = 2131886659;

    public static int group_dismiss_confirm_content = 2131886660;

    public static int group_dismiss_confirm_title = 2131886661;

    public static int group_dnd = 2131886662;

    public static int group_edit = 2131886663;

    public static int group_empty_content = 2131886664;

    public static int group_empty_title = 2131886665;

    public static int group_history = 2131886666;

    public static int group_info_title = 2131886667;

    public static int group_join = 2131886668;

    public static int group_list_title = 2131886669;

    public static int group_manager = 2131886670;

    public static int group_managers = 2131886671;

    public static int group_me = 2131886672;

    public static int group_member_count = 2131886673;

    public static int group_member_invite = 2131886674;

    public static int group_member_list_loading = 2131886675;

    public static int group_member_mute = 2131886676;

    public static int group_member_remove = 2131886677;

    public static int group_member_unmute = 2131886678;

    public static int group_member_view_all = 2131886679;

    public static int group_members = 2131886680;

    public static int group_mute_member = 2131886681;

    public static int group_my_nickname = 2131886682;

    public static int group_name = 2131886683;

    public static int group_name_hint = 2131886684;

    public static int group_notice = 2131886685;

    public static int group_notice_hint = 2131886686;

    public static int group_owner = 2131886687;

    public static int group_owner_section = 2131886688;

    public static int group_owner_tag = 2131886689;

    public static int group_personal_settings = 2131886690;

    public static int group_qrcode = 2131886691;

    public static int group_quit = 2131886692;

    public static int group_quit_confirm_content = 2131886693;

    public static int group_quit_confirm_title = 2131886694;

    public static int group_remark = 2131886695;

    public static int group_remark_hint = 2131886696;

    public static int group_remove_member = 2131886697;

    public static int group_rtc_join = 2131886698;

    public static int group_rtc_participants = 2131886699;

    public static int group_search_hint = 2131886700;

    public static int group_select_member = 2131886701;

    public static int group_send_message = 2131886702;

    public static int group_setting = 2131886703;

    public static int group_settings = 2131886704;

    public static int group_share = 2131886705;

    public static int group_top = 2131886706;

    public static int group_unmute_member = 2131886707;

    public static int has_account = 2131886708;

    public static int i18n_act_rtc_cancelled = 2131886709;

    public static int i18n_act_rtc_duration = 2131886710;

    public static int i18n_act_rtc_not_connected = 2131886711;

    public static int i18n_act_rtc_rejected = 2131886712;

    public static int i18n_merge_title_chat_history = 2131886713;

    public static int i18n_merge_title_group_chat_history = 2131886714;

    public static int i18n_merge_title_private_chat_history = 2131886715;

    public static int i18n_parse_tip_you = 2131886716;

    public static int i18n_tip_friend_became_friend = 2131886717;

    public static int i18n_tip_friend_relation_removed = 2131886718;

    public static int i18n_tip_group_add_manager = 2131886719;

    public static int i18n_tip_group_banned = 2131886720;

    public static int i18n_tip_group_disband = 2131886721;

    public static int i18n_tip_group_invite = 2131886722;

    public static int i18n_tip_group_join_by_card = 2131886723;

    public static int i18n_tip_group_join_by_qr = 2131886724;

    public static int i18n_tip_group_member_muted = 2131886725;

    public static int i18n_tip_group_member_unmuted = 2131886726;

    public static int i18n_tip_group_muted_all = 2131886727;

    public static int i18n_tip_group_quit = 2131886728;

    public static int i18n_tip_group_remove = 2131886729;

    public static int i18n_tip_group_remove_manager = 2131886730;

    public static int i18n_tip_group_rtc_end = 2131886731;

    public static int i18n_tip_group_rtc_start = 2131886732;

    public static int i18n_tip_group_top_message = 2131886733;

    public static int i18n_tip_group_unbanned = 2131886734;

    public static int i18n_tip_group_unmuted_all = 2131886735;

    public static int i18n_tip_group_user_banned = 2131886736;

    public static int i18n_tip_recall_by_other = 2131886737;

    public static int i18n_tip_recall_private_other = 2131886738;

    public static int i18n_tip_recall_private_self = 2131886739;

    public static int i18n_tip_recall_quote = 2131886740;

    public static int i18n_tip_recall_self = 2131886741;

    public static int image_ocr_badge_translated = 2131886742;

    public static int image_ocr_checking_translate_resources = 2131886743;

    public static int image_ocr_copy_all = 2131886744;

    public static int image_ocr_download_translate_models = 2131886745;

    public static int image_ocr_download_translate_models_hint = 2131886746;

    public static int image_ocr_downloading_translate_models = 2131886747;

    public static int image_ocr_failed = 2131886748;

    public static int image_ocr_no_text = 2131886749;

    public static int image_ocr_recognizing = 2131886750;

    public static int image_ocr_send_to_input = 2131886751;

    public static int image_ocr_title = 2131886752;

    public static int image_ocr_translate_failed = 2131886753;

    public static int image_ocr_translate_run = 2131886754;

    public static int image_ocr_translating = 2131886755;

    public static int input_code_hint = 2131886758;

    public static int input_confirm_password_hint = 2131886759;

    public static int input_email_hint = 2131886760;

    public static int input_group_all_muted_tip = 2131886761;

    public static int input_group_banned_tip = 2131886762;

    public static int input_group_dissolved_tip = 2131886763;

    public static int input_group_muted_tip = 2131886764;

    public static int input_group_name = 2131886765;

    public static int input_group_notice = 2131886766;

    public static int input_group_quit_tip = 2131886767;

    public static int input_muted_tip = 2131886768;

    public static int input_my_nickname = 2131886769;

    public static int input_new_password_hint = 2131886770;

    public static int input_phone_hint = 2131886771;

    public static int input_rule_max_chars = 2131886772;

    public static int input_rule_min_max_chars = 2131886773;

    public static int input_user_banned_tip = 2131886774;

    public static int invite = 2131886775;

    public static int invite_members = 2131886776;

    public static int join_group = 2131886778;

    public static int keep_alive_battery_go_settings = 2131886779;

    public static int keep_alive_battery_message = 2131886780;

    public static int keep_alive_battery_title = 2131886781;

    /** 常驻通知文案 */
    public static int keep_alive_notification_text = 2131886782;

    public static int language_chinese = 2131886783;

    public static int language_english = 2131886784;

    public static int language_title = 2131886785;

    public static int link_parse_failed = 2131886795;

    public static int link_unsupported = 2131886796;

    public static int loading = 2131886797;

    public static int locate_in_chat = 2131886798;

    public static int logging_in = 2131886799;

    public static int login = 2131886800;

    public static int login_expired = 2131886801;

    public static int login_password_hint = 2131886802;

    public static int login_username_hint = 2131886803;

    public static int logout = 2131886804;

    public static int logout_clear_history_and_exit = 2131886805;

    public static int logout_clear_history_message = 2131886806;

    public static int logout_clear_history_title = 2131886807;

    public static int logout_confirm = 2131886808;

    public static int logout_confirm_message = 2131886809;

    public static int logout_confirm_title = 2131886810;

    public static int logout_keep_history = 2131886811;

    public static int logout_tip = 2131886812;

    public static int manager_section = 2131886869;

    public static int manager_tag = 2131886870;

    public static int me_tag = 2131886871;

    public static int menu_add_friend = 2131886872;

    public static int menu_cancel_dnd = 2131886873;

    public static int menu_cancel_top = 2131886874;

    public static int menu_create_group = 2131886875;

    public static int menu_delete_chat = 2131886876;

    public static int menu_dnd = 2131886877;

    public static int menu_scan = 2131886878;

    public static int menu_top_chat = 2131886879;

    public static int merge_forward_title_group = 2131886880;

    public static int merge_forward_title_private = 2131886881;

    public static int message_at_all = 2131886882;

    public static int message_at_me = 2131886883;

    public static int message_connecting_socket = 2131886884;

    public static int message_delete_content = 2131886885;

    public static int message_delete_title = 2131886886;

    public static int message_empty_content = 2131886887;

    public static int message_empty_title = 2131886888;

    public static int message_initializing = 2131886889;

    public static int message_list_title = 2131886890;

    public static int message_loading = 2131886891;

    public static int message_network_switching = 2131886892;

    public static int message_reconnecting = 2131886893;

    public static int message_syncing = 2131886894;

    public static int mine_about = 2131886895;

    public static int mine_about_subtitle = 2131886896;

    public static int mine_complaint = 2131886897;

    public static int mine_complaint_subtitle = 2131886898;

    public static int mine_favorites = 2131886899;

    public static int mine_favorites_subtitle = 2131886900;

    public static int mine_language_subtitle = 2131886901;

    public static int mine_live = 2131886902;

    public static int mine_live_subtitle = 2131886903;

    public static int mine_profile = 2131886904;

    public static int mine_profile_subtitle = 2131886905;

    public static int mine_qrcode = 2131886906;

    public static int mine_quick_favorites = 2131886907;

    public static int mine_quick_profile = 2131886908;

    public static int mine_quick_qrcode = 2131886909;

    public static int mine_quick_security = 2131886910;

    public static int mine_section_account = 2131886911;

    public static int mine_section_preferences = 2131886912;

    public static int mine_section_services = 2131886913;

    public static int mine_security = 2131886914;

    public static int mine_security_subtitle = 2131886915;

    public static int mine_settings = 2131886916;

    public static int mine_settings_subtitle = 2131886917;

    public static int mine_signature_empty = 2131886918;

    public static int mine_title = 2131886919;

    public static int mine_username_label = 2131886920;

    public static int more = 2131886921;

    public static int msg_copy_success = 2131886922;

    public static int msg_delete_confirm = 2131886923;

    public static int msg_delete_success = 2131886924;

    public static int msg_delete_title = 2131886925;

    public static int msg_dnd = 2131886926;

    public static int msg_menu_copy = 2131886927;

    public static int msg_menu_download = 2131886928;

    public static int msg_menu_favorite = 2131886929;

    public static int msg_menu_forward = 2131886930;

    public static int msg_menu_locate_quote = 2131886931;

    public static int msg_menu_merge_forward = 2131886932;

    public static int msg_menu_multi_select = 2131886933;

    public static int msg_menu_ocr_extract = 2131886934;

    public static int msg_menu_ocr_translate = 2131886935;

    public static int msg_menu_quote = 2131886936;

    public static int msg_menu_recall = 2131886937;

    public static int msg_menu_top = 2131886938;

    public static int msg_menu_translate = 2131886939;

    public static int msg_menu_unfavorite = 2131886940;

    public static int msg_menu_voice_copy_text = 2131886941;

    public static int msg_menu_voice_transcribe = 2131886942;

    public static int msg_quote_placeholder = 2131886943;

    public static int msg_read_count = 2131886944;

    /**
     * msg_read_count and msg_readed_count are two distinct fields, 2131886944 and 2131886945, so
     * swapping one name for the other gives a different value.
     */
    public static int msg_readed_count = 2131886945;

    public static int msg_recall_confirm = 2131886946;

    public static int msg_recall_title = 2131886947;

    public static int msg_recalled = 2131886948;

    public static int msg_recalled_admin = 2131886949;

    public static int msg_recalled_member = 2131886950;

    public static int msg_recalled_other = 2131886951;

    public static int msg_recalled_self = 2131886952;

    public static int msg_send_failed = 2131886953;

    public static int msg_sending = 2131886954;

    public static int msg_status_delivered = 2131886955;

    public static int msg_status_failed = 2131886956;

    public static int msg_status_read = 2131886957;

    public static int msg_status_sending = 2131886958;

    public static int msg_status_sent = 2131886959;

    public static int msg_translate_failed = 2131886960;

    public static int msg_translate_no_available_models = 2131886961;

    public static int msg_translate_pick_target = 2131886962;

    public static int msg_translate_same_language = 2131886963;

    public static int msg_translate_success_hint = 2131886964;

    public static int msg_translate_target_format = 2131886965;

    public static int msg_translate_translating = 2131886966;

    public static int msg_type_default = 2131886967;

    public static int msg_type_file = 2131886968;

    public static int msg_type_group_card = 2131886969;

    public static int msg_type_group_card_default_name = 2131886970;

    public static int msg_type_image = 2131886971;

    public static int msg_type_location = 2131886972;

    public static int msg_type_merge_forward = 2131886973;

    public static int msg_type_sticker = 2131886974;

    public static int msg_type_unknown = 2131886975;

    public static int msg_type_user_card = 2131886976;

    public static int msg_type_video = 2131886977;

    public static int msg_type_video_call = 2131886978;

    public static int msg_type_voice = 2131886979;

    public static int msg_type_voice_call = 2131886980;

    public static int msg_uploading = 2131886981;

    public static int msg_wait_send_success = 2131886982;

    public static int mute = 2131886983;

    public static int muted_tag = 2131886984;

    public static int network_error = 2131886986;

    public static int new_message_count = 2131886987;

    public static int nickname = 2131886988;

    public static int no_account = 2131886989;

    public static int no_addable_member = 2131886990;

    public static int no_chat_content = 2131886991;

    public static int no_chat_title = 2131886992;

    public static int open_file = 2131886996;

    public static int operation_failed = 2131886997;

    public static int operation_success = 2131886998;

    public static int password = 2131886999;

    public static int password_confirm_change = 2131887000;

    public static int password_confirm_hint = 2131887001;

    public static int password_confirm_label = 2131887002;

    public static int password_new_hint = 2131887003;

    public static int password_new_label = 2131887004;

    public static int password_old_hint = 2131887005;

    public static int password_old_label = 2131887006;

    public static int password_submitting = 2131887007;

    /** 权限提示 */
    public static int permission_camera = 2131887008;

    public static int permission_go_settings = 2131887009;

    public static int permission_microphone = 2131887010;

    public static int permission_notification = 2131887011;

    public static int permission_storage = 2131887012;

    public static int phone = 2131887013;

    public static int policy_agree = 2131887018;

    public static int policy_dialog_content = 2131887019;

    public static int policy_dialog_detail = 2131887020;

    public static int policy_dialog_title = 2131887021;

    public static int policy_disagree = 2131887022;

    public static int preview_file = 2131887023;

    public static int privacy_policy = 2131887024;

    public static int profile_load_failed = 2131887025;

    public static int profile_sex_female_symbol = 2131887026;

    public static int profile_sex_male_symbol = 2131887027;

    public static int profile_user_id_format = 2131887028;

    /**
     * push_tap_call_inactive at 2131887105 jumps 77 past profile_user_id_format at 2131887028, the
     * widest gap between adjacent fields in this class.
     */
    public static int push_tap_call_inactive = 2131887105;

    public static int qr_login_confirm_title = 2131887106;

    public static int qr_login_web_client = 2131887107;

    public static int qrcode_generating = 2131887108;

    public static int qrcode_group_scan_tip = 2131887109;

    public static int qrcode_group_title = 2131887110;

    public static int qrcode_my_title = 2131887111;

    public static int qrcode_no_invite = 2131887112;

    public static int qrcode_save = 2131887113;

    public static int qrcode_save_success = 2131887114;

    public static int qrcode_scan_tip = 2131887115;

    public static int quit_group = 2131887116;

    public static int quote_recalled = 2131887117;

    public static int quote_title = 2131887118;

    public static int re_login = 2131887121;

    public static int read_detail_prefix = 2131887122;

    public static int realname_click_upload = 2131887123;

    public static int realname_go = 2131887124;

    public static int realname_id_back = 2131887125;

    public static int realname_id_front = 2131887126;

    public static int realname_idcard = 2131887127;

    public static int realname_idcard_hint = 2131887128;

    public static int realname_name = 2131887129;

    public static int realname_name_hint = 2131887130;

    public static int realname_photo_tip = 2131887131;

    public static int realname_required = 2131887132;

    public static int realname_required_tip = 2131887133;

    public static int realname_resubmit = 2131887134;

    public static int realname_status_none = 2131887135;

    public static int realname_status_pass = 2131887136;

    public static int realname_status_pending = 2131887137;

    public static int realname_status_reject = 2131887138;

    public static int realname_submit = 2131887139;

    public static int realname_title = 2131887140;

    public static int realname_uploading = 2131887141;

    public static int recalled_message_other = 2131887142;

    public static int receipt_message = 2131887143;

    public static int recent_contacts = 2131887144;

    public static int register = 2131887145;

    public static int register_confirm_password_hint = 2131887146;

    public static int register_nickname_hint = 2131887147;

    public static int register_password_hint = 2131887148;

    public static int register_username_hint = 2131887149;

    public static int reject_btn = 2131887150;

    public static int remember_password = 2131887151;

    public static int remove = 2131887152;

    public static int remove_manager_confirm = 2131887153;

    public static int remove_manager_title = 2131887154;

    public static int reset_password = 2131887158;

    public static int reset_pwd_subtitle = 2131887159;

    public static int resetting = 2131887160;

    public static int retry = 2131887161;

    public static int save = 2131887173;

    public static int scan = 2131887174;

    public static int scan_from_album_failed = 2131887175;

    public static int scan_hint = 2131887176;

    public static int scan_result = 2131887177;

    public static int scan_result_empty = 2131887178;

    public static int scan_result_format = 2131887179;

    public static int scroll_to_bottom = 2131887180;

    public static int search = 2131887181;

    public static int search_chat_content = 2131887182;

    public static int search_chat_hint = 2131887183;

    public static int search_chat_history = 2131887184;

    public static int search_chat_placeholder = 2131887185;

    public static int search_contact_hint = 2131887186;

    public static int search_file_hint = 2131887187;

    public static int search_friend_hint = 2131887188;

    public static int search_hint = 2131887189;

    public static int search_history = 2131887190;

    public static int search_member_hint = 2131887191;

    public static int search_no_result = 2131887193;

    public static int search_records = 2131887194;

    public static int search_related_count = 2131887195;

    public static int search_session = 2131887196;

    public static int search_session_match = 2131887197;

    public static int security_bind_email = 2131887198;

    public static int security_bind_phone = 2131887199;

    public static int security_change_password = 2131887200;

    public static int security_confirm_unregister = 2131887201;

    public static int security_data_list_chat = 2131887202;

    public static int security_data_list_friend = 2131887203;

    public static int security_data_list_profile = 2131887204;

    public static int security_password_tip = 2131887205;

    public static int security_protect_tip = 2131887206;

    public static int security_tip_content = 2131887207;

    public static int security_tip_title = 2131887208;

    public static int security_title = 2131887209;

    public static int security_unregister = 2131887210;

    public static int security_unregister_confirm_title = 2131887211;

    public static int security_unregister_final_warning = 2131887212;

    public static int security_unregister_tip = 2131887213;

    public static int security_unregister_warning = 2131887214;

    public static int select_contact = 2131887215;

    public static int select_friend_hint = 2131887216;

    public static int select_members = 2131887217;

    /**
     * Each self_destruct_timer_ duration has a _display and an _option field with different
     * values, for example 2131887219 and 2131887220 for 1day. Code that lists choices and code
     * that shows the chosen one must each name the field it needs.
     */
    public static int self_destruct_timer_1day_display = 2131887219;

    public static int self_destruct_timer_1day_option = 2131887220;

    public static int self_destruct_timer_1month_display = 2131887221;

    public static int self_destruct_timer_1month_option = 2131887222;

    public static int self_destruct_timer_1week_display = 2131887223;

    public static int self_destruct_timer_1week_option = 2131887224;

    public static int self_destruct_timer_confirm_disable_message = 2131887225;

    public static int self_destruct_timer_confirm_disable_title = 2131887226;

    public static int self_destruct_timer_confirm_enable_message = 2131887227;

    public static int self_destruct_timer_confirm_enable_title = 2131887228;

    public static int self_destruct_timer_custom_days_label = 2131887229;

    public static int self_destruct_timer_custom_display = 2131887230;

    public static int self_destruct_timer_custom_option = 2131887231;

    public static int self_destruct_timer_off_display = 2131887232;

    public static int self_destruct_timer_off_option = 2131887233;

    public static int self_destruct_timer_title = 2131887234;

    public static int send = 2131887235;

    public static int send_message = 2131887236;

    public static int setting_audio_tip = 2131887237;

    public static int setting_battery_disabled = 2131887238;

    public static int setting_battery_enabled = 2131887239;

    public static int setting_battery_optimization = 2131887240;

    public static int setting_blacklist = 2131887241;

    public static int setting_blacklist_empty = 2131887242;

    public static int setting_cache_size = 2131887243;

    public static int setting_clear_cache = 2131887244;

    public static int setting_enabled = 2131887245;

    public static int setting_friend_verify = 2131887246;

    public static int setting_teenager = 2131887247;

    public static int setting_title = 2131887248;

    public static int setting_translate_language_packs = 2131887249;

    public static int share_group = 2131887250;

    public static int share_group_chat = 2131887251;

    public static int splash_subtitle = 2131887252;

    public static int start_chat = 2131887253;

    public static int submit = 2131887255;

    public static int success_apply_sent = 2131887256;

    public static int success_captcha_sent = 2131887257;

    public static int success_email_bind = 2131887258;

    public static int success_friend_accepted = 2131887259;

    public static int success_group_created = 2131887260;

    public static int success_login = 2131887261;

    public static int success_modify = 2131887262;

    public static int success_password_changed = 2131887263;

    public static int success_password_reset = 2131887264;

    public static int success_phone_bind = 2131887265;

    public static int success_save = 2131887266;

    public static int success_send = 2131887267;

    public static int system_notification = 2131887269;

    public static int system_notify_empty = 2131887270;

    public static int system_notify_title = 2131887271;

    public static int tab_chat = 2131887273;

    public static int tab_contacts = 2131887274;

    public static int tab_friend = 2131887275;

    public static int tab_group = 2131887276;

    public static int tab_message = 2131887277;

    public static int tab_mine = 2131887278;

    public static int tab_news_flash = 2131887279;

    public static int tab_star = 2131887280;

    /**
     * R$color also has a field named tag_official, with the value 2131099853, while this one is
     * 2131887281. The class qualifier alone decides which one a reference gets, so an import or
     * qualifier change silently switches the value.
     */
    public static int tag_official = 2131887281;

    public static int teenager_close_btn = 2131887282;

    public static int teenager_close_confirm = 2131887283;

    public static int teenager_close_title = 2131887284;

    public static int teenager_confirm_password = 2131887285;

    public static int teenager_confirm_password_label = 2131887286;

    public static int teenager_enabled_tip = 2131887287;

    public static int teenager_enabled_title = 2131887288;

    public static int teenager_intro = 2131887289;

    public static int teenager_open = 2131887290;

    public static int teenager_password_hint = 2131887291;

    public static int teenager_set_password = 2131887292;

    public static int teenager_set_password_label = 2131887293;

    public static int teenager_set_password_tip = 2131887294;

    public static int teenager_tip = 2131887295;

    public static int teenager_title = 2131887296;

    public static int teenager_verify_password = 2131887297;

    public static int teenager_verify_password_label = 2131887298;

    public static int tool_album = 2131887300;

    public static int tool_audio_call = 2131887301;

    public static int tool_camera = 2131887302;

    public static int tool_file = 2131887303;

    public static int tool_group_call = 2131887304;

    public static int tool_receipt_message = 2131887305;

    public static int tool_video = 2131887306;

    public static int tool_video_call = 2131887307;

    public static int tool_voice_message = 2131887308;

    public static int translate_model_builtin = 2131887311;

    public static int translate_model_busy_deleting = 2131887312;

    public static int translate_model_busy_downloading = 2131887313;

    public static int translate_model_chinese_offline = 2131887314;

    public static int translate_model_delete = 2131887315;

    public static int translate_model_delete_confirm_message = 2131887316;

    public static int translate_model_delete_confirm_title = 2131887317;

    public static int translate_model_download = 2131887318;

    public static int translate_model_english = 2131887319;

    public static int translate_model_error = 2131887320;

    public static int translate_model_footer = 2131887321;

    public static int translate_model_lang_arabic = 2131887322;

    public static int translate_model_lang_chinese = 2131887323;

    public static int translate_model_lang_english = 2131887324;

    public static int translate_model_lang_french = 2131887325;

    public static int translate_model_lang_german = 2131887326;

    public static int translate_model_lang_japanese = 2131887327;

    public static int translate_model_lang_korean = 2131887328;

    public static int translate_model_lang_russian = 2131887329;

    public static int translate_model_lang_spanish = 2131887330;

    public static int translate_model_lang_thai = 2131887331;

    public static int translate_model_lang_vietnamese = 2131887332;

    public static int translate_model_manage_hint = 2131887333;

    public static int translate_model_status_downloaded = 2131887334;

    public static int translate_model_status_not_downloaded = 2131887335;

    public static int translate_models_manage_title = 2131887336;

    public static int unknown = 2131887347;

    public static int unknown_error = 2131887348;

    public static int unmute = 2131887349;

    public static int upload_failed_file = 2131887350;

    public static int upload_failed_image = 2131887351;

    public static int upload_failed_video = 2131887352;

    public static int upload_failed_voice = 2131887353;

    public static int user_agreement = 2131887354;

    public static int user_card = 2131887355;

    public static int user_default = 2131887356;

    public static int user_info_add_friend = 2131887357;

    public static int user_info_audio_call = 2131887358;

    public static int user_info_blacklist = 2131887359;

    public static int user_info_complaint = 2131887360;

    public static int user_info_delete_friend = 2131887361;

    public static int user_info_email = 2131887362;

    public static int user_info_id = 2131887363;

    public static int user_info_phone = 2131887364;

    public static int user_info_remark = 2131887365;

    public static int user_info_remark_not_set = 2131887366;

    public static int user_info_remove_blacklist = 2131887367;

    public static int user_info_send_msg = 2131887368;

    public static int user_info_set_remark = 2131887369;

    public static int user_info_sex = 2131887370;

    public static int user_info_signature = 2131887371;

    public static int user_info_source = 2131887372;

    public static int user_info_title = 2131887373;

    public static int user_info_video_call = 2131887374;

    public static int username = 2131887375;

    public static int video_load_failed = 2131887376;

    public static int view_all_group_members = 2131887377;

    public static int view_all_members = 2131887378;

    public static int view_detail = 2131887379;

    public static int voice_duration = 2131887380;

    public static int voice_hold_to_talk = 2131887381;

    public static int voice_recording = 2131887382;

    public static int voice_release_to_cancel = 2131887383;

    public static int voice_release_to_send = 2131887384;

    public static int voice_transcribe_failed = 2131887385;

    public static int voice_transcribe_no_result = 2131887386;

    public static int voice_transcribe_permission_denied = 2131887387;

    public static int voice_transcribe_service_unavailable = 2131887388;

    public static int voice_transcribe_transcribing = 2131887389;

    public static int voice_transcribe_vosk_downloading = 2131887390;

    public static int voice_transcribe_vosk_downloading_percent = 2131887391;

    public static int voice_transcribe_vosk_model_failed = 2131887392;

    public static int voice_transcribe_vosk_wifi_only = 2131887393;

    public static int voice_will_stop = 2131887394;
}
