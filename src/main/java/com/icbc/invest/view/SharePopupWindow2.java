/*
 * Builds and immediately shows a full-width share popup at the bottom of the anchor view's window.
 * The constructor inflates the layout and starts a fade on the panel and a slide-in on its
 * content. It then sets the window's size, background and touch behavior, shows it, and wires four
 * share buttons plus two dismiss paths. Each listener receives this popup and reaches the activity
 * through its activity field.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.icbc.invest.R;

public class SharePopupWindow2 extends PopupWindow {

    final AboutActivityOld activity;

    public SharePopupWindow2(final AboutActivityOld activity, Context context, View view) {

        this.activity = activity;

        View contentView = View.inflate(context, R.layout.share_poppanle_layout, null);

        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        contentView.startAnimation(alphaAnimation);

        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.share_poppanel_content);
        Animation bottomAniamtion = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2);
        content.startAnimation(bottomAniamtion);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A semi-transparent dark background drawable behind the panel.
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));

        // Making the window focusable lets the back key dismiss it, and outside-touchable lets a
        // touch outside the window dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);

        // The popup is shown from inside the constructor, anchored to the bottom with no offset,
        // so creating it is enough to display it.
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        this.update();

        // The first two buttons share through shareHelper with channels 0 and 1, the third calls
        // activity.shareApp, and the fourth copies a link to the clipboard.
        contentView.findViewById(R.id.share_towx_btn).setOnClickListener(new ShareWechatClickListener(this, activity));
        contentView.findViewById(R.id.share_tocircle_btn).setOnClickListener(new ShareCircleClickListener(this, activity));
        contentView.findViewById(R.id.share_tosina_btn).setOnClickListener(new ShareSinaClickListener(this, activity));
        contentView.findViewById(R.id.share_tolink_btn).setOnClickListener(new CopyLinkClickListener(this, activity));

        //   ------------  点击屏幕时的隐藏窗口       ------------
        contentView.findViewById(R.id.share_poppanle_cancel).setOnClickListener(new SharePopupCancelListener(this, activity));
        // Clicking the panel background also dismisses the popup.
        contentView.setOnClickListener(new SharePopupDismissListener(this, activity));
    }
}
