/*
 * Draws a vertically scrolling list of strings onto a Canvas and moves a one-row selection through
 * it from D-pad keys, taps and drags. setRect must run first: it records the starting y and
 * height, creates the item vectors and sets row height and rows per page, which setOnlineTitle,
 * the set*ModeData loaders and formatList then adjust. The selection is kept as a page top
 * (iTopIndex) plus a row within the page (iSelectIndex); input handlers move these and doSelect
 * brings them back into range by scrolling or wrapping. onDraw paints each visible row through
 * paintItem and paintItemDetail in a layout chosen by mode, slides an overlong selected row
 * sideways on a frame counter, and paints the scroll bar when the list exceeds a page.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;

import java.util.Vector;

public class ListCtrl extends Control {

	/**
	 * Values for msgType; doSelect checks only MSG_KEY_UPDOWN and MSG_KEY_ALL, which stop the
	 * selection at the list ends instead of wrapping.
	 */
	public static final byte MSG_KEY_DEFAULT = 0;

	public static final byte MSG_KEY_LEFTRIGHT = 1;

	public static final byte MSG_KEY_UPDOWN = 2;

	public static final byte MSG_KEY_ALL = 3;

	public static final byte DT_NULL = 0;

	public static final byte DT_NUMBER = 1;

	/**
	 * Left-column item texts; every paint and selection index refers to this vector.
	 */
	private Vector vctMember = null;

	/**
	 * Right-column texts, read at the same index as vctMember in mode 64 and by
	 * getSelectItemRight.
	 */
	private Vector vctMemberRight = null;

	private ScrollBarCtrl scroll = null;

	/**
	 * Lines painted under the online title while confirmTitle is non-null.
	 */
	private Vector pageList = null;

	private Rectangle recList = null;

	private Rectangle recScoll = null;

	private Rectangle recList2 = null;

	private Rectangle recScoll2 = null;

	private boolean[] bArrayOne = null;

	private boolean[] bArrayTwo = null;

	/**
	 * Row of the selection within the visible page; just after a key press it may be -1 or
	 * iMaxPage until doSelect settles it.
	 */
	private int iSelectIndex;

	/**
	 * Absolute index of the first visible item, so the selected item is iTopIndex + iSelectIndex.
	 */
	private int iTopIndex;

	/**
	 * Rows that fit on one page, height divided by iItemHeight.
	 */
	private int iMaxPage;

	private int iItemHeight;

	private int iWordsLength;

	/**
	 * Sideways marquee position of the selected row in pixels; input handlers reset it to 0 so a
	 * newly selected row starts unscrolled.
	 */
	private int iIndex;

	/**
	 * Width kept at the right for the scroll bar, 4 after setRect, and the bar width used by
	 * createScrollIfNeeded.
	 */
	private int offW = 0;

	private int offW1 = 0;

	private int offW2 = 0;

	private int iItemSpace = 6;

	private int iTitleY = 0;

	private int iOnlineTitleY = 0;

	private int msgType;

	private boolean bSelect = true;

	private String confirmTitle = null;

	private String onlineTitle = null;

	private int mode = 0;

	private boolean bNeedIndex = false;

	/**
	 * Frame counter raised in each onDraw; the marquee advances only on frames where it is 2
	 * modulo 4.
	 */
	private long indexNum = 0;

	/**
	 * Rows for mode 0: column 0 is the listed item, 1 a middle text, 2 a numeric type code, 3 a
	 * right-hand value.
	 */
	private String[][] solidData = null;

	private int color[] = null;

	/**
	 * Rows for mode 2: column 0 is the listed item, 1 a numeric type code, 2 a right-hand value.
	 */
	private String[][] dottdData = null;

	private int solidOffx1 = 0;

	private int solidOffx2 = 0;

	private int dottdOffx1 = 0;

	private int dottdOffx2 = 0;

	/**
	 * Position and height captured by setRect so each set*ModeData call restarts layout from the
	 * original rectangle rather than an already centred one.
	 */
	private int initY = 0;

	private int initH = 0;

	public ListCtrl(Context context, WindowsManager application) {
		super(context);
	}

	public void setNeedIndex(boolean bNeedIndex) {
		this.bNeedIndex = bNeedIndex;
	}

	/**
	 * Reserves 25 pixels for the title and recomputes rows per page, so iItemHeight must already
	 * be set; height 200, iTitleY 0 and rows of 26 give (200 - 25) / 26 = 6 rows. Null keeps the
	 * current title.
	 */
	public void setOnlineTitle(String onlineTitle) {
		if (onlineTitle != null) {
			this.onlineTitle = onlineTitle;
			iOnlineTitleY = 25;
			iMaxPage = (height - iTitleY - iOnlineTitleY) / iItemHeight;
		}
	}

	/**
	 * Mode 32 moves the list to x = 15, leaving room for the 10-pixel box that paintItem draws at
	 * x = 3.
	 */
	public void setContentMode(int mode) {
		this.mode = mode;
		if (this.mode == 32) {
			x = 15;
		}
	}

	public int getItemsCount() {
		return vctMember.size();
	}

	public void setIsSelect(boolean isSelect) {
		this.bSelect = isSelect;
	}

	public boolean getSolidIsNull() {
		return solidData == null;
	}

	public boolean getDottdIsNull() {
		return dottdData == null;
	}

	/**
	 * Loads four-column rows: resets y and height, starts from a 2-pixel gap, lets formatList
	 * widen the gap when the list fills a page, then centres the rows by splitting the leftover
	 * pixels. Height 200, font height 20 and fewer than 9 rows give 22-pixel rows, 9 per page, 198
	 * used, so y moves down 1 and height shrinks by 1.
	 */
	public void setSolidModeData(String[][] solidData) {
		setContentMode(0);
		this.solidData = solidData;
		y = initY;
		height = initH;
		iItemSpace = 2;
		iItemHeight = Globe.gameFontHeight + iItemSpace;
		iMaxPage = height / iItemHeight;
		vctMember = new Vector();

		for (int i = 0; i < solidData.length; i++) {
			vctMember.addElement(solidData[i][0]);
		}
		formatList();
		y += (height - iMaxPage * iItemHeight) / 2;
		height -= (height - iMaxPage * iItemHeight) / 2;
		solidOffx1 = width / 4;
		solidOffx2 = solidOffx1 * 2;
		// A scroll bar is built only on the first load that has items; later loads keep the
		// existing one.
		if (scroll == null) {
			if (vctMember.size() != 0) {
				recScoll = new Rectangle(x + width - 5, y + iTitleY
						+ iOnlineTitleY, 4, iMaxPage * iItemHeight - iItemSpace);
				scroll = new ScrollBarCtrl(recScoll, vctMember.size());
				recScoll2 = new Rectangle(x + width - 19, y + iTitleY
						+ iOnlineTitleY, 20, iMaxPage * iItemHeight
						- iItemSpace);
			}
		}
		// recList2 is the tappable list area, 20 pixels narrower, so touches in the rightmost 20
		// pixels are not taken as row taps.
		if (scroll != null) {
			recList = new Rectangle(x, y + iOnlineTitleY + iTitleY, width
					- offW, iMaxPage * iItemHeight);
			recList2 = new Rectangle(x, y + iOnlineTitleY + iTitleY, width
					- 20, iMaxPage * iItemHeight);
		}

		if (recList == null) {
			recList = new Rectangle(x, y + iOnlineTitleY + iTitleY, width,
					iMaxPage * iItemHeight);
		}
	}

	/**
	 * Same layout steps as setSolidModeData for three-column rows with no starting gap; the column
	 * offsets here are thirds of the width.
	 */
	public void setDottdModeData(String[][] dottdData) {
		setContentMode(2);
		this.dottdData = dottdData;
		y = initY;
		height = initH;
		iItemSpace = 0;
		iItemHeight = Globe.gameFontHeight + iItemSpace;
		iMaxPage = height / iItemHeight;
		vctMember = new Vector();
		for (int i = 0; i < dottdData.length; i++) {
			vctMember.addElement(dottdData[i][0]);
		}
		formatList();
		y += (height - iMaxPage * iItemHeight) / 2;
		height -= (height - iMaxPage * iItemHeight) / 2;
		dottdOffx1 = width / 3;
		dottdOffx2 = dottdOffx1 * 2;
		if (scroll == null) {
			if (vctMember.size() != 0) {
				recScoll = new Rectangle(x + width - 5, y + iTitleY
						+ iOnlineTitleY, 4, iMaxPage * iItemHeight - iItemSpace);
				scroll = new ScrollBarCtrl(recScoll, vctMember.size());
				recScoll2 = new Rectangle(x + width - 19, y + iTitleY
						+ iOnlineTitleY, 20, iMaxPage * iItemHeight
						- iItemSpace);
			}
		}
		if (scroll != null) {
			recList = new Rectangle(x, y + iOnlineTitleY + iTitleY, width
					- offW, iMaxPage * iItemHeight);
			recList2 = new Rectangle(x, y + iOnlineTitleY + iTitleY, width
					- 20, iMaxPage * iItemHeight);
		}

		if (recList == null) {
			recList = new Rectangle(x, y + iOnlineTitleY + iTitleY, width,
					iMaxPage * iItemHeight);
		}

	}

	/**
	 * Returns an empty string for an empty list or index -1.
	 */
	private String getItem(int index) {
		return vctMember.isEmpty() || index == -1 ? "" : (String) vctMember
				.elementAt(index);
	}

	/**
	 * Unlike getItem there is no -1 case; the right column needs an entry for each painted row.
	 */
	private String getItemRight(int index) {
		return vctMemberRight.isEmpty() ? "" : (String) vctMemberRight
				.elementAt(index);
	}

	/**
	 * Hook for the selected-row marker in mode 32; it draws nothing here.
	 */
	public void drawOption(Canvas canvas, int ox, int oy, int color) {

	}

	/**
	 * Paints one visible row: the selected row gets a grey band across the whole screen width
	 * (left out while dragging), yellow text and the marquee; other rows get white text at offset
	 * 0. Mode 32 adds a box at the left between a canvas save and restore.
	 */
	private void paintItem(int index, int titleWordsLength, Canvas canvas) {
		if (mode == 32) {
			canvas.save();
		}

		final int ty = Globe.gameFontHeight;
		if (iSelectIndex == index && bSelect) {
			// Text width plus 15 is the distance the marquee travels before it wraps.
			iWordsLength = BaseFuction.stringWidth(getItem(iTopIndex + index)) + 15;
			// 选中项过长时横向滚动显示
			if (vctMember.size() > iMaxPage) {
				// scroll is non-null here whenever the list holds more than a page of items,
				// because onDraw, setIndex and the set*ModeData methods create it in that case.
				if (iWordsLength >= width - offW - offW1 - offW2
						- scroll.getEveryHeight() && indexNum % 4 == 2) {
					// Font height 20 and text 300 wide give 315; iIndex steps 20, 40, ... and on
					// passing 315 at 320 jumps to -157, then climbs back 20 per step.
					iIndex += Globe.gameFontHeight;
					iIndex = iIndex > iWordsLength ? -(iWordsLength / 2)
							: iIndex;
				}
			} else {
				if (iWordsLength >= width - offW - offW1 - offW2
						&& indexNum % 4 == 2) {
					iIndex += Globe.gameFontHeight;
					iIndex = iIndex > iWordsLength ? -(iWordsLength / 2)
							: iIndex;
				}
			}
			if (!dragg) {
				BaseFuction.mPaint.setColor(0xff606060);
				BaseFuction.fillRect(0, y + iItemHeight * index
						+ titleWordsLength, Globe.fullScreenWidth,
						Globe.gameFontHeight, canvas);
				BaseFuction.mPaint.setColor(0xff808080);
				BaseFuction.drawRect(0, y + iItemHeight * index
						+ titleWordsLength, Globe.fullScreenWidth,
						Globe.gameFontHeight, canvas);

			}

			BaseFuction.mPaint.setColor(0xffffff00);
			BaseFuction.mPaint2.setColor(0xffffff00);
			// The first 20 pixels of iIndex act as a pause: the offset stays 0 until iIndex
			// reaches 20, and at iIndex 40 the text shifts 20 pixels left.
			if (iIndex < 20) {
				paintItemDetail(0, index, titleWordsLength, ty, canvas);
			} else {
				paintItemDetail(iIndex - 20, index, titleWordsLength, ty,
						canvas);
			}

			if (mode == 32) {
				BaseFuction.setClip(0, y + iItemHeight * index
						+ titleWordsLength, 50, 50, canvas);
				BaseFuction.drawRect(3, y + iItemHeight * index
						+ titleWordsLength + (Globe.gameFontHeight - 10) / 2
						- 1, 10, 10, canvas);
				// 点
				drawOption(
						canvas,
						8,
						y + iItemHeight * index + titleWordsLength
								+ (Globe.gameFontHeight - 10) / 2 + 4, 6);
				canvas.restore();
			}

		} else {
			BaseFuction.mPaint.setColor(0xffffffff);
			BaseFuction.mPaint2.setColor(0xffffffff);
			paintItemDetail(0, index, titleWordsLength, ty, canvas);
			if (mode == 32) {
				BaseFuction.setClip(3, y + iItemHeight * index
						+ titleWordsLength, 50, 50, canvas);
				BaseFuction.drawRect(3, y + iItemHeight * index
						+ titleWordsLength + (Globe.gameFontHeight - 10) / 2
						- 1, 10, 10, canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * Draws one row's text clipped to its strip and to the screen width minus the scroll bar; the
	 * offW parameter is the marquee shift and hides the field, hence this.offW in the clip.
	 */
	private void paintItemDetail(int offW, int index, int titleWordsLength,
			int ty, Canvas canvas) {
		canvas.save();
		BaseFuction.setClip(0, y + iItemHeight * index + titleWordsLength,
				Globe.fullScreenWidth - this.offW, Globe.gameFontHeight, canvas);

		StringBuffer b = new StringBuffer();
		if (bNeedIndex) {
			// Numbering is 1-based over the whole list, so row 0 of a page starting at item 12
			// reads "13. ".
			b.append(iTopIndex + index + 1).append(". ");
		}
		b.append(getItem(iTopIndex + index));
		// Modes 4 and 32 start one font height in from x minus the marquee shift; mode 1 uses the
		// middle of the width with anchor 17; mode 64 adds the right column at x + width - 10.
		if (mode == 4) {
			Drawer.paintWords2(canvas, b.toString(), x + ty - offW, y
					+ iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					20);
		} else if (mode == 1) {
			Drawer.paintWords2(canvas, b.toString(), x + width / 2, y
					+ iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2, 17);
		} else if (mode == 32) {
			Drawer.paintWords2(canvas, b.toString(), x + ty - offW, y
					+ iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					20);
		} else if (mode == 64) {
			Drawer.paintWords2(canvas, b.toString(), x + ty - offW, y
					+ iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					20);
			Drawer.paintWords2(canvas, getItemRight(iTopIndex + index), x
					+ width - 10, y + iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					24);
		} else if (mode == 0) {
			// The column 2 code picks one of four labels, codes 0 and 2 in colour 0xffff5254, 1
			// and 3 in 0xff52ff52; other numbers draw no label, and a non-numeric code makes
			// Integer.parseInt throw NumberFormatException.
			switch (Integer.parseInt(solidData[iTopIndex + index][2])) {
			case 0:
				BaseFuction.mPaint2.setColor(0xffff5254);
				Drawer.paintWords2(canvas, "大笔买入", x + 5 + solidOffx2, y
						+ iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						20);
				break;
			case 1:
				BaseFuction.mPaint2.setColor(0xff52ff52);
				Drawer.paintWords2(canvas, "大笔卖出", x + 5 + solidOffx2, y
						+ iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						20);
				break;
			case 2:
				BaseFuction.mPaint2.setColor(0xffff5254);
				Drawer.paintWords2(canvas, "机构吃货", x + 5 + solidOffx2, y
						+ iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						20);
				break;
			case 3:
				BaseFuction.mPaint2.setColor(0xff52ff52);
				Drawer.paintWords2(canvas, "机构吐货", x + 5 + solidOffx2, y
						+ iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						20);
				break;
			default:
				break;
			}
			// The item, with any numbering, sits 5 pixels in; column 1 is 5 pixels left of the
			// half-width offset, where the label starts 5 pixels right, and column 3 is at x +
			// width - 10.
			Drawer.drawNumber(canvas, b.toString(), x + 5, y
					+ iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					20);
			Drawer.paintWords2(canvas, solidData[iTopIndex + index][1], x - 5
					+ solidOffx2, y + iItemHeight * index
					+ titleWordsLength + (iItemHeight - Drawer.NUMBER_HEIGHT)
					/ 2, 24);
			Drawer.drawNumber(canvas, solidData[iTopIndex + index][3], x
					+ width - 10, y + iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					24);
		} else if (mode == 2) {
			// Same code-to-label mapping as mode 0, placed one and a half column offsets in with
			// anchor 17; the item sits half an offset in and column 2 near the right edge.
			switch (Integer.parseInt(dottdData[iTopIndex + index][1])) {
			case 0:
				BaseFuction.mPaint2.setColor(0xffff5254);
				Drawer.paintWords2(canvas, "大笔买入", x + 5 + dottdOffx1 * 3 / 2,
						y + iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						17);
				break;
			case 1:
				BaseFuction.mPaint2.setColor(0xff52ff52);
				Drawer.paintWords2(canvas, "大笔卖出", x + 5 + dottdOffx1 * 3 / 2,
						y + iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						17);
				break;
			case 2:
				BaseFuction.mPaint2.setColor(0xffff5254);
				Drawer.paintWords2(canvas, "机构吃货", x + 5 + dottdOffx1 * 3 / 2,
						y + iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						17);
				break;
			case 3:
				BaseFuction.mPaint2.setColor(0xff52ff52);
				Drawer.paintWords2(canvas, "机构吐货", x + 5 + dottdOffx1 * 3 / 2,
						y + iItemHeight * index + titleWordsLength
						+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
						17);
				break;
			default:
				break;
			}
			Drawer.drawNumber(canvas, b.toString(), x + 5 + dottdOffx1 / 2,
					y + iItemHeight * index + titleWordsLength
					+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					17);
			Drawer.drawNumber(canvas, dottdData[iTopIndex + index][2], x
					+ width - 10 - (dottdOffx1 - Drawer.NUMBER_WIDTH * 7) / 2,
					y + iItemHeight * index + titleWordsLength
							+ (iItemHeight - Drawer.NUMBER_HEIGHT) / 2,
					24);
		}
		canvas.restore();

	}

	/**
	 * Stops after a full page or at the last item, whichever comes first, so a short final page
	 * leaves blank rows.
	 */
	private void paintListItem(Canvas canvas, int titleWordsLength) {
		for (int index = 0; (index < iMaxPage)
				&& (iTopIndex + index < vctMember.size()); index++) {
			paintItem(index, titleWordsLength, canvas);
		}
	}

	/**
	 * Brings iSelectIndex back into the page after a move. Going above row 0 scrolls up one item,
	 * or at the list top wraps to the last item; reaching row iMaxPage scrolls down one, or at the
	 * list end wraps to the first. MSG_KEY_UPDOWN or MSG_KEY_ALL undo the step instead of
	 * wrapping; setRect sets MSG_KEY_DEFAULT, which wraps.
	 */
	private void doSelect(boolean isMirrorFocus) {
		if (vctMember == null || vctMember.isEmpty()) {
			return;
		}

		// With isMirrorFocus a tap below the last item of a short list selects that item: three
		// items and a tap on row 5 give row 2.
		if (iSelectIndex > vctMember.size() - 1 && isMirrorFocus) {
			iSelectIndex = vctMember.size() - 1;
			iTopIndex = 0;
		}
		// 当前页面向上箭
		else if (iSelectIndex < 0) {
			if ((iTopIndex == 0)) {

				if (vctMember.size() < iMaxPage) {
					if (msgType == MSG_KEY_UPDOWN || msgType == MSG_KEY_ALL) {
						iSelectIndex += 1;
					} else {
						iSelectIndex = vctMember.size() - 1;
						iTopIndex = 0;
						// 换行了
						scroll.setCurrentLine(vctMember.size() - 1);
					}
				} else {

					if (msgType != MSG_KEY_UPDOWN && msgType != MSG_KEY_ALL) {
						iSelectIndex = iMaxPage - 1;
						// Wrap to the last page: 20 items and 7 rows give top 13 and row 6, item
						// 19.
						iTopIndex = vctMember.size() - iMaxPage;
						if (iTopIndex < 0) {
							iTopIndex = 0;
						}
						// 换行了
						scroll.setCurrentLine(vctMember.size() - 1);
					} else {
						iSelectIndex += 1;
					}
				}
			}

			else {
				// 往上滚一行
				iTopIndex--;
				iSelectIndex = 0;
			}
		}
		// 当前页面向下箭
		else {
			// Scrolls down only while an item lies below the page: top 13, 7 rows and 20 items
			// give 7 + 13 = 20, not below 20, so the selection wraps or stops.
			if (iSelectIndex == iMaxPage) {
				if ((iSelectIndex) + iTopIndex < vctMember.size()) {
					iTopIndex++;
					iSelectIndex = iMaxPage - 1;
				} else {
					if (msgType == MSG_KEY_UPDOWN || msgType == MSG_KEY_ALL) {
						iSelectIndex -= 1;
					} else {
						iSelectIndex = 0;
						iTopIndex = 0;
						scroll.setCurrentLine(0);
					}
				}
			}
			else {
				// 如果超过整体项
				if (vctMember.size() < iMaxPage
						&& iSelectIndex == vctMember.size()) {
					if (msgType == MSG_KEY_UPDOWN || msgType == MSG_KEY_ALL) {
						iSelectIndex -= 1;
					} else {
						iSelectIndex = 0;
						iTopIndex = 0;
						// 换行了
						scroll.setCurrentLine(0);
					}
				}
			}
		}
	}

	/**
	 * When the list fills at least a page, grows the gap a pixel at a time until the page no
	 * longer fits, then steps back one; the row count is unchanged. Height 200, font height 20,
	 * gap 6: 7 rows of 26, then 27 and 28 still fit (189, 196), 29 gives 203, so rows end at 28
	 * with gap 8.
	 */
	private void formatList() {
		if (vctMember.size() >= iMaxPage) {
			// 加大行距直到一页放不下，再退回一格
			do {
				iItemSpace++;
				iItemHeight = Globe.gameFontHeight + iItemSpace;
			} while (height - iItemHeight * iMaxPage >= 0);
			iItemHeight--;
			iItemSpace--;
		}
	}

	/**
	 * Places the bar in the rightmost offW pixels beside the rows; onPressed, onDraw and setIndex
	 * call this before using scroll.
	 */
	private void createScrollIfNeeded() {
		if (scroll == null && !vctMember.isEmpty()) {
			recScoll = new Rectangle(x + width - offW, y + iTitleY
					+ iOnlineTitleY, offW, iMaxPage * iItemHeight - iItemSpace);
			scroll = new ScrollBarCtrl(recScoll, vctMember.size());
			recScoll2 = new Rectangle(x + width - 19, y + iTitleY
					+ iOnlineTitleY, 20, iMaxPage * iItemHeight - iItemSpace);
		}
	}

	/**
	 * Set while a drag scrolls the list, hiding the selection band in paintItem; onPointerReleased
	 * clears it.
	 */
	boolean dragg;

	/**
	 * Each move more than 15 pixels from the previous event scrolls one item, downward moves
	 * showing earlier items; the baseline updates on every event, so moves under 15 pixels each
	 * never scroll. Dragging puts the selection on the top row.
	 */
	@Override
	public void onPointerDragged(int x, int y) {

		if (!vctMember.isEmpty()) {
			if (y - lastAction_y > 15) {
				dragg = true;
				iIndex = 0;
				iSelectIndex = 0;
				iTopIndex--;
				if (iTopIndex < 0) {
					iTopIndex = 0;
				}
				if (scroll != null) {
					scroll.setCurrentLine(iTopIndex);
				}
			} else if (y - lastAction_y < -15) {
				dragg = true;
				iIndex = 0;
				iSelectIndex = 0;
				if (iMaxPage < vctMember.size()) {
					iTopIndex++;
					// Keeps the last page full: 20 items, 7 rows and top becoming 14 give 21 > 20,
					// so top goes back to 13.
					if (iTopIndex + iSelectIndex + iMaxPage > vctMember.size()) {
						iTopIndex = (vctMember.size() - iSelectIndex - iMaxPage);
					}
				}
				if (scroll != null) {
					scroll.setCurrentLine(iTopIndex + iMaxPage);
				}
			}
			lastAction_y = y;
			doSelect(true);
		}

	}

	/**
	 * Pointer y at the last press or drag event, the baseline for the next drag step.
	 */
	private int lastAction_y;

	private int lastAction_x;

	/**
	 * D-pad up or down moves the selection one row, resets the marquee and steps the scroll bar;
	 * other keys only run doSelect, which leaves an in-range selection alone.
	 */
	@Override
	public void onPressed(int keyCode) {
		createScrollIfNeeded();
		// 上键

		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			iIndex = 0;
			iSelectIndex--;
			if (!vctMember.isEmpty()) {
				// scroll is created above whenever the list holds items, so the isEmpty check
				// protects this call.
				scroll.setUpline();
			}

		}
		// 下键
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			iIndex = 0;
			iSelectIndex++;
			if (!vctMember.isEmpty()) {
				scroll.setDownline();
			}

		}
		doSelect(false);
	}

	/**
	 * Restores a {top, row} pair as returned by getSelectParam; null is ignored.
	 */
	public void setSecletParam(int[] param) {
		if (param != null) {
			iTopIndex = param[0];
			iSelectIndex = param[1];
			if (scroll != null) {
				scroll.setCurrentLine(iSelectIndex + iTopIndex);
			}
		}
	}

	@Override
	public void cleanUp() {

	}

	/**
	 * Additions rerun formatList so the gap can grow once the list fills a page; deletions leave
	 * the layout as is.
	 */
	public void addItem(String item) {
		vctMember.addElement(item);
		formatList();
	}

	public void addAllItems(String[] items) {
		for (int i = 0; i < items.length; i++) {
			vctMember.addElement(items[i]);
		}
		formatList();
	}

	/**
	 * The item must be present: indexOf gives -1 otherwise and removeElementAt(-1) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void deleteItem(String item) {
		if (!vctMember.isEmpty()) {
			int index = vctMember.indexOf(item);
			vctMember.removeElementAt(index);
		}
	}

	public void addItem(String item, int i) {
		vctMember.insertElementAt(item, i);
		formatList();
	}

	public void deleteItem(int i) {
		if (!vctMember.isEmpty()) {

			vctMember.removeElementAt(i);
		}
	}

	public void addItemRight(String string) {
		vctMemberRight.addElement(string);

	}

	public String getSelectItem() {
		return vctMember.isEmpty() ? "" : (String) vctMember
				.elementAt(getSelectIndex());
	}

	/**
	 * Uses the left-column selection index, so the right column needs an entry there.
	 */
	public String getSelectItemRight() {
		return vctMemberRight.isEmpty() ? "" : (String) vctMemberRight
				.elementAt(getSelectIndex());
	}

	public int[] getSelectParam() {
		return new int[] { iTopIndex, iSelectIndex };
	}

	public int getSelectIndex() {
		return iTopIndex + iSelectIndex;
	}

	/**
	 * Puts the item at the page top unless it lies in the last page, where the page is pinned to
	 * the list end: 20 items, 7 rows, index 17 exceeds 12, so top 13 and row 7 - 3 = 4.
	 * Out-of-range indexes are ignored.
	 */
	public void setIndex(int index) {

		if (index >= 0 && index <= (vctMember.size() - 1)) {
			if (vctMember.size() > iMaxPage) {
				if (index > vctMember.size() - 1 - iMaxPage) {
					iTopIndex = vctMember.size() - 1 - iMaxPage + 1;
					iSelectIndex = iMaxPage
							- (vctMember.size() - 1 - index + 1);
				} else {
					iSelectIndex = 0;
					iTopIndex = index;
				}
			} else {
				iSelectIndex = index;
				iTopIndex = 0;
			}
			if (vctMember.size() != 0) {
				createScrollIfNeeded();

				scroll.setCurrentLine(index);
			}
		}

	}

	/***********************************************************************************************************************************************************************************************************************************
	 * rendering
	 * 
	 */

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		indexNum++;
		canvas.save();
		// Mode 32 clears 15 extra pixels to the left, the box column opened by setContentMode.
		if (mode == 32) {
			BaseFuction.setClip(x - 15, y, width + 15, height, canvas);
			BaseFuction.mPaint.setColor(0x00000000);
			BaseFuction.fillRect(x - 15, y, width + 15, height, canvas);
		} else {
			BaseFuction.setClip(x, y, width, height, canvas);
			BaseFuction.mPaint.setColor(0x00000000);
			BaseFuction.fillRect(x, y, width, height, canvas);
		}

		BaseFuction.mPaint.setColor(0xffffffff);
		// Title centred at the top with a line at NUMBER_HEIGHT and another one pixel below, each
		// after setting an mPaint4 colour; white is restored for the item text.
		if (onlineTitle != null) {
			Drawer.paintWords(canvas, onlineTitle, x + width / 2, y,
					17);
			BaseFuction.mPaint4.setColor(0xff92003d);
			BaseFuction.drawLine(x, y + Drawer.NUMBER_HEIGHT, x + width, y
					+ Drawer.NUMBER_HEIGHT, canvas);
			BaseFuction.mPaint4.setColor(0xffe8579a);
			BaseFuction.drawLine(x, y + Drawer.NUMBER_HEIGHT + 1, x + width, y
					+ Drawer.NUMBER_HEIGHT + 1, canvas);
			BaseFuction.mPaint.setColor(0xffffffff);
		}

		// Each pageList line is one NUMBER_HEIGHT below the last, starting under the online title.
		if (confirmTitle != null) {
			int hh = 0;
			for (int i = 0; i < pageList.size(); i++) {
				Drawer.paintWords(canvas, (String) pageList.elementAt(i), x, y
						+ hh + iOnlineTitleY, 20);
				hh += Drawer.NUMBER_HEIGHT;
			}

		}

		createScrollIfNeeded();
		if (!vctMember.isEmpty()) {

			// Rows start below both title areas.
			paintListItem(canvas, iTitleY + iOnlineTitleY);
		}

		if (vctMember.size() > iMaxPage) {
			scroll.paint(canvas);
		}
		canvas.restore();
	}

	/**
	 * A long press inside recList2 while a row is selected calls goToMinute on application.
	 */
	@Override
	public void onLongPress(int x, int y) {
		if (recList2 != null && recList2.contains(x, y)) {
			if (iSelectIndex >= 0) {
				application.goToMinute();
			}
		}

	}

	/*
	 * *********************************************************************
	 * 鼠标事件
	 */

	@Override
	public void onPointerPressed(int x, int y) {
		// Acts only when no drag is in progress; records the drag baseline and turns the offset
		// from the list top into a row: top 40, rows 28 high and a tap at y 100 give row 2.
		if (!dragg) {
			dragg = false;
			lastAction_y = y;
			lastAction_x = x;
			if (recList2 != null && recList2.contains(x, y)) {
				iIndex = 0;
				iSelectIndex = (y - recList.y) / iItemHeight;
				doSelect(true);
				if (scroll != null) {
					scroll.setCurrentLine(iSelectIndex + iTopIndex);
				}

			}
		}
	}

	/**
	 * Records start y and height for set*ModeData, creates empty vectors, returns to mode 4 and
	 * computes rows per page from the current gap, 6 at first.
	 */
	@Override
	public void setRect(Rectangle rec) {
		super.setRect(rec);
		initY = y;
		initH = height;
		vctMember = new Vector();
		vctMemberRight = new Vector();
		pageList = new Vector();

		msgType = MSG_KEY_DEFAULT;
		iItemHeight = Globe.gameFontHeight + iItemSpace;
		iMaxPage = height / iItemHeight;
		offW = 4;
		mode = 4;
	}

	/**
	 * Ends any drag so the next press is handled and the selection band returns.
	 */
	@Override
	public void onPointerReleased(int x, int y) {
		dragg = false;
	}

}
