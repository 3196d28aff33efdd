/*
 * Bottom share panel that appears as soon as it is constructed. The constructor inflates the panel
 * layout, starts a fade on the whole content and a push-in on the inner panel, then sizes the
 * window and shows it at the bottom of the given view's window. Last, it wires each button to a
 * listener that receives this popup and the shared ActivityData.
 */
package com.icbc.invest.view.about;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.icbc.invest.R;

public class SharePopupWindow extends PopupWindow {

	/**
	 * The share listeners read this through the popup to reach ActivityData.shareHelper.
	 */
	final ActivityData activityData;

	@SuppressWarnings("deprecation")
	public SharePopupWindow(final ActivityData activityData, Context mContext,
			View v) {
		this.activityData = activityData;

		View contentView = View.inflate(mContext,
				R.layout.share_poppanle_layout, null);
		Animation mShowAnimaTion = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins);
		contentView.startAnimation(mShowAnimaTion);
		LinearLayout share_poppanle_l = (LinearLayout) contentView
				.findViewById(R.id.share_poppanel_content);
		Animation mPushAnimaTion = AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2);
		share_poppanle_l.startAnimation(mPushAnimaTion);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 0x60000000 is black at alpha 0x60, a translucent backdrop behind the panel.
		setBackgroundDrawable(new ColorDrawable(0x60000000));
		setFocusable(true);
		// Focusable plus outside-touchable lets taps outside the popup, and the back key, dismiss
		// it.
		setOutsideTouchable(true);
		setContentView(contentView);
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
		update();

		View share_towx_btn = contentView
				.findViewById(R.id.share_towx_btn);
		share_towx_btn.setOnClickListener(new ShareWeixinListener(this, activityData));

		View share_tocircle_btn = contentView
				.findViewById(R.id.share_tocircle_btn);
		share_tocircle_btn.setOnClickListener(new ShareCircleListener(this, activityData));

		View share_tosina_btn = contentView
				.findViewById(R.id.share_tosina_btn);
		share_tosina_btn.setOnClickListener(new ShareSinaListener(this, activityData));

		View share_tolink_btn = contentView
				.findViewById(R.id.share_tolink_btn);
		share_tolink_btn.setOnClickListener(new ShareLinkListener(this,activityData,mContext));
		View share_poppanle_cancel = contentView
				.findViewById(R.id.share_poppanle_cancel);
		share_poppanle_cancel.setOnClickListener(new SharePopupCancelListener(this, activityData));

		// Taps on the content view outside the buttons close the popup.
		contentView.setOnClickListener(new SharePopupDismissListener(this, activityData));
	}

}
