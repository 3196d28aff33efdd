/*
 * Holds integer resource ids as compile-time constants, looked up through findViewById as
 * LetterCountWatcher does. Because callers get the numbers copied in when they compile, a changed
 * value takes effect only after those callers are rebuilt. The values are not in name order, so
 * their order says nothing about where a view sits or which layout declares it.
 */
package com.taldenor;

/**
 * Each value has to equal the id the resource build assigns. A number matching no view in the
 * current layout makes findViewById return null rather than fail on its own.
 */
public final class IdResources {
    public static final int action_settings = 2131493564;
    public static final int bottom_title = 2131492923;
    public static final int bottom_title1 = 2131492924;
    public static final int btn_back = 2131493507;
    public static final int child_tucao = 2131492912;
    public static final int choose_back = 2131493368;
    public static final int choosedbt = 2131493375;
    public static final int closeWindow = 2131492908;
    public static final int closeWindowArea = 2131492907;
    public static final int commitInfoBtn = 2131492922;
    public static final int commitPanel = 2131492921;
    public static final int feedback_background = 2131492905;
    public static final int fileGridView = 2131493366;
    public static final int file_image = 2131493367;
    public static final int filenum = 2131493370;
    public static final int gallery01 = 2131493362;
    public static final int gallery_del = 2131493361;
    public static final int headerTitle = 2131493365;
    public static final int headview = 2131493357;
    public static final int image = 2131493080;
    public static final int image_view = 2131493372;
    public static final int imagecount = 2131493359;
    public static final int item_grida_image = 2131493117;
    public static final int item_image_grid_text = 2131493371;
    public static final int listViewalbum = 2131492938;
    public static final int ll_adviceType = 2131492911;
    public static final int ll_adviceType2 = 2131492913;
    public static final int name = 2131493369;
    public static final int noScrollgridview = 2131492919;
    public static final int phonenum = 2131492920;
    public static final int preview_picture_top_selected_panel = 2131493360;
    public static final int restrictInfo = 2131492918;
    public static final int rl_advice_feedon = 2131492915;
    public static final int rl_layout = 2131493364;
    public static final int rl_layout_background = 2131493363;
    public static final int rl_title = 2131492906;
    public static final int showallphoto_headtitle = 2131493377;
    public static final int showallphoto_headview = 2131493376;
    public static final int showallphoto_myGrid = 2131493379;
    public static final int showallphoto_ok_button = 2131493378;
    public static final int showallphoto_progressbar = 2131493380;
    public static final int textView1 = 2131492909;
    public static final int title = 2131492937;
    public static final int toggle = 2131493373;
    public static final int toggle_button = 2131493374;
    public static final int topleft_back_area = 2131493358;
    public static final int tv_adviceType = 2131492910;
    public static final int tv_advice_content = 2131492916;
    public static final int tv_advice_feedon = 2131492914;
    /**
     * LetterCountWatcher finds the counter text with this id on every edit. If the current layout
     * lacks it, findViewById returns null and the following setText call throws
     * NullPointerException.
     */
    public static final int tv_advice_letter_count = 2131492917;
    public static final int tv_common_return = 2131493508;
    public static final int webview_progressBar = 2131493561;
}
