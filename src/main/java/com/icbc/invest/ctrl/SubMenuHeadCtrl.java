/*
 * Header bar that labels each main-menu column with the Globe.SubMenuName2 text chosen by its
 * MainMenuType code. setPosition supplies the text offset and column width, and setMainIndex with
 * setMainFocus choose which column gets the pressed-state bitmap. onDraw paints only after
 * setVisible(true), then draws the background, labels and separators.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;

public class SubMenuHeadCtrl extends Control{
	private int[] MainMenuType;
	private int offy;
	private int menu_Width;//每个子项的宽度
	private int mainMenuIndex;//主栏目的索引
	private boolean isVisible;
	private Paint paint;

	public SubMenuHeadCtrl(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(Globe.stockPondFontSmall);
	}

	@Override
	public void cleanUp() {
	}

	public void drawMainMenu(Canvas canvas) {
		int y1,x1,y2;
		BaseFuction.drawBitmap(Globe.img_menuBg, x, y, canvas);
		// The background is always drawn, but labels and separators are skipped when there are no
		// types or the index is out of range.
		if (MainMenuType == null||mainMenuIndex<0||mainMenuIndex>=MainMenuType.length) return;
		int len = MainMenuType.length;
		for (int i = 0; i < len; i++) {
			if(isFocus&&i==mainMenuIndex)//选中效果
			{
				// The highlight is drawn only while focused, at the selected column's left edge.
				x1 = mainMenuIndex*menu_Width;
				x1 += x;
				y1 = y;
				BaseFuction.drawBitmap(Globe.img_menuBg_down, x1, y1, canvas);
			}
			paint.setColor(Color.WHITE);
			BaseFuction.drawStringWithP(
					Globe.SubMenuName2.elementAt(MainMenuType[i]),
					x + menu_Width/2 + menu_Width*i, y + offy, Paint.Align.CENTER,
					canvas, paint);

		}
		BaseFuction.mPaint4.setColor(Color.GRAY);
		y2 = y+Globe.img_menuBg.getHeight()-2;
		
		// Separators are drawn only for two or three columns, at fractions of (width - x): with x
		// 0, width 300 and three columns, lines fall at 100, 200 and 300.
		if(MainMenuType.length==2)
		{	
			BaseFuction.drawLine(x+((width-x)>>1), y+2, x+((width-x)>>1),y2, canvas);
			BaseFuction.drawLine(x+width, y+2, x+width,y2, canvas);
		}
		if(MainMenuType.length==3)
		{	
			BaseFuction.drawLine(x+(width-x)/3, y+2, x+(width-x)/3,y2, canvas);
			BaseFuction.drawLine(x+(width-x)*2/3, y+2, x+(width-x)*2/3,y2, canvas);
			BaseFuction.drawLine(x+width, y+2, x+width,y2, canvas);
		}
	}

	
	public int getMainIndex() {
		return mainMenuIndex;
	}
	

	public int[] getMainMenuType() {
		return MainMenuType;
	}

	
	public boolean isVisible() {
		return isVisible;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(isVisible)
		{
			// Bold text is set again on every draw, before the labels are painted.
			paint.setFakeBoldText(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			drawMainMenu(canvas);
		}
		
	}


	/**设置main焦点*/
	public void setMainFocus(boolean isFocus){
		// Stores into the isFocus field inherited from Control, which drawMainMenu checks.
		this.isFocus = isFocus;
	}
	/**设置主菜单列表的索引*/
	public void setMainIndex(int index){
		this.mainMenuIndex = index;
	}
	public void setMainMenuType(int[] mainMenuType) {
		this.MainMenuType = mainMenuType;
		
	}

	/**设置文字的纵向偏移量和每个菜单项的宽度*/
	public void setPosition(int off_y,int menu_Width) {
		offy = off_y;
		this.menu_Width = menu_Width;
		
	}
	@Override
	public void setRect(Rectangle paramRectangle) {
		super.setRect(paramRectangle);
	}


	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	
}
