/*
 * Holds fixed integer identifiers in nested classes for colors, drawables, view ids, layouts and
 * strings, plus six int arrays in ActionItemStyleable that are read from
 * com.calvivik.m.R.styleable. Nothing here runs logic. Every int field is a compile-time constant,
 * so javac copies its value into each class that reads it, and reading one does not load the
 * nested class. Within each group the values climb in the same order as the ASCII-sorted names,
 * and the five groups cover separate numeric ranges, so no int value sits in two groups. Only the
 * array fields are resolved at run time.
 */
package com.calvivik.app.commons;

/**
 * A final holder with no fields or methods of its own. Callers always go through a nested class,
 * such as AppResources.Colors.red or AppResources.Ids.title. A name can therefore repeat across
 * groups without clashing; dialog_close, for example, is in both Drawables and Ids.
 */
public final class AppResources {
    /**
     * Color identifiers from 2131099663 (the first entry) to 2131099860 (white). Each field is a
     * static final int with a literal value, so it counts as a constant variable. Code that reads
     * Colors.black gets 2131099696 compiled in as a literal and may use it as a switch case label.
     * If a value here changes, every class that read it must be recompiled, or it keeps the old
     * number.
     */
    public static final class Colors{
        /**
         * Names ending in _dark and _light sit next to each other and get consecutive values,
         * because the dark suffix sorts first. Here dark is 2131099663 and light is 2131099664. A
         * pair's light value is therefore one above its dark value wherever the two names differ
         * only in that suffix.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131099663;
        public static final int abc_background_cache_hint_selector_material_light = 2131099664;
        public static final int abc_btn_colored_borderless_text_material = 2131099665;
        public static final int abc_btn_colored_text_material = 2131099666;
        public static final int abc_color_highlight_material = 2131099667;
        public static final int abc_hint_foreground_material_dark = 2131099668;
        public static final int abc_hint_foreground_material_light = 2131099669;
        public static final int abc_input_method_navigation_guard = 2131099670;
        public static final int abc_primary_text_disable_only_material_dark = 2131099671;
        public static final int abc_primary_text_disable_only_material_light = 2131099672;
        public static final int abc_primary_text_material_dark = 2131099673;
        public static final int abc_primary_text_material_light = 2131099674;
        /**
         * The four abc_search_url_text names show prefix ordering. The bare name sorts before any
         * longer name that starts with it, so abc_search_url_text is 2131099675, and the _normal,
         * _pressed and _selected forms follow at 2131099676, 2131099677 and 2131099678.
         */
        public static final int abc_search_url_text = 2131099675;
        public static final int abc_search_url_text_normal = 2131099676;
        public static final int abc_search_url_text_pressed = 2131099677;
        public static final int abc_search_url_text_selected = 2131099678;
        public static final int abc_secondary_text_material_dark = 2131099679;
        public static final int abc_secondary_text_material_light = 2131099680;
        /**
         * The six abc_tint_ entries run from 2131099681 to 2131099686 in suffix order:
         * btn_checkable, default, edittext, seek_thumb, spinner, switch_track. Inserting a name
         * between two of them would need a value between their neighbours' values to keep the
         * rising order.
         */
        public static final int abc_tint_btn_checkable = 2131099681;
        public static final int abc_tint_default = 2131099682;
        public static final int abc_tint_edittext = 2131099683;
        public static final int abc_tint_seek_thumb = 2131099684;
        public static final int abc_tint_spinner = 2131099685;
        public static final int abc_tint_switch_track = 2131099686;
        public static final int accent_material_dark = 2131099687;
        public static final int accent_material_light = 2131099688;
        public static final int background_floating_material_dark = 2131099690;
        public static final int background_floating_material_light = 2131099691;
        public static final int background_material_dark = 2131099692;
        public static final int background_material_light = 2131099693;
        /**
         * black and white are the only bare colour names here; they sit at 2131099696 and
         * 2131099860. Like every other entry they are identifiers, not colour values, so they do
         * not encode any RGB data in their digits.
         */
        public static final int black = 2131099696;
        public static final int bright_foreground_disabled_material_dark = 2131099697;
        public static final int bright_foreground_disabled_material_light = 2131099698;
        public static final int bright_foreground_inverse_material_dark = 2131099699;
        public static final int bright_foreground_inverse_material_light = 2131099700;
        public static final int bright_foreground_material_dark = 2131099701;
        public static final int bright_foreground_material_light = 2131099702;
        public static final int button_material_dark = 2131099708;
        public static final int button_material_light = 2131099709;
        /**
         * Underscore (ASCII 95) sorts after every letter in upper case and before every letter in
         * lower case. The name-to-value order in every group depends on that byte order. Here
         * cardview_dark_background (2131099712) comes before cardview_light_background
         * (2131099713) because 'd' sorts before 'l'.
         */
        public static final int cardview_dark_background = 2131099712;
        public static final int cardview_light_background = 2131099713;
        public static final int cardview_shadow_end_color = 2131099714;
        public static final int cardview_shadow_start_color = 2131099715;
        /**
         * The seven common_ colour names span 2131099722 to 2131099729. common_bg_bar comes before
         * common_bg_bar_dark because a name sorts ahead of its own longer forms.
         * common_divider_color follows because 'd' sorts after 'b'.
         */
        public static final int common_bg_bar = 2131099722;
        public static final int common_bg_bar_dark = 2131099723;
        public static final int common_divider_color = 2131099725;
        public static final int common_page_bg = 2131099726;
        public static final int common_text_color = 2131099727;
        public static final int common_text_dark = 2131099728;
        public static final int common_text_light = 2131099729;
        /**
         * The eleven design_ colour entries run from 2131099745 to 2131099755. design_error sits
         * between design_bottom_navigation_shadow_color and the design_fab_ names because 'e'
         * falls between 'b' and 'f'.
         */
        public static final int design_bottom_navigation_shadow_color = 2131099745;
        public static final int design_error = 2131099746;
        public static final int design_fab_shadow_end_color = 2131099747;
        public static final int design_fab_shadow_mid_color = 2131099748;
        public static final int design_fab_shadow_start_color = 2131099749;
        public static final int design_fab_stroke_end_inner_color = 2131099750;
        public static final int design_fab_stroke_end_outer_color = 2131099751;
        public static final int design_fab_stroke_top_inner_color = 2131099752;
        public static final int design_fab_stroke_top_outer_color = 2131099753;
        public static final int design_snackbar_background_color = 2131099754;
        public static final int design_tint_password_toggle = 2131099755;
        public static final int dim_foreground_disabled_material_dark = 2131099756;
        public static final int dim_foreground_disabled_material_light = 2131099757;
        public static final int dim_foreground_material_dark = 2131099758;
        public static final int dim_foreground_material_light = 2131099759;
        public static final int error_color_material = 2131099780;
        public static final int foreground_material_dark = 2131099782;
        public static final int foreground_material_light = 2131099783;
        public static final int highlighted_text_material_dark = 2131099785;
        public static final int highlighted_text_material_light = 2131099786;
        /**
         * Sorting is by text, not by the number inside the name. material_grey_50 (2131099800)
         * therefore comes after material_grey_300 (2131099799) and before material_grey_600
         * (2131099801), since the character '5' sorts between '3' and '6'.
         */
        public static final int material_blue_grey_800 = 2131099793;
        public static final int material_blue_grey_900 = 2131099794;
        public static final int material_blue_grey_950 = 2131099795;
        public static final int material_deep_teal_200 = 2131099796;
        public static final int material_deep_teal_500 = 2131099797;
        public static final int material_grey_100 = 2131099798;
        public static final int material_grey_300 = 2131099799;
        public static final int material_grey_50 = 2131099800;
        public static final int material_grey_600 = 2131099801;
        public static final int material_grey_800 = 2131099802;
        public static final int material_grey_850 = 2131099803;
        public static final int material_grey_900 = 2131099804;
        public static final int notification_action_color_filter = 2131099806;
        public static final int notification_icon_bg_color = 2131099807;
        public static final int notification_material_background_media_default_color = 2131099808;
        /**
         * primary_dark_material_dark (2131099811) comes before primary_material_dark (2131099813)
         * because 'd' sorts before 'm'. The four primary_text_ names follow from 2131099815, since
         * 't' sorts after 'm'.
         */
        public static final int primary_dark_material_dark = 2131099811;
        public static final int primary_dark_material_light = 2131099812;
        public static final int primary_material_dark = 2131099813;
        public static final int primary_material_light = 2131099814;
        public static final int primary_text_default_material_dark = 2131099815;
        public static final int primary_text_default_material_light = 2131099816;
        public static final int primary_text_disabled_material_dark = 2131099817;
        public static final int primary_text_disabled_material_light = 2131099818;
        public static final int red = 2131099822;
        public static final int ripple_material_dark = 2131099823;
        public static final int ripple_material_light = 2131099824;
        public static final int secondary_text_default_material_dark = 2131099825;
        public static final int secondary_text_default_material_light = 2131099826;
        public static final int secondary_text_disabled_material_dark = 2131099827;
        public static final int secondary_text_disabled_material_light = 2131099828;
        /**
         * The switch_thumb_ names follow suffix order disabled, material, normal ('d' < 'm' <
         * 'n'), with one dark and light pair each, from 2131099833 to 2131099838.
         */
        public static final int switch_thumb_disabled_material_dark = 2131099833;
        public static final int switch_thumb_disabled_material_light = 2131099834;
        public static final int switch_thumb_material_dark = 2131099835;
        public static final int switch_thumb_material_light = 2131099836;
        public static final int switch_thumb_normal_material_dark = 2131099837;
        public static final int switch_thumb_normal_material_light = 2131099838;
        public static final int tooltip_background_dark = 2131099847;
        public static final int tooltip_background_light = 2131099848;
        /**
         * white holds the highest colour value, 2131099860, which still sorts below the smallest
         * drawable value, 2131230726. So a colour identifier can never equal an identifier from
         * the next group.
         */
        public static final int white = 2131099860;
    }


