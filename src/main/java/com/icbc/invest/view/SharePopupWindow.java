/*
 * Builds and immediately shows a full-screen share panel at the bottom of the parent with a
 * translucent dim background. It also gives the screen a new share helper and stores the stock to
 * share in screen.stockVo. Each button gets a listener that fills, copies or opens sharing through
 * the screen and then dismisses the panel.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.vo.StockVo;

public class SharePopupWindow extends PopupWindow {
	final MinuteScreen screen;

	public SharePopupWindow(MinuteScreen screen, Context mContext, View parent) {
		super();
		this.screen = screen;
		View view = View.inflate(mContext, R.layout.share_poppanle_layout, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.share_poppanel_content);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// A non-null background together with focus and outside touch lets taps outside the
		// content dismiss the window.
		setBackgroundDrawable(new ColorDrawable(0x60000000));
		setFocusable(true);
		setOutsideTouchable(true); // 设置点击其他区域，消失
		setContentView(view);
		// Showing happens in the constructor, so constructing the object displays it.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		
		// A new helper replaces any earlier one each time the panel is built, so the listeners
		// fill a fresh helper.
		screen.shareHelper = new ShareHelper(WindowsManager.getInstance());
		// With no saved groups, the current stock is built from the screen's own fields. With one
		// group, that group is used. Otherwise the group at selectedStockIndex is used.
		if (AppState.stockList.size() == 0) {
			screen.stockVo = new StockVo(screen.stockName, screen.stockCode, screen.menuType, screen.loanable, screen.marketSign, screen.proKind);
		} else if (AppState.stockList.size() == 1) {
			screen.stockVo = AppState.stockList.get(0);
		} else {
			screen.stockVo = AppState.stockList.get(AppState.selectedStockIndex);
		}

		//微信好友
		view.findViewById(R.id.share_towx_btn).setOnClickListener(new WeixinShareClickListener(this,  screen));
		//朋友圈
		view.findViewById(R.id.share_tocircle_btn).setOnClickListener(new CircleShareClickListener(this,  screen));
		//新浪微博
		view.findViewById(R.id.share_tosina_btn).setOnClickListener(new SinaShareClickListener(this,  screen));
		//复制链接
		view.findViewById(R.id.share_tolink_btn).setOnClickListener(new LinkCopyClickListener(this,  screen));
		//取消
		view.findViewById(R.id.share_poppanle_cancel).setOnClickListener(new CancelClickListener(this,  screen));
		
		// 点击背景关闭
		view.setOnClickListener(new DismissClickListener(this,  screen));
	}

}
