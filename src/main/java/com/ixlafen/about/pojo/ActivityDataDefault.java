/*
 * Fallback IActivityData used when no implementation arrives in the intent. It reports app type 1,
 * no logo or QR drawable (NULL_ID), an unchecked float switch and no listeners. Because its
 * listeners are null, the contact screen hides its float row and the about screen's notice gets no
 * click handler.
 */
package com.ixlafen.about.pojo;

import android.view.View;
import android.widget.CompoundButton;

public class ActivityDataDefault implements IActivityData {

    public ActivityDataDefault() {
    }

    @Override
    public int getAppType() {
        return 1;
    }

    @Override
    public int getLogoDrawableId() {
        return NULL_ID;
    }

    @Override
    public View.OnClickListener getCheckUpdateListener() {
        return null;
    }

    @Override
    public View.OnClickListener getShareListener() {
        return null;
    }

    @Override
    public View.OnClickListener getIntroduceNewFunctionListener() {
        return null;
    }

    @Override
    public int getQrCodeDrawableId() {
        return NULL_ID;
    }

    @Override
    public boolean isImFloatChecked() {
        return false;
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getImFloatListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoticeListener() {
        return null;
    }

}
