/*
 * Maps drawable resource names to fixed int ids as compile-time constants, so other code can name
 * a drawable by field instead of writing a literal number. Every member is a public static final
 * int carrying @DrawableRes, and there are no methods, shared state or call order to respect.
 * Because each initializer is a constant expression, javac copies the number into every class that
 * reads the field, so a changed value only reaches readers that are recompiled. Fields appear in
 * ascending name order by plain character comparison, and their values rise in that same order
 * through the whole file.
 */
package ui;

import androidx.annotation.DrawableRes;

/**
 * Holds only static constants, so callers read values directly, for example
 * DrawableResIds.notification_bg, and final rules out a subclass adding or shadowing fields.
 */
public final class DrawableResIds {
  @DrawableRes
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230755;

  @DrawableRes
  public static final int abc_action_bar_item_background_material = 2131230756;

  @DrawableRes
  public static final int abc_btn_borderless_material = 2131230757;

  @DrawableRes
  public static final int abc_btn_check_material = 2131230758;

  @DrawableRes
  public static final int abc_btn_check_material_anim = 2131230759;

  /**
   * The _000 and _015 suffixes are compared as text like the rest of the name, so this field
   * (2131230760) and abc_btn_check_to_on_mtrl_015 (2131230761) are simply neighbours in name
   * order; nothing here ties the suffix digits to the id.
   */
  @DrawableRes
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230760;

  @DrawableRes
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230761;

  @DrawableRes
  public static final int abc_btn_colored_material = 2131230762;

  @DrawableRes
  public static final int abc_btn_default_mtrl_shape = 2131230763;

  @DrawableRes
  public static final int abc_btn_radio_material = 2131230764;

  @DrawableRes
  public static final int abc_btn_radio_material_anim = 2131230765;

  @DrawableRes
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230766;

  @DrawableRes
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230767;

  @DrawableRes
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230768;

  @DrawableRes
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230769;

  @DrawableRes
  public static final int abc_cab_background_internal_bg = 2131230770;

  @DrawableRes
  public static final int abc_cab_background_top_material = 2131230771;

  @DrawableRes
  public static final int abc_cab_background_top_mtrl_alpha = 2131230772;

  @DrawableRes
  public static final int abc_control_background_material = 2131230773;

  @DrawableRes
  public static final int abc_dialog_material_background = 2131230774;

  @DrawableRes
  public static final int abc_edit_text_material = 2131230775;

  @DrawableRes
  public static final int abc_ic_ab_back_material = 2131230776;

  @DrawableRes
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230777;

  @DrawableRes
  public static final int abc_ic_clear_material = 2131230778;

  @DrawableRes
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230779;

  @DrawableRes
  public static final int abc_ic_go_search_api_material = 2131230780;

  @DrawableRes
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230781;

  @DrawableRes
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230782;

  @DrawableRes
  public static final int abc_ic_menu_overflow_material = 2131230783;

  @DrawableRes
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230784;

  @DrawableRes
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230785;

  @DrawableRes
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230786;

  @DrawableRes
  public static final int abc_ic_search_api_material = 2131230787;

  @DrawableRes
  public static final int abc_ic_voice_search_api_material = 2131230788;

  @DrawableRes
  public static final int abc_item_background_holo_dark = 2131230789;

  @DrawableRes
  public static final int abc_item_background_holo_light = 2131230790;

  @DrawableRes
  public static final int abc_list_divider_material = 2131230791;

  @DrawableRes
  public static final int abc_list_divider_mtrl_alpha = 2131230792;

  @DrawableRes
  public static final int abc_list_focused_holo = 2131230793;

  @DrawableRes
  public static final int abc_list_longpressed_holo = 2131230794;

  @DrawableRes
  public static final int abc_list_pressed_holo_dark = 2131230795;

  @DrawableRes
  public static final int abc_list_pressed_holo_light = 2131230796;

  /**
   * The _dark and _light variants are separate constants one apart in value, and nothing in this
   * class picks between them; that choice rests with the code that reads the fields.
   */
  @DrawableRes
  public static final int abc_list_selector_background_transition_holo_dark = 2131230797;

