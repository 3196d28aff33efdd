/*
 * Holds integer identifiers for drawable resources, one static final field per drawable. Each
 * field is a compile-time constant, so code that reads one has the number copied into it when
 * compiled. A changed number here takes effect only after callers are rebuilt.
 */
package com.taldenor;

/**
 * Each value has to equal the identifier the resource build gives that drawable. A value that
 * names no resource makes a lookup through Resources throw Resources.NotFoundException.
 */
public final class DrawableResources {
    public static final int bg_transparent = 2130837534;
    public static final int black_back_gll = 2130837544;
    public static final int black_i_icon = 2130837545;
    public static final int bt_nobgd = 2130837548;
    public static final int chevron_default = 2130837577;
    public static final int deletes_mystorage = 2130837611;
    public static final int ebdpabt_navbar_btn_arrow = 2130837631;
    public static final int ebdpabt_navbar_btn_arrow_press = 2130837632;
    public static final int ebdpabt_selector_navbar_btn_arrow = 2130837636;
    public static final int ic_launcher = 2130837703;
    public static final int icon_addpic_focused = 2130837709;
    public static final int icon_addpic_unfocused = 2130837710;
    public static final int icon_data_select = 2130837712;
    public static final int news_bgd_relatly_line = 2130837791;
    public static final int news_icon_addpic_unfocused = 2130837793;
    public static final int plugin_camera_albumbackground = 2130837812;
    public static final int plugin_camera_choose_back = 2130837813;
    public static final int plugin_camera_choosed = 2130837814;
    public static final int plugin_camera_del_unfocused = 2130837815;
    public static final int plugin_camera_filenum = 2130837816;
    public static final int plugin_camera_no_pictures = 2130837817;
    public static final int plugin_camera_pic_choose_selector = 2130837818;
    public static final int smiley_gif_01 = 2130837891;
    public static final int smiley_gif_02 = 2130837892;
    public static final int text_while = 2130837916;
    public static final int textview_border_forblack = 2130837917;
    public static final int title_btn_back_feedback = 2130837918;
    public static final int waiting_progress = 2130837939;
    public static final int webview_back_normal = 2130837942;
    public static final int webview_load_logo = 2130837943;
    public static final int white_i_icon = 2130837948;
}