    /**
     * Drawable identifiers from 2131230726 to 2131231350. These are compile-time int constants
     * like the colours, with the same rules: values are inlined into callers, and touching a field
     * does not initialize this class. Their range is wholly above the colour range and below the
     * id range.
     */
    public static final class Drawables{
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        /**
         * Numeric suffixes order as text, so padding keeps their order. _000 (2131230730) comes
         * before _015 (2131230731) because each has three digits. The same holds for _00001 and
         * _00012 further down.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        /**
         * The abc_ic_ entries are ordered by the word after ic_: ab_back, arrow, clear, commit,
         * go, menu, search, star, voice. abc_ic_menu_copy_mtrl_am_alpha (2131230750) comes before
         * abc_ic_menu_cut_mtrl_alpha (2131230751) because "co" sorts before "cu".
         */
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        /**
         * abc_list_selector_background_transition_holo_dark (2131230771) comes before the disabled
         * forms (2131230773) and the plain holo forms (2131230775), since "background" <
         * "disabled" < "holo" letter by letter.
         */
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        /**
         * abc_text_ names come before abc_textfield_ names because underscore (95) sorts before
         * 'f' (102). That is why abc_text_select_handle_right_mtrl_light (2131230802) comes just
         * before abc_textfield_activated_mtrl_alpha (2131230803).
         */
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        public static final int avd_hide_password = 2131230817;
        public static final int avd_show_password = 2131230818;
        public static final int bg_round_corner = 2131230871;
        public static final int common_button_bg = 2131230927;
        public static final int design_bottom_navigation_item_background = 2131230932;
        public static final int design_fab_background = 2131230933;
        public static final int design_ic_visibility = 2131230934;
        public static final int design_ic_visibility_off = 2131230935;
        public static final int design_password_eye = 2131230936;
        public static final int design_snackbar_background = 2131230937;
        /**
         * This drawable dialog_close is 2131230938. The field of the same name in Ids is
         * 2131296517. They are two separate constants, so the enclosing class has to be spelled
         * out to get the intended one.
         */
        public static final int dialog_close = 2131230938;
        /**
         * ic_error (2131231033) and ic_net_error (2131231062) come before icon_pull_load
         * (2131231159), since "ic_" sorts before "ico" because underscore is below 'o'.
         */
        public static final int ic_error = 2131231033;
        public static final int ic_net_error = 2131231062;
        public static final int icon_pull_load = 2131231159;
        public static final int icon_pull_refresh = 2131231160;
        public static final int navigation_empty_icon = 2131231225;
        /**
         * The notification_ drawables run from 2131231226 to 2131231236. notification_bg_low comes
         * before notification_bg_low_normal and notification_bg_low_pressed because a prefix sorts
         * first. notify_panel_notification_icon_bg (2131231237) comes after them because 'i' <
         * 'y'.
         */
        public static final int notification_action_background = 2131231226;
        public static final int notification_bg = 2131231227;
        public static final int notification_bg_low = 2131231228;
        public static final int notification_bg_low_normal = 2131231229;
        public static final int notification_bg_low_pressed = 2131231230;
        public static final int notification_bg_normal = 2131231231;
        public static final int notification_bg_normal_pressed = 2131231232;
        public static final int notification_icon_background = 2131231233;
        public static final int notification_template_icon_bg = 2131231234;
        public static final int notification_template_icon_low_bg = 2131231235;
        public static final int notification_tile_bg = 2131231236;
        public static final int notify_panel_notification_icon_bg = 2131231237;
        public static final int tooltip_frame_dark = 2131231349;
        /**
         * tooltip_frame_light ends the group at 2131231350, below the first id value, 2131296293.
         */
        public static final int tooltip_frame_light = 2131231350;
    }


