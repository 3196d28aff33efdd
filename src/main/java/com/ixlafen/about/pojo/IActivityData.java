/*
 * Contract a host app implements to customise the about screens. An instance travels to them as a
 * Serializable intent extra under INTENT_KEY, so implementations must be serializable. The other
 * keys name optional extras. NULL_ID marks a drawable the implementation does not supply, and the
 * about screen then uses its bundled logo.
 */
package com.ixlafen.about.pojo;

import android.view.View;
import android.widget.CompoundButton;

import java.io.Serializable;

public interface IActivityData extends Serializable {

    public static final String INTENT_KEY = "data";
    public static final String THEME_KEY = "theme";

    public static final int NULL_ID = -1;

    public static final String MORE_ICBC_APP_URL_KEY = "more_icbc_app_url";
    public static final String ROBOT_URL_KEY = "robot_url";
    public static final String CHECK_UPDATE_SHOW_NEW_ICON = "check_update_show_new_icon";

    /**
     * 应用配型，需与 app 配置中 app 元素的 type 属性对应
     *
     * @return 应用配型
     */
    int getAppType();

    int getLogoDrawableId();

    boolean isImFloatChecked();

    CompoundButton.OnCheckedChangeListener getImFloatListener();

    View.OnClickListener getIntroduceNewFunctionListener();

    View.OnClickListener getCheckUpdateListener();

    View.OnClickListener getShareListener();

    int getQrCodeDrawableId();

    View.OnClickListener getNoticeListener();
}
