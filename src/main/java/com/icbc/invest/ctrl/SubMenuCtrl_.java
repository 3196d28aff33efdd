/*
 * Horizontal tab bar whose labels are the Globe.SubMenuName entry picked by type. setRect or
 * setType splits the width evenly into menuWidth per item, and setRect also builds the background
 * drawable that onDraw needs. onDraw paints that background, a centred bitmap, a clipped highlight
 * for the current index, then the labels. A press inside the rect turns its x into an item index.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;

public class SubMenuCtrl_ extends Control{
	int type;
	int index;
	String name[];
	private Drawable bg;
	private Paint paint;

	private int menuWidth;
	
	public SubMenuCtrl_(Context context,int type) {
		super(context);
		this.type = type;
		// menuWidth stays 0 until setRect or setType runs.
		name = Globe.SubMenuName.elementAt(type);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(Globe.stockPondFontSmall);
		paint.setColor(Color.WHITE);
	}

	
	public void doSelect(boolean isChange)
	{
		switch (type) {
		case 0:
			break;
		case 1:
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(visible){
			canvas.save();
			BaseFuction.setClip(x, y, width, height, canvas);
			int y1,x1,y2,ww;
			bg.draw(canvas);
			
			// Subtraction binds tighter than >>, so this centres the bitmap: x + (width -
			// bitmapWidth) / 2.
			x1 = x + (width - Globe.zjlx_Bg.getWidth()>>1);
			y1 = y + (height- Globe.zjlx_Bg.getHeight()>>1);
			
			BaseFuction.drawBitmap(Globe.zjlx_Bg, x1, y1, canvas);
			y2 =y + (height-Globe.stockPondFontSmall>>1);
			// Step between label cells, e.g. menuWidth 120 and x1 30 give ww 100.
			ww = menuWidth - 2*x1/3;
			for (int i = 0; i < name.length; i++) {
				int itemX = x1 + ww * i;
				if(i==index){
					// The highlight bitmap is clipped to the selected item's cell; the restore
					// pops the save made just for it, so the later items keep the outer clip.
					canvas.save();
					BaseFuction.setClip(itemX, y, ww, height, canvas);
					BaseFuction.drawBitmap(Globe.zjlxBg_Down, x1, y1, canvas);
					canvas.restore();
				}
				BaseFuction.drawStringWithP(name[i], itemX+ww/2, y2, Align.CENTER, canvas, paint);
			}


			

			canvas.restore();
		}
	}

	@Override
	public void onLongPress(int x, int y) {
		// A long press selects like a normal press.
		onPointerPressed(x, y);
	}

	@Override
	public void onPointerPressed(int x, int y) {
		if (rect.contains(x, y)) {
			int newIndex= getIndex(x, y);
			// Compared before index is overwritten so doSelect learns whether the choice changed.
			boolean isChange = newIndex!=index;
			index = newIndex;
			doSelect(isChange);
		}
	}

	@Override
	public void onPointerReleased(int x, int y) {
		
	}

	//获取子菜单选中的索引
	public int getIndex(int x,int y){
		// Requires menuWidth from setRect or setType. Example: width 300 with three names gives
		// menuWidth 100, so a press 250 px right of x selects item 2.
		return (x - this.x) / menuWidth;
	}
	public void setType(int type) {
		this.type = type;
		name = Globe.SubMenuName.elementAt(type);
		menuWidth = width/name.length;
	}

	@Override
	public void cleanUp() {
	}

	public int getType() {
		return type;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setRect(Rectangle paramRectangle) {
		super.setRect(paramRectangle);
		menuWidth = width/name.length;
		// A new background is loaded on each setRect and bounded to the new rect.
		bg =  BaseFuction.createDrawable(application.getResources(), R.drawable.img_zfcj);
		bg.setBounds(x, y, x+width, y+height);
		
	}
	
}