    /**
     * View identifier constants from 2131296293 to 2131297299. Because these are compile-time int
     * constants, they fit in switch case labels that branch on a view's id. Any value added here
     * must stay within this group's range to keep the groups from overlapping.
     */
    public static final class Ids{
        /**
         * action0 (2131296293) comes before action_bar (2131296297) because the digit '0' (48)
         * sorts below underscore (95).
         */
        public static final int action0 = 2131296293;
        public static final int action_bar = 2131296297;
        public static final int action_bar_activity_content = 2131296298;
        public static final int action_bar_container = 2131296299;
        public static final int action_bar_root = 2131296300;
        public static final int action_bar_spinner = 2131296301;
        public static final int action_bar_subtitle = 2131296302;
        public static final int action_bar_title = 2131296303;
        public static final int action_container = 2131296306;
        public static final int action_context_bar = 2131296307;
        public static final int action_divider = 2131296310;
        public static final int action_image = 2131296314;
        public static final int action_menu_divider = 2131296318;
        public static final int action_menu_presenter = 2131296319;
        public static final int action_mode_bar = 2131296321;
        public static final int action_mode_bar_stub = 2131296322;
        public static final int action_mode_close_button = 2131296323;
        public static final int action_text = 2131296331;
        public static final int actions = 2131296336;
        public static final int activity_chooser_view_content = 2131296339;
        public static final int add = 2131296341;
        public static final int alertTitle = 2131296349;
        public static final int async = 2131296364;
        public static final int auto = 2131296369;
        public static final int blocking = 2131296376;
        public static final int bottom = 2131296377;
        public static final int bottom_container = 2131296378;
        public static final int bottom_divider = 2131296379;
        /**
         * btn1 and btn2 take 2131296387 and 2131296388. The digits sort before buttonPanel's 'u',
         * so buttonPanel follows at 2131296409.
         */
        public static final int btn1 = 2131296387;
        public static final int btn2 = 2131296388;
        public static final int buttonPanel = 2131296409;
        public static final int cancel_action = 2131296416;
        public static final int center = 2131296434;
        public static final int checkbox = 2131296441;
        public static final int chronometer = 2131296442;
        public static final int container = 2131296460;
        public static final int container_empty = 2131296461;
        /**
         * Upper-case letters sort before underscore. contentPanel (2131296463) therefore comes
         * before content_container (2131296465), and the same holds later for listMode before
         * list_item and parentPanel before parent_matrix.
         */
        public static final int contentPanel = 2131296463;
        public static final int content_container = 2131296465;
        public static final int content_view = 2131296467;
        public static final int coordinator = 2131296468;
        public static final int custom = 2131296476;
        public static final int customPanel = 2131296477;
        public static final int decor_content_parent = 2131296503;
        public static final int default_activity_button = 2131296504;
        public static final int design_bottom_sheet = 2131296510;
        public static final int design_menu_item_action_area = 2131296511;
        public static final int design_menu_item_action_area_stub = 2131296512;
        public static final int design_menu_item_text = 2131296513;
        public static final int design_navigation_view = 2131296514;
        /**
         * A distinct identifier from Drawables.dialog_close, with a different value (2131296517
         * here, 2131230938 there). Passing the wrong one would compile without error, since both
         * are plain ints.
         */
        public static final int dialog_close = 2131296517;
        public static final int dialog_message = 2131296529;
        public static final int dialog_title = 2131296531;
        public static final int edit_query = 2131296537;
        public static final int end = 2131296547;
        public static final int end_padder = 2131296548;
        public static final int end_viewstub = 2131296549;
        public static final int error_viewstub = 2131296552;
        /**
         * expand_activities_button (2131296562) comes before expanded_menu (2131296563) because
         * underscore (95) sorts below 'e' (101).
         */
        public static final int expand_activities_button = 2131296562;
        public static final int expanded_menu = 2131296563;
        public static final int fill = 2131296567;
        public static final int fixed = 2131296571;
        public static final int forever = 2131296575;
        public static final int ghost_view = 2131296618;
        public static final int home = 2131296631;
        public static final int icon = 2131296642;
        public static final int icon_group = 2131296644;
        public static final int image = 2131296658;
        public static final int img_empty = 2131296669;
        public static final int info = 2131296675;
        public static final int italic = 2131296702;
        public static final int item_touch_helper_previous_elevation = 2131296739;
        public static final int iv_progress = 2131296765;
        public static final int largeLabel = 2131296774;
        public static final int left = 2131296775;
        public static final int line1 = 2131296782;
        public static final int line3 = 2131296784;
        public static final int listMode = 2131296787;
        public static final int list_item = 2131296789;
        public static final int load_refresh = 2131296801;
        public static final int load_refresh_net = 2131296802;
        public static final int loading_viewstub = 2131296806;
        public static final int masked = 2131296835;
        public static final int media_actions = 2131296836;
        public static final int message = 2131296846;
        public static final int mini = 2131296854;
        public static final int multiply = 2131296869;
        public static final int navigation_header_container = 2131296871;
        public static final int none = 2131296878;
        public static final int normal = 2131296879;
        public static final int notification_background = 2131296881;
        public static final int notification_main_column = 2131296882;
        public static final int notification_main_column_container = 2131296883;
        public static final int parallax = 2131296896;
        public static final int parentPanel = 2131296897;
        public static final int parent_matrix = 2131296898;
        public static final int pin = 2131296921;
        public static final int progress_bar = 2131296955;
        public static final int progress_circular = 2131296956;
        public static final int progress_horizontal = 2131296957;
        public static final int radio = 2131296982;
        public static final int refresh_layout = 2131296998;
        public static final int right = 2131297001;
        public static final int right_icon = 2131297003;
        public static final int right_side = 2131297005;
        public static final int save_image_matrix = 2131297023;
        public static final int save_non_transition_alpha = 2131297024;
        public static final int save_scale_type = 2131297025;
        public static final int screen = 2131297027;
        /**
         * The four scroll names show case ordering. scrollIndicatorDown and scrollIndicatorUp come
         * first, then scrollView (2131297031), then scrollable (2131297032), because 'V' (86)
         * sorts below 'a' (97).
         */
        public static final int scrollIndicatorDown = 2131297029;
        public static final int scrollIndicatorUp = 2131297030;
        public static final int scrollView = 2131297031;
        public static final int scrollable = 2131297032;
        public static final int search_badge = 2131297034;
        public static final int search_bar = 2131297035;
        public static final int search_button = 2131297036;
        public static final int search_close_btn = 2131297037;
        public static final int search_edit_frame = 2131297038;
        public static final int search_go_btn = 2131297039;
        public static final int search_mag_icon = 2131297042;
        public static final int search_plate = 2131297043;
        public static final int search_src_text = 2131297044;
        public static final int search_voice_btn = 2131297046;
        public static final int select_dialog_listview = 2131297049;
        public static final int shortcut = 2131297068;
        public static final int smallLabel = 2131297076;
        public static final int snackbar_action = 2131297077;
        public static final int snackbar_text = 2131297078;
        public static final int spacer = 2131297083;
        public static final int split_action_bar = 2131297084;
        public static final int src_atop = 2131297085;
        public static final int src_in = 2131297086;
        public static final int src_over = 2131297087;
        public static final int start = 2131297088;
        public static final int status_bar_latest_event_content = 2131297089;
        public static final int submenuarrow = 2131297091;
        public static final int submit_area = 2131297092;
        public static final int tabMode = 2131297096;
        public static final int tag_transition_group = 2131297099;
        /**
         * text comes first at 2131297105, then text2. textSpacerNoButtons and textSpacerNoTitle
         * follow, since 'S' sorts above '2' but below underscore. text_input_password_toggle
         * (2131297112) sorts below textinput_counter (2131297122), since underscore sorts below
         * 'i'.
         */
        public static final int text = 2131297105;
        public static final int text2 = 2131297106;
        public static final int textSpacerNoButtons = 2131297108;
        public static final int textSpacerNoTitle = 2131297109;
        public static final int text_input_password_toggle = 2131297112;
        public static final int textinput_counter = 2131297122;
        public static final int textinput_error = 2131297123;
        public static final int time = 2131297125;
        /**
         * title (2131297132) comes before titleDividerNoCustom (2131297134), which comes before
         * title_template (2131297138), following the prefix rule and then 'D' before underscore.
         */
        public static final int title = 2131297132;
        public static final int titleDividerNoCustom = 2131297134;
        public static final int title_template = 2131297138;
        public static final int top = 2131297150;
        public static final int topPanel = 2131297151;
        public static final int touch_outside = 2131297156;
        public static final int transition_current_scene = 2131297157;
        public static final int transition_layout_save = 2131297158;
        public static final int transition_position = 2131297159;
        public static final int transition_scene_layoutid_cache = 2131297160;
        public static final int transition_transform = 2131297161;
        public static final int tv_progress = 2131297202;
        public static final int txt_empty = 2131297223;
        public static final int uniform = 2131297229;
        public static final int up = 2131297230;
        public static final int view_offset_helper = 2131297256;
        public static final int visible = 2131297261;
        /**
         * wrap_content is the highest id, 2131297299, still below the first layout value,
         * 2131427328.
         */
        public static final int wrap_content = 2131297299;
    }


