/*
 * Mutable integer rectangle with public fields; contains treats the area as half-open, from (x, y)
 * up to but not including (x + width, y + height).
 */
package com.icbc.invest;

// 表示矩形区域 (util/Rect2 is the same area under the other version's names)
public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
		this(0, 0, 0, 0);
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	/**
	 * 判断矩形是否有效，并检查是否包含x，y点
	 * @return true如果包含在矩形中，否则false
	 */
	public boolean contains(int x, int y) {
		int w = width, h = height;
		// OR-ing the two sizes keeps a sign bit if either is negative, so any negative size means
		// no point is inside; zero sizes pass here but fail the final test.
		if ((w | h) < 0) {
			return false;
		}
		int x0 = this.x;
		int y0 = this.y;
		if (x < x0 || y < y0) {
			return false;
		}
		w += x0;
		h += y0;
		// A point is inside when it lies left of the right edge and above the bottom edge; w < x0
		// holds only when x0 + width overflowed. Example: x0 = 10, width = 5 gives w = 15, so x =
		// 14 is inside and x = 15 is not.
		return ((w < x0 || w > x) && (h < y0 || h > y));
	}
}
