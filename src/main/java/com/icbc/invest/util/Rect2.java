/*
 * Holds a rectangle as origin plus size and tests points against the half-open area from the
 * origin to origin plus size.
 */
package com.icbc.invest.util;

// 表示矩形区域
public class Rect2 {
	public int	posX;
	public int	posY;
	public int	width;
	public int	height;
	
	public Rect2(){                             
		this(0,0,0,0); 
	}
	
	public Rect2(int x,int y,int width,int height){
		this.posX = x;
		this.posY = y; 
		this.width = width;
		this.height = height;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean contains(int x, int y) {
		return isInside(x, y);
	}
	
	/**
	 * 判断Rect2是否有效，并检查是否包含x，y点  
	 * @param x
	 * @param y
	 * @return true如果包含在Rect中，否则false
	 */
	public boolean isInside(int x, int y) {
		int w = width, h = height;
		// A negative width or height holds no point; the OR is negative if either is.
		if((w | h) < 0){
			return false;
		}
		
		int x0 = posX;
		int y0 = posY;
		if (x < x0 || y < y0) { 
			return false;
		}
		w += x0; h += y0;// overflow || intersect  
		// An overflowed far edge falls below its origin and counts as past the point.
		return ((w < x0 || w > x) && (h < y0 || h > y));
	}
}