    /**
     * Layout identifiers from 2131427328 to 2131427598, using the same constant-inlining rules as
     * the other int groups. Their range lies wholly between the ids and the strings.
     */
    public static final class Layouts{
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        /**
         * The three common_list_footer_ names use suffixes end, error and loading, in that order,
         * with values 2131427407 to 2131427409. Strings lists text_foot_end, text_foot_error and
         * text_foot_loading in the same suffix order.
         */
        public static final int common_list_footer_end = 2131427407;
        public static final int common_list_footer_error = 2131427408;
        public static final int common_list_footer_loading = 2131427409;
        public static final int design_bottom_navigation_item = 2131427411;
        public static final int design_bottom_sheet_dialog = 2131427412;
        public static final int design_layout_snackbar = 2131427413;
        public static final int design_layout_snackbar_include = 2131427414;
        public static final int design_layout_tab_icon = 2131427415;
        public static final int design_layout_tab_text = 2131427416;
        public static final int design_menu_item_action_area = 2131427417;
        public static final int design_navigation_item = 2131427418;
        public static final int design_navigation_item_header = 2131427419;
        public static final int design_navigation_item_separator = 2131427420;
        public static final int design_navigation_item_subheader = 2131427421;
        public static final int design_navigation_menu = 2131427422;
        public static final int design_navigation_menu_item = 2131427423;
        public static final int design_text_input_password_icon = 2131427424;
        /**
         * The layout_ entries run from 2131427498 to 2131427524. layout_base_dialog comes before
         * layout_base_list, and layout_common_empty comes before layout_common_empty_img, by the
         * prefix rule.
         */
        public static final int layout_base_dialog = 2131427498;
        public static final int layout_base_list = 2131427499;
        public static final int layout_common_empty = 2131427515;
        public static final int layout_common_empty_img = 2131427516;
        public static final int layout_error_view = 2131427520;
        public static final int layout_footer = 2131427521;
        public static final int layout_net_error_view = 2131427524;
        public static final int notification_action = 2131427548;
        public static final int notification_action_tombstone = 2131427549;
        public static final int notification_media_action = 2131427550;
        public static final int notification_media_cancel_action = 2131427551;
        /**
         * notification_template_big_media comes before its _custom, _narrow and _narrow_custom
         * forms (2131427552 to 2131427555). notification_template_custom_big follows, since 'c'
         * sorts after 'b'.
         */
        public static final int notification_template_big_media = 2131427552;
        public static final int notification_template_big_media_custom = 2131427553;
        public static final int notification_template_big_media_narrow = 2131427554;
        public static final int notification_template_big_media_narrow_custom = 2131427555;
        public static final int notification_template_custom_big = 2131427556;
        public static final int notification_template_icon_group = 2131427557;
        public static final int notification_template_lines_media = 2131427558;
        public static final int notification_template_media = 2131427559;
        public static final int notification_template_media_custom = 2131427560;
        public static final int notification_template_part_chronometer = 2131427561;
        public static final int notification_template_part_time = 2131427562;
        public static final int select_dialog_item_material = 2131427585;
        public static final int select_dialog_multichoice_material = 2131427586;
        public static final int select_dialog_singlechoice_material = 2131427587;
        public static final int support_simple_spinner_dropdown_item = 2131427592;
        /**
         * tooltip ends the layout group at 2131427598.
         */
        public static final int tooltip = 2131427598;
    }