  @DrawableRes
  public static final int abc_list_selector_background_transition_holo_light = 2131230798;

  @DrawableRes
  public static final int abc_list_selector_disabled_holo_dark = 2131230799;

  @DrawableRes
  public static final int abc_list_selector_disabled_holo_light = 2131230800;

  @DrawableRes
  public static final int abc_list_selector_holo_dark = 2131230801;

  @DrawableRes
  public static final int abc_list_selector_holo_light = 2131230802;

  @DrawableRes
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230803;

  @DrawableRes
  public static final int abc_popup_background_mtrl_mult = 2131230804;

  @DrawableRes
  public static final int abc_ratingbar_indicator_material = 2131230805;

  @DrawableRes
  public static final int abc_ratingbar_material = 2131230806;

  @DrawableRes
  public static final int abc_ratingbar_small_material = 2131230807;

  @DrawableRes
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230808;

  @DrawableRes
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230809;

  @DrawableRes
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230810;

  @DrawableRes
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230811;

  @DrawableRes
  public static final int abc_scrubber_track_mtrl_alpha = 2131230812;

  @DrawableRes
  public static final int abc_seekbar_thumb_material = 2131230813;

  @DrawableRes
  public static final int abc_seekbar_tick_mark_material = 2131230814;

  @DrawableRes
  public static final int abc_seekbar_track_material = 2131230815;

  @DrawableRes
  public static final int abc_spinner_mtrl_am_alpha = 2131230816;

  @DrawableRes
  public static final int abc_spinner_textfield_background_material = 2131230817;

  /**
   * The id jumps from 2131230817 on the previous field to 2131230820 here, so consecutive fields
   * are not always one apart and no id should be computed from a neighbour's value.
   */
  @DrawableRes
  public static final int abc_switch_thumb_material = 2131230820;

  @DrawableRes
  public static final int abc_switch_track_mtrl_alpha = 2131230821;

  @DrawableRes
  public static final int abc_tab_indicator_material = 2131230822;

  @DrawableRes
  public static final int abc_tab_indicator_mtrl_alpha = 2131230823;

  @DrawableRes
  public static final int abc_text_cursor_material = 2131230824;

  /**
   * Another jump, from 2131230824 above to 2131230828 here; the four abc_textfield constants after
   * this one run 2131230829 to 2131230832 without gaps.
   */
  @DrawableRes
  public static final int abc_textfield_activated_mtrl_alpha = 2131230828;

  @DrawableRes
  public static final int abc_textfield_default_mtrl_alpha = 2131230829;

  @DrawableRes
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230830;

  @DrawableRes
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230831;

  @DrawableRes
  public static final int abc_textfield_search_material = 2131230832;

  @DrawableRes
  public static final int abc_vector_test = 2131230833;

  /**
   * The btn_ group starts at 2131230941, well above the last abc_ value of 2131230833.
   */
  @DrawableRes
  public static final int btn_checkbox_checked_mtrl = 2131230941;

  @DrawableRes
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230942;

  @DrawableRes
  public static final int btn_checkbox_unchecked_mtrl = 2131230943;

  @DrawableRes
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230944;

  /**
   * 2131230945 is skipped between the checkbox and radio groups, so the four radio ids run
   * 2131230946 to 2131230949.
   */
  @DrawableRes
  public static final int btn_radio_off_mtrl = 2131230946;

  @DrawableRes
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230947;

  @DrawableRes
  public static final int btn_radio_on_mtrl = 2131230948;

  @DrawableRes
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230949;

  /**
   * This field and the field with the same name in StringResIds hold different numbers (2131231036
   * against 2131821699), so the class named in the reference, not the field name alone, decides
   * which resource is meant.
   */
  @DrawableRes
  public static final int emoji_backspace = 2131231036;

