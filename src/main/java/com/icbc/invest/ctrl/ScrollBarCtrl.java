/*
 * Draws a scroll indicator in a rectangle and moves a thumb along it one line at a time. init
 * splits the inner length (size minus a 2-pixel border) into a thumb size and a fixed-point step
 * per line. setCurrentLine, setDownline and setUpline each turn the current line into a thumb
 * offset with that step and pin the last line to the far end. paint reads the offset, thumb size
 * and orientation, so init must run, through the constructor or setIsLine, before lines are moved.
 */
package com.icbc.invest.ctrl;

import android.graphics.Canvas;

import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;

public class ScrollBarCtrl {

    //变量
    private int everyHeight = 0;	//每行的高度
    private int everyHeightAct = 0;	//实际的每行高度，10000防止精度缺失
    private int curLine = 0;		//当前行
    private int allLine = 0;		//展示的总行数
    /**
     * Despite its name, this is used as the thumb's pixel offset from the inner edge, not as a
     * size.
     */
    private int barHeight = 0;		//标准bar的高度
    private int nowHeight = 0;		//当前实际高度
    private int assignHeight = 1;	//指定高度
    private boolean bLine = false;	//是否横着
    /* 左上角位置,长宽高*/
    public int x;		/*left top*/
    public int y;
    public int width;
    public int height;
    public boolean visible;
    /*位置区域*/
    public Rectangle rect = null;

    private static final int RATE = 10000;	//精度

    /**
     * 构造函数，控件
     */
    public ScrollBarCtrl(Rectangle rectangle, int AllLine)
    {
        setRect(rectangle);
        this.allLine = AllLine;
        curLine			= 0;
        bLine			= false;
        init(height);
    }

    /**
     * Thumb size is a ceiling division floored at 3: length 102 leaves 100 pixels, and 7 lines
     * give 14 remainder 2, so 15. The step spreads the other 85 pixels over the 6 gaps between
     * lines: 85*10000/6 = 141666. allLine must be non-zero; with one line the step keeps its old
     * value.
     */
    private void init(int length) {
        nowHeight = length - 2;	//2是boder

        everyHeight = nowHeight/allLine;
        everyHeight = (nowHeight%allLine == 0)?everyHeight : everyHeight +1;
        everyHeight = everyHeight < 3?3:everyHeight;

        barHeight = everyHeight*curLine;

        if ((allLine-1) > 0){
            everyHeightAct	=  (nowHeight - everyHeight)*RATE/(allLine - 1);
        }
    }

    public void cleanUp() {
    }

    /**
     * 取得总行数
     */

    public int getAllLine() {
        return allLine;
    }

    /**
     * 取得指定高度
     */
    public int getAssignHeight() {
        return assignHeight;
    }

    /**
     * 返回bar的高度
     * */
    public int getBarheight() {
        return barHeight;
    }

    /**
     * 取得当前高度
     */

    public int getCurrentHeight() {
        return (curLine*everyHeightAct/RATE + 2);
    }

    /**
     * 取得当前行
     */

    public int getCurrentLine() {
        return curLine;
    }

    /**
     * 每行的高度
     */
    public int getEveryHeight(){
        return everyHeight;
    }

    /**
     * 绘图函数
     */

    public void paint(Canvas g) {

        g.save();
        g.clipRect(x, y, x+width, y+height);
        //边框
        BaseFuction.fillRect(x,		y,		width,	height, 0xFF000000, g);
        //内框
        BaseFuction.fillRect(x+1,	y+1,	width-2,	height-2,	0xFF808080, g);

        if (!bLine) {
            // The vertical thumb spans assignHeight line sizes, while the horizontal thumb is
            // always one line size wide.
            BaseFuction.fillRect(x+1, y + barHeight+1, width-2, everyHeight*assignHeight, 0xFFFEFEFE, g);
        }else
        {
            BaseFuction.fillRect(x + barHeight+1, y+1, everyHeight, height-2, 0xFFFEFEFE, g);
        }

        g.restore();

    }

    /**
     * 设置指定高度
     */

    public void setAssignHeight(int assignHeight) {
        this.assignHeight = assignHeight;

        if (this.assignHeight == 0){
            this.assignHeight = 1;
        }
    }

    /**
     * 设置当前行
     */

    public void setCurrentLine(int curLine) {
        this.curLine	= curLine;
        barHeight = everyHeightAct*curLine/RATE;
        //限制
        barHeight = (barHeight > (nowHeight - everyHeight))?(nowHeight - everyHeight):barHeight;
        barHeight = (this.curLine +1 == allLine)?(nowHeight - everyHeight):barHeight;
    }

    public void setDownline()
    {
        curLine++;
        curLine = (curLine >= allLine - 1)?allLine - 1:curLine;
        barHeight = everyHeightAct*curLine/RATE;
        //限制
        barHeight = (barHeight > (nowHeight - everyHeight))?(nowHeight - everyHeight):barHeight;
        barHeight = (curLine +1 == allLine)?(nowHeight - everyHeight):barHeight;
    }

    /**
     * 设置是否横行
     */

    public void setIsLine(boolean bLine) {
        this.bLine = bLine;
        init(width);
    }

    /**
     * 设置位置区域大小
     */
    public void setRect(Rectangle rect)
    {
        this.width	= rect.getWidth();
        this.height = rect.getHeight();
        this.x		= rect.getX();
        this.y		= rect.getY();
        this.rect	= rect;
    }

    public void setUpline()
    {
        curLine--;
        curLine = (curLine <= 0)?0:curLine;
        barHeight = everyHeightAct*curLine/RATE;
        //限制
        barHeight = (barHeight > (nowHeight - everyHeight))?(nowHeight - everyHeight):barHeight;
        barHeight = (curLine +1 == allLine)?(nowHeight - everyHeight):barHeight;
    }
}