    /**
     * String identifiers from 2131623938 to 2131624116. Each field holds only an int, not the text
     * itself. Since these are compile-time constants, they can also be used as switch labels or in
     * annotations that need constant values.
     */
    public static final class Strings{
        public static final int abc_action_bar_home_description = 2131623938;
        public static final int abc_action_bar_up_description = 2131623939;
        public static final int abc_action_menu_overflow_description = 2131623940;
        public static final int abc_action_mode_done = 2131623941;
        public static final int abc_activity_chooser_view_see_all = 2131623942;
        public static final int abc_activitychooserview_choose_application = 2131623943;
        public static final int abc_capital_off = 2131623944;
        public static final int abc_capital_on = 2131623945;
        /**
         * The twelve abc_font_family_ entries go body_1, body_2, button, caption, display_1 to
         * display_4, headline, menu, subhead, title, at 2131623946 to 2131623957.
         */
        public static final int abc_font_family_body_1_material = 2131623946;
        public static final int abc_font_family_body_2_material = 2131623947;
        public static final int abc_font_family_button_material = 2131623948;
        public static final int abc_font_family_caption_material = 2131623949;
        public static final int abc_font_family_display_1_material = 2131623950;
        public static final int abc_font_family_display_2_material = 2131623951;
        public static final int abc_font_family_display_3_material = 2131623952;
        public static final int abc_font_family_display_4_material = 2131623953;
        public static final int abc_font_family_headline_material = 2131623954;
        public static final int abc_font_family_menu_material = 2131623955;
        public static final int abc_font_family_subhead_material = 2131623956;
        public static final int abc_font_family_title_material = 2131623957;
        /**
         * abc_search_hint (2131623958) comes before the abc_searchview_ names because underscore
         * sorts below 'v'. abc_searchview_description_ then runs clear, query, search, submit,
         * voice.
         */
        public static final int abc_search_hint = 2131623958;
        public static final int abc_searchview_description_clear = 2131623959;
        public static final int abc_searchview_description_query = 2131623960;
        public static final int abc_searchview_description_search = 2131623961;
        public static final int abc_searchview_description_submit = 2131623962;
        public static final int abc_searchview_description_voice = 2131623963;
        public static final int abc_shareactionprovider_share_with = 2131623964;
        public static final int abc_shareactionprovider_share_with_application = 2131623965;
        public static final int abc_toolbar_collapse_description = 2131623966;
        public static final int appbar_scrolling_view_behavior = 2131623982;
        public static final int bottom_sheet_behavior = 2131623985;
        public static final int character_counter_pattern = 2131624004;
        /**
         * data_parse_error, net_timeout and network_fail sit at 2131624021, 2131624069 and
         * 2131624070. net_timeout sorts before network_fail because underscore (95) is below 'w'
         * (119).
         */
        public static final int data_parse_error = 2131624021;
        public static final int net_timeout = 2131624069;
        public static final int network_fail = 2131624070;
        public static final int null_label = 2131624073;
        public static final int password_toggle_content_description = 2131624076;
        /**
         * path_password_eye (2131624077) comes before its two _mask_ forms, which come before
         * path_password_strike_through (2131624080), since "eye" sorts before "str".
         */
        public static final int path_password_eye = 2131624077;
        public static final int path_password_eye_mask_strike_through = 2131624078;
        public static final int path_password_eye_mask_visible = 2131624079;
        public static final int path_password_strike_through = 2131624080;
        public static final int search_menu_title = 2131624099;
        public static final int share_install_wechat_tips = 2131624109;
        public static final int status_bar_notification_info_overflow = 2131624110;
        /**
         * text_foot_end, text_foot_error and text_foot_loading end the string group at 2131624114
         * to 2131624116, the highest values in this class.
         */
        public static final int text_foot_end = 2131624114;
        public static final int text_foot_error = 2131624115;
        public static final int text_foot_loading = 2131624116;
    }

