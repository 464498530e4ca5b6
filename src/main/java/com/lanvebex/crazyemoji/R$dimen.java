package com.lanvebex.crazyemoji;

/**
 * Each field is an Android resource ID for a dimension, not the dimension itself. Pass it to
 * Resources.getDimension or getDimensionPixelSize to get the size. The IDs must match the resource
 * table packaged with the app. A value edited here alone points at a different or missing entry,
 * so lookup either returns another dimension or throws Resources.NotFoundException.
 */
public final class R$dimen {
  /**
   * These are compile-time constants, so Java copies the number into every class that reads it.
   * Classes compiled against older values keep the old numbers until they are rebuilt. Being
   * constants, they can also serve as switch case labels. Fields are listed alphabetically, and
   * that order has no tie to the numeric values.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f08002a;
  public static final int abc_action_bar_default_height_material = 0x7f080029;
  public static final int abc_action_bar_default_padding_end_material = 0x7f08002c;
  public static final int abc_action_bar_default_padding_start_material = 0x7f08002b;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f08002d;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f080032;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f080031;
  public static final int abc_action_bar_progress_bar_size = 0x7f080008;
  public static final int abc_action_bar_stacked_max_height = 0x7f080007;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f080006;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f08002f;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f08002e;
  public static final int abc_action_button_min_height_material = 0x7f080035;
  public static final int abc_action_button_min_width_material = 0x7f080034;
  public static final int abc_action_button_min_width_overflow_material = 0x7f080033;
  public static final int abc_alert_dialog_button_bar_height = 0x7f080020;
  public static final int abc_button_inset_horizontal_material = 0x7f080014;
  public static final int abc_button_inset_vertical_material = 0x7f080013;
  public static final int abc_button_padding_horizontal_material = 0x7f080016;
  public static final int abc_button_padding_vertical_material = 0x7f080015;
  public static final int abc_config_prefDialogWidth = 0x7f080005;
  public static final int abc_control_corner_material = 0x7f080019;
  public static final int abc_control_inset_material = 0x7f080017;
  public static final int abc_control_padding_material = 0x7f080018;
  public static final int abc_dialog_list_padding_vertical_material = 0x7f080021;
  public static final int abc_dialog_min_width_major = 0x7f080022;
  public static final int abc_dialog_min_width_minor = 0x7f080023;
  public static final int abc_dialog_padding_material = 0x7f08001e;
  public static final int abc_dialog_padding_top_material = 0x7f08001f;
  /**
   * This entry and disabled_alpha_material_dark further down are separate resources with different
   * IDs. Changing one does not affect the other. The same holds for the light variants.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f080047;
  public static final int abc_disabled_alpha_material_light = 0x7f080046;
  public static final int abc_dropdownitem_icon_width = 0x7f08000e;
  public static final int abc_dropdownitem_text_padding_left = 0x7f08000c;
  public static final int abc_dropdownitem_text_padding_right = 0x7f08000d;
  public static final int abc_edit_text_inset_bottom_material = 0x7f08001c;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f08001a;
  public static final int abc_edit_text_inset_top_material = 0x7f08001b;
  public static final int abc_floating_window_z = 0x7f080045;
  public static final int abc_list_item_padding_horizontal_material = 0x7f080030;
  public static final int abc_panel_menu_list_width = 0x7f080009;
  public static final int abc_search_view_preferred_width = 0x7f08000b;
  public static final int abc_search_view_text_min_width = 0x7f08000a;
  public static final int abc_switch_padding = 0x7f08001d;
  public static final int abc_text_size_body_1_material = 0x7f08003f;
  public static final int abc_text_size_body_2_material = 0x7f08003e;
  public static final int abc_text_size_button_material = 0x7f080041;
  public static final int abc_text_size_caption_material = 0x7f080040;
  public static final int abc_text_size_display_1_material = 0x7f080039;
  public static final int abc_text_size_display_2_material = 0x7f080038;
  public static final int abc_text_size_display_3_material = 0x7f080037;
  public static final int abc_text_size_display_4_material = 0x7f080036;
  public static final int abc_text_size_headline_material = 0x7f08003a;
  public static final int abc_text_size_large_material = 0x7f080042;
  public static final int abc_text_size_medium_material = 0x7f080043;
  public static final int abc_text_size_menu_material = 0x7f08003d;
  public static final int abc_text_size_small_material = 0x7f080044;
  public static final int abc_text_size_subhead_material = 0x7f08003c;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f080028;
  public static final int abc_text_size_title_material = 0x7f08003b;
  public static final int abc_text_size_title_material_toolbar = 0x7f080027;
  /**
   * No two fields here share a value, and that must stay so. A duplicate would make two names
   * resolve to the same dimension.
   */
  public static final int activity_horizontal_margin = 0x7f080048;
  public static final int activity_vertical_margin = 0x7f080049;
  public static final int app_icon_width = 0x7f08004c;
  public static final int app_item_width = 0x7f08004d;
  public static final int app_list_margin = 0x7f08004a;
  public static final int app_list_vertical_spacing = 0x7f08004b;
  /**
   * Reading an ID: 0x7f08004e splits into package 0x7f, type 0x08 and entry 0x004e, which is entry
   * 78 of this type. Every field here starts with 0x7f08, so all of them are entries of one type
   * in one package. The entry parts run from 0x0000 to 0x006b.
   */
  public static final int app_name = 0x7f08004e;
  public static final int com_nordetix_ad_sdk_mopub_banner_height = 0x7f08005f;
  public static final int com_nordetix_ad_sdk_native_banner_height = 0x7f080060;
  public static final int com_nordetix_ad_sdk_popup_close_height = 0x7f08005c;
  public static final int com_nordetix_ad_sdk_popup_close_width = 0x7f08005b;
  public static final int com_nordetix_ad_sdk_popup_margin_right = 0x7f08005a;
  public static final int com_nordetix_ad_sdk_popup_padding_left = 0x7f08005d;
  public static final int com_nordetix_ad_sdk_popup_padding_right = 0x7f08005e;
  public static final int com_nordetix_ad_sdk_popup_width = 0x7f080059;
  public static final int com_nordetix_sdk_android_app_list_divier_height = 0x7f080057;
  public static final int com_nordetix_sdk_app_desc = 0x7f080052;
  public static final int com_nordetix_sdk_app_detail_margin_title = 0x7f080056;
  public static final int com_nordetix_sdk_app_icon_height = 0x7f080050;
  public static final int com_nordetix_sdk_app_icon_width = 0x7f08004f;
  public static final int com_nordetix_sdk_app_item_desc_margin_name = 0x7f080058;
  public static final int com_nordetix_sdk_app_item_padding = 0x7f080054;
  public static final int com_nordetix_sdk_app_name = 0x7f080051;
  public static final int com_nordetix_sdk_app_text_margin_icon = 0x7f080055;
  public static final int com_nordetix_sdk_applist_padding = 0x7f080053;
  public static final int dialog_fixed_height_major = 0x7f080011;
  public static final int dialog_fixed_height_minor = 0x7f080012;
  public static final int dialog_fixed_width_major = 0x7f08000f;
  public static final int dialog_fixed_width_minor = 0x7f080010;
  public static final int disabled_alpha_material_dark = 0x7f080001;
  public static final int disabled_alpha_material_light = 0x7f080000;
  public static final int highlight_alpha_material_colored = 0x7f080004;
  public static final int highlight_alpha_material_dark = 0x7f080003;
  public static final int highlight_alpha_material_light = 0x7f080002;
  public static final int list_operation_padding_ver = 0x7f08006b;
  public static final int listitem_name_icon_height = 0x7f080067;
  public static final int listitem_name_icon_name_textsize = 0x7f08006a;
  public static final int listitem_name_icon_width = 0x7f080068;
  public static final int native_ad_padding = 0x7f080063;
  public static final int notification_large_icon_height = 0x7f080025;
  public static final int notification_large_icon_width = 0x7f080024;
  public static final int notification_subtext_size = 0x7f080026;
  public static final int operation_area_margin_top = 0x7f080061;
  public static final int paddinglistitem_filter_hor = 0x7f080069;
  public static final int setting_menu_marginBottom = 0x7f080066;
  public static final int setting_menu_marginTop = 0x7f080065;
  public static final int setting_menu_marginleft = 0x7f080064;
  public static final int slidingmenu_offset = 0x7f080062;
}