  /**
   * Eight category drawables, activities through travelandplaces, occupy 2131231037 to 2131231044
   * in name order, and StringResIds has string constants with the same eight names.
   */
  @DrawableRes
  public static final int emoji_google_category_activities = 2131231037;

  @DrawableRes
  public static final int emoji_google_category_animalsandnature = 2131231038;

  @DrawableRes
  public static final int emoji_google_category_flags = 2131231039;

  @DrawableRes
  public static final int emoji_google_category_foodanddrink = 2131231040;

  @DrawableRes
  public static final int emoji_google_category_objects = 2131231041;

  @DrawableRes
  public static final int emoji_google_category_smileysandpeople = 2131231042;

  @DrawableRes
  public static final int emoji_google_category_symbols = 2131231043;

  @DrawableRes
  public static final int emoji_google_category_travelandplaces = 2131231044;

  /**
   * Fifty-six sheet constants, suffixes 0 through 55, take the unbroken range 2131231045 to
   * 2131231100, but they are ordered by name as text rather than by suffix number.
   */
  @DrawableRes
  public static final int emoji_google_sheet_0 = 2131231045;

  @DrawableRes
  public static final int emoji_google_sheet_1 = 2131231046;

  /**
   * Worked example of that text order: sheet_0 is 2131231045, sheet_1 is 2131231046 and sheet_10
   * is 2131231047, so sheet_0 plus 2 lands on sheet_10, not sheet_2 (2131231057); pick a sheet
   * constant by name, never by adding an index to sheet_0.
   */
  @DrawableRes
  public static final int emoji_google_sheet_10 = 2131231047;

  @DrawableRes
  public static final int emoji_google_sheet_11 = 2131231048;

  @DrawableRes
  public static final int emoji_google_sheet_12 = 2131231049;

  @DrawableRes
  public static final int emoji_google_sheet_13 = 2131231050;

  @DrawableRes
  public static final int emoji_google_sheet_14 = 2131231051;

  @DrawableRes
  public static final int emoji_google_sheet_15 = 2131231052;

  @DrawableRes
  public static final int emoji_google_sheet_16 = 2131231053;

  @DrawableRes
  public static final int emoji_google_sheet_17 = 2131231054;

  @DrawableRes
  public static final int emoji_google_sheet_18 = 2131231055;

  @DrawableRes
  public static final int emoji_google_sheet_19 = 2131231056;

  /**
   * sheet_2 follows sheet_19 because the comparison stops at the first differing character, '1'
   * against '2'; its id 2131231057 is twelve above sheet_0, after sheets 0, 1 and 10 through 19.
   */
  @DrawableRes
  public static final int emoji_google_sheet_2 = 2131231057;

  @DrawableRes
  public static final int emoji_google_sheet_20 = 2131231058;

  @DrawableRes
  public static final int emoji_google_sheet_21 = 2131231059;

  @DrawableRes
  public static final int emoji_google_sheet_22 = 2131231060;

  @DrawableRes
  public static final int emoji_google_sheet_23 = 2131231061;

  @DrawableRes
  public static final int emoji_google_sheet_24 = 2131231062;

  @DrawableRes
  public static final int emoji_google_sheet_25 = 2131231063;

  @DrawableRes
  public static final int emoji_google_sheet_26 = 2131231064;

  @DrawableRes
  public static final int emoji_google_sheet_27 = 2131231065;

  @DrawableRes
  public static final int emoji_google_sheet_28 = 2131231066;

  @DrawableRes
  public static final int emoji_google_sheet_29 = 2131231067;

  @DrawableRes
  public static final int emoji_google_sheet_3 = 2131231068;

  @DrawableRes
  public static final int emoji_google_sheet_30 = 2131231069;

  @DrawableRes
  public static final int emoji_google_sheet_31 = 2131231070;

  @DrawableRes
  public static final int emoji_google_sheet_32 = 2131231071;

  @DrawableRes
  public static final int emoji_google_sheet_33 = 2131231072;

  @DrawableRes
  public static final int emoji_google_sheet_34 = 2131231073;

  @DrawableRes
  public static final int emoji_google_sheet_35 = 2131231074;

