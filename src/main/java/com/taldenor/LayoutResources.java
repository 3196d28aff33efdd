/*
 * Holds integer ids of layout resources as compile-time constants that are copied into callers
 * when compiled. Several names come as a plain and a _black pair, such as plugin_camera_image_file
 * and plugin_camera_image_file_black. Each member of a pair is a separate id and has to be chosen
 * on its own.
 */
package com.taldenor;

public final class LayoutResources {
    /**
     * No plain partner for this name appears here; the feedon layout instead has a plain and a
     * _mobile id.
     */
    public static final int activity_advice_feedback_black = 2130903041;
    public static final int activity_advice_feedon = 2130903042;
    public static final int activity_advice_feedon_mobile = 2130903043;
    public static final int activity_news_image_bucket = 2130903046;
    public static final int item_published_grida = 2130903082;
    public static final int plugin_camera_album = 2130903148;
    public static final int plugin_camera_gallery = 2130903149;
    public static final int plugin_camera_image_file = 2130903150;
    public static final int plugin_camera_image_file_black = 2130903151;
    public static final int plugin_camera_select_folder = 2130903152;
    public static final int plugin_camera_select_folder_black = 2130903153;
    public static final int plugin_camera_select_imageview = 2130903154;
    public static final int plugin_camera_show_all_photo = 2130903155;
    public static final int plugin_camera_show_all_photo_black = 2130903156;
    public static final int topleft_back_layout = 2130903203;
    public static final int topleft_back_layout_black = 2130903204;
    public static final int waiting_advice = 2130903220;
}
