package com.icbc.invest.ctrl;

import android.content.res.Configuration;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

public class KlineCtrl extends Control  {
	
	private KlineChartFragment mFragment;
	
	public Rectangle rectCursor ;
	
	public  Rectangle recJia ;
	public  Rectangle recJian ;
	
	private Rectangle recKLine;
	private Rectangle recVol;
	private int data[][];
	private int h5;
	
	private int h2;
	private int h1;
	
	private int w0;
	private int x0;
	private int y0;
	
	private int y1;
	private int y2;
	private int y5;
	
	
	private int mode = 5;
	
	private int upColor = 0xFFD9542A;
	private int downColor = 0xFF74BD4F;
	private int coordinateColor = 0xFFD9542A;
	private int textColor = 0xFF323232;
	
	int mOrientation;
	
	private long totalVol;
	
	@Override
	public void setRect(Rectangle rec) {
		super.setRect(rec);
		// The left strip is wide enough for four number glyphs plus a 3 pixel gap; charts draw to
		// its right.
		x0 = Drawer.NUMBER_WIDTH * 4 + 3;
		w0 = width - x0;
		y0 = getResources().getDimensionPixelSize( R.dimen.space_medium);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			y1 = y0+1+Drawer.NUMBER_HEIGHT*2;
			// Portrait keeps three text rows out of the remaining height; the main chart gets half
			// of what is left, and the volume and indicator panes a quarter each.
			h1 = (height - y - y1-Drawer.NUMBER_HEIGHT*3)/2;
			y2 = y1+h1+1;
			h2 =(height - y - y1-Drawer.NUMBER_HEIGHT*3)/4;
			recKLine = new Rectangle(x+x0, y+y1,
					w0 + 1, y2 - y1);
			
			// The cursor area spans the axis labels plus both the main chart and the volume pane,
			// so it starts at x rather than x + x0.
			rectCursor = new Rectangle(x,y+y1,x0+w0+1,y2+h2-y1);

			recVol = new Rectangle(x+x0, y+y2, w0 + 1,
					h2);
			// The plus and minus buttons sit 8 scaled pixels below the top of the volume pane,
			// right-aligned with a 12 pixel margin and 4 pixels between them.
			int buttonY = y + y2
					+ (int) (8 * Globe.scal);
			int buttonXJian = width - mFragment.img_jian.getWidth() - (int) (12 * Globe.scal);
			int buttonXJia = buttonXJian- mFragment.img_jia.getWidth()
					- (int) (4 * Globe.scal);
			recJia = new Rectangle(buttonXJia, buttonY,
					mFragment.img_jia.getWidth(), mFragment.img_jia.getHeight());
			recJian = new Rectangle(buttonXJian, buttonY,
					mFragment.img_jian.getWidth(), mFragment.img_jian.getHeight());
					
			y5 = y2 +h2 + Drawer.NUMBER_HEIGHT*2;
			h5 = (height - y - y1-Drawer.NUMBER_HEIGHT*3)/4;
			mode = mFragment.currentIndicator;
		} else {
			y1 = y0+1+Drawer.NUMBER_HEIGHT*3/2;
			// Landscape gives the main chart two thirds of the space left after the top margin and
			// one text row, and the lower pane one third.
			h1 = (height - y - y1-Drawer.NUMBER_HEIGHT)*2/3;
			y2 = y1+h1+1;
			h2 =(height - y - y1-Drawer.NUMBER_HEIGHT)/3;
			recKLine = new Rectangle(x+x0, y+y1,
					w0 + 1, y2 - y1);
			rectCursor = new Rectangle(x,y+y1,x0+w0+1,y2+h2-y1);

			recVol = new Rectangle(x+x0, y+y2, w0 + 1,
					h2);

			int buttonY = y + y2
					+ (int) (8 * Globe.scal);
			int buttonXJian = width - mFragment.img_jian.getWidth() - (int) (12 * Globe.scal);
			int buttonXJia = buttonXJian- mFragment.img_jia.getWidth()
					- (int) (4 * Globe.scal);
			recJia = new Rectangle(buttonXJia, buttonY,
					mFragment.img_jia.getWidth(), mFragment.img_jia.getHeight());
			recJian = new Rectangle(buttonXJian, buttonY,
					mFragment.img_jian.getWidth(), mFragment.img_jian.getHeight());
			
			// In landscape the indicator pane starts where the volume pane does, so both share the
			// lower third.
			y5 = y1 + h1+1;
			h5 = (height - y - y1-Drawer.NUMBER_HEIGHT)/3;
			mode = mFragment.currentIndicator;
		}
	}



	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setTotalVol(long totalVol) {
		this.totalVol = totalVol;
	}
	
	public void setUpDownColor(int upColor,int downColor) {
		this.upColor = upColor;
		this.downColor = downColor;
		coordinateColor = this.upColor;
	}

	
	
	public void updateCurrentIndexData () {
		// With no data nothing is computed or redrawn.
		if (data == null || data.length <= 0) {
			return;
		}
		// Each indicator runs under its own catch so that a failed calculation still reaches the
		// averages and the redraw below.
		if (mode==14) {
			try {
				doARBR ();
			} catch (Exception e) {}
		}
		else if (mode==1) {
			try {
				doBIAS ();
			} catch (Exception e) {}
		}
		else if (mode==2) {
			try {
				doBOLL ();
			} catch (Exception e) {}
		}
		else if (mode==3) {
			try {
				doCCI ();
			} catch (Exception e) {}
		}
		else if (mode==15) {
			try {
				doCR ();
			} catch (Exception e) {}
		}
		else if (mode==4) {
			try {
				doDMA ();
			} catch (Exception e) {}
		}
		else if (mode==16) {
			try {
				doDMI ();
			} catch (Exception e) {}
		}
		else if (mode==5) {
			try {
				doKDJ ();
			} catch (Exception e) {}
		}
		else if (mode==6) {
			try {
				doMACD ();
			} catch (Exception e) {}
		}
		else if (mode==17) {
			try {
				doPSY ();
			} catch (Exception e) {}
		}
		else if (mode==7) {
			try {
				doRSI ();
			} catch (Exception e) {}
		}
		else if (mode==8) {
			try {
				doWR ();
			} catch (Exception e) {}
		}
		
		doAvg ();
		invalidate();
	}
}
