/*
 * Maps string resource names to fixed int ids as compile-time constants marked @StringRes, so lint
 * can tell them apart from drawable or other resource ids. Values rise in the same ascending name
 * order as the fields but jump between groups, for example from the abc_ run ending at 2131820583
 * up to define_emoji at 2131821631.
 */
package ui;

import androidx.annotation.StringRes;

/**
 * Final and made of static fields only; read values directly, for example
 * StringResIds.abc_search_hint.
 */
public final class StringResIds {
  /**
   * The 27 abc_ constants form one unbroken run, 2131820557 to 2131820583.
   */
  @StringRes
  public static final int abc_action_bar_home_description = 2131820557;

  @StringRes
  public static final int abc_action_bar_up_description = 2131820558;

  @StringRes
  public static final int abc_action_menu_overflow_description = 2131820559;

  @StringRes
  public static final int abc_action_mode_done = 2131820560;

  @StringRes
  public static final int abc_activity_chooser_view_see_all = 2131820561;

  @StringRes
  public static final int abc_activitychooserview_choose_application = 2131820562;

  @StringRes
  public static final int abc_capital_off = 2131820563;

  @StringRes
  public static final int abc_capital_on = 2131820564;

  @StringRes
  public static final int abc_menu_alt_shortcut_label = 2131820565;

  @StringRes
  public static final int abc_menu_ctrl_shortcut_label = 2131820566;

  @StringRes
  public static final int abc_menu_delete_shortcut_label = 2131820567;

  @StringRes
  public static final int abc_menu_enter_shortcut_label = 2131820568;

  @StringRes
  public static final int abc_menu_function_shortcut_label = 2131820569;

  @StringRes
  public static final int abc_menu_meta_shortcut_label = 2131820570;

  @StringRes
  public static final int abc_menu_shift_shortcut_label = 2131820571;

  @StringRes
  public static final int abc_menu_space_shortcut_label = 2131820572;

  @StringRes
  public static final int abc_menu_sym_shortcut_label = 2131820573;

  @StringRes
  public static final int abc_prepend_shortcut_label = 2131820574;

  @StringRes
  public static final int abc_search_hint = 2131820575;

  @StringRes
  public static final int abc_searchview_description_clear = 2131820576;

  @StringRes
  public static final int abc_searchview_description_query = 2131820577;

  @StringRes
  public static final int abc_searchview_description_search = 2131820578;

  @StringRes
  public static final int abc_searchview_description_submit = 2131820579;

  @StringRes
  public static final int abc_searchview_description_voice = 2131820580;

  @StringRes
  public static final int abc_shareactionprovider_share_with = 2131820581;

  @StringRes
  public static final int abc_shareactionprovider_share_with_application = 2131820582;

  @StringRes
  public static final int abc_toolbar_collapse_description = 2131820583;

  /**
   * define_emoji stands alone; the next field, emoji_backspace, is 68 higher.
   */
  @StringRes
  public static final int define_emoji = 2131821631;

  @StringRes
  public static final int emoji_backspace = 2131821699;

  /**
   * emoji_category_recent (2131821700) sorts before the emoji_google_ names because 'c' precedes
   * 'g', so it sits ahead of the eight category strings that follow at 2131821701 to 2131821708.
   */
  @StringRes
  public static final int emoji_category_recent = 2131821700;

  @StringRes
  public static final int emoji_google_category_activities = 2131821701;

  @StringRes
  public static final int emoji_google_category_animalsandnature = 2131821702;

  @StringRes
  public static final int emoji_google_category_flags = 2131821703;

  @StringRes
  public static final int emoji_google_category_foodanddrink = 2131821704;

  @StringRes
  public static final int emoji_google_category_objects = 2131821705;

  @StringRes
  public static final int emoji_google_category_smileysandpeople = 2131821706;

  @StringRes
  public static final int emoji_google_category_symbols = 2131821707;

  @StringRes
  public static final int emoji_google_category_travelandplaces = 2131821708;

  /**
   * Ten library_emoji_ constants take 2131821962 to 2131821971, and every one is a string id,
   * including library_emoji_isOpenSource and library_emoji_year, so each resolves to text through
   * a string lookup.
   */
  @StringRes
  public static final int library_emoji_author = 2131821962;

  @StringRes
  public static final int library_emoji_isOpenSource = 2131821963;

  @StringRes
  public static final int library_emoji_libraryDescription = 2131821964;

  @StringRes
  public static final int library_emoji_libraryName = 2131821965;

  @StringRes
  public static final int library_emoji_libraryVersion = 2131821966;

  @StringRes
  public static final int library_emoji_libraryWebsite = 2131821967;

  @StringRes
  public static final int library_emoji_licenseId = 2131821968;

  @StringRes
  public static final int library_emoji_owner = 2131821969;

  @StringRes
  public static final int library_emoji_repositoryLink = 2131821970;

  @StringRes
  public static final int library_emoji_year = 2131821971;

  /**
   * search_menu_title and status_bar_notification_info_overflow, at 2131822451 and 2131822516, are
   * the last two fields and are not adjacent in value.
   */
  @StringRes
  public static final int search_menu_title = 2131822451;

  @StringRes
  public static final int status_bar_notification_info_overflow = 2131822516;
}