    /**
     * Attribute arrays of the custom views, read by index (declared in res/values/attrs_*.xml in
     * index order).
     */
    public static final class ActionItemStyleable {
        /**
         * These six fields are not compile-time constants, because an array can never be one.
         * Reading any of them initializes ActionItemStyleable, which copies the references from
         * com.calvivik.m.R.styleable and so also initializes that nested class. Unlike the int
         * groups, these values are not inlined into callers, so they follow that class without
         * recompiling readers.
         */
        public static final int[] ActionItemView = com.calvivik.m.R.styleable.ActionItemView;
        /**
         * Each field holds the same array object as its source field, not a copy. final fixes only
         * the reference: writing an element through DashView would change the array seen through
         * com.calvivik.m.R.styleable.DashView too.
         */
        public static final int[] DashView = com.calvivik.m.R.styleable.DashView;
        public static final int[] DropDownMenu = com.calvivik.m.R.styleable.DropDownMenu;
        public static final int[] HandButton = com.calvivik.m.R.styleable.HandButton;
        public static final int[] ProposalStateItemView = com.calvivik.m.R.styleable.ProposalStateItemView;
        /**
         * An index into SquareAvatarView, or any array above, must match its position in the
         * source array. A wrong index reads another attribute, and an index past the end throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] SquareAvatarView = com.calvivik.m.R.styleable.SquareAvatarView;
    }
}