  @DrawableRes
  public static final int emoji_google_sheet_36 = 2131231075;

  @DrawableRes
  public static final int emoji_google_sheet_37 = 2131231076;

  @DrawableRes
  public static final int emoji_google_sheet_38 = 2131231077;

  @DrawableRes
  public static final int emoji_google_sheet_39 = 2131231078;

  @DrawableRes
  public static final int emoji_google_sheet_4 = 2131231079;

  @DrawableRes
  public static final int emoji_google_sheet_40 = 2131231080;

  @DrawableRes
  public static final int emoji_google_sheet_41 = 2131231081;

  @DrawableRes
  public static final int emoji_google_sheet_42 = 2131231082;

  @DrawableRes
  public static final int emoji_google_sheet_43 = 2131231083;

  @DrawableRes
  public static final int emoji_google_sheet_44 = 2131231084;

  @DrawableRes
  public static final int emoji_google_sheet_45 = 2131231085;

  @DrawableRes
  public static final int emoji_google_sheet_46 = 2131231086;

  @DrawableRes
  public static final int emoji_google_sheet_47 = 2131231087;

  @DrawableRes
  public static final int emoji_google_sheet_48 = 2131231088;

  @DrawableRes
  public static final int emoji_google_sheet_49 = 2131231089;

  @DrawableRes
  public static final int emoji_google_sheet_5 = 2131231090;

  @DrawableRes
  public static final int emoji_google_sheet_50 = 2131231091;

  @DrawableRes
  public static final int emoji_google_sheet_51 = 2131231092;

  @DrawableRes
  public static final int emoji_google_sheet_52 = 2131231093;

  @DrawableRes
  public static final int emoji_google_sheet_53 = 2131231094;

  @DrawableRes
  public static final int emoji_google_sheet_54 = 2131231095;

  @DrawableRes
  public static final int emoji_google_sheet_55 = 2131231096;

  @DrawableRes
  public static final int emoji_google_sheet_6 = 2131231097;

  @DrawableRes
  public static final int emoji_google_sheet_7 = 2131231098;

  @DrawableRes
  public static final int emoji_google_sheet_8 = 2131231099;

  /**
   * sheet_9 is the last sheet in name order and holds the highest sheet id, 2131231100, while
   * sheet_55, the highest suffix, sits at 2131231096.
   */
  @DrawableRes
  public static final int emoji_google_sheet_9 = 2131231100;

  /**
   * StringResIds has no field named emoji_recent; the nearest string constant there is
   * emoji_category_recent, so building one class's name from the other's will not match.
   */
  @DrawableRes
  public static final int emoji_recent = 2131231101;

  /**
   * Twelve constants from this one through notify_panel_notification_icon_bg take 2131232271 to
   * 2131232282 without gaps.
   */
  @DrawableRes
  public static final int notification_action_background = 2131232271;

  @DrawableRes
  public static final int notification_bg = 2131232272;

  @DrawableRes
  public static final int notification_bg_low = 2131232273;

  @DrawableRes
  public static final int notification_bg_low_normal = 2131232274;

  @DrawableRes
  public static final int notification_bg_low_pressed = 2131232275;

  @DrawableRes
  public static final int notification_bg_normal = 2131232276;

  @DrawableRes
  public static final int notification_bg_normal_pressed = 2131232277;

  @DrawableRes
  public static final int notification_icon_background = 2131232278;

  @DrawableRes
  public static final int notification_template_icon_bg = 2131232279;

  @DrawableRes
  public static final int notification_template_icon_low_bg = 2131232280;

  @DrawableRes
  public static final int notification_tile_bg = 2131232281;

  @DrawableRes
  public static final int notify_panel_notification_icon_bg = 2131232282;

  /**
   * The two tooltip frames close the file with the highest ids in it, 2131232392 and 2131232393.
   */
  @DrawableRes
  public static final int tooltip_frame_dark = 2131232392;

  @DrawableRes
  public static final int tooltip_frame_light = 2131232393;
}
