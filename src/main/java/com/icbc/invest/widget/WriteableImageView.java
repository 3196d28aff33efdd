/*
 * Draws a navigation button over the ImageView content. It can show up to two centred text lines,
 * a drop-down arrow at the right, a boxed "融" tag at the top left and a red numeric badge at the
 * upper right. setText and setTwoLines store the text and flags. onMeasure rebuilds the lines from
 * fullText, splits an over-wide line at the longest prefix that fits, and shrinks textPaint until
 * the lines fit. It then reports the width plus 15dp once content is set and positions the text
 * and badge through layoutContent. onSizeChanged repeats that positioning for the final size.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.NavigationTheme;

/**
 * 菜单栏按钮
 */
public class WriteableImageView extends ImageView {
	
	Context context;
	
	/**
	 * Set by setText and cleared by reset; when true, onMeasure adds 15dp to the measured width.
	 */
	private boolean hasContent = false;
	
	int textSize;
	Paint textPaint; //绘制文本的画笔
	Paint tagPaint; //绘制tag的画笔
	Paint borderPaint; //绘制tag的边框画笔
	Paint circlePaint; //绘制徽章圆圈颜色的画笔
	Paint badgePaint; //绘制徽章的画笔，内容只包括数字模式
	
	Point textOrigin; //第一行文本的绘制起始点
	Point badgeTextOrigin; //徽章文字绘制原点
	Point badgeCenter; //徽章圆圈的中心
	
	Paint arrowPaint; //下三角图片画笔
	Bitmap arrowBitmap; //下三角图片
	Rect  arrowSrc, arrowDst; //上述图片的源矩形和目标矩形
	Paint tagBitmapPaint; //下三角图片画笔
	Bitmap tagBitmap; //下三角图片
	Rect  tagSrc, tagDst; //上述图片的源矩形和目标矩形
	
	//最长两行，没有第三行
	String text; //实际绘制的第一行文字
	/**
	 * Raw value from setText, which may include a newline; onMeasure derives text, firstLine and
	 * secondLine from it on every pass.
	 */
	String fullText;
	/**
	 * Set only when onMeasure cuts a long single line; onDraw prefers it over text.
	 */
	String firstLine;
	String secondLine;
	
	int lineTextSize; //存储字体大小，在字号自动缩小为多行显示时使用
	/**
	 * Measured once at the font20 size; onMeasure shrinks any text wider than this.
	 */
	int sampleWidth; //样例文本的宽度，作为单行文字宽度的上限
	private Float paddingDip;
	String sampleText = "人民币账户北美原油1412";
	
	//菜单按钮文字样式内容及颜色
	private NavigationTheme themeColors = new NavigationTheme(getContext());
	
	public WriteableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the raw android:paddingRight attribute text. Only values written with a "dip"
		// suffix are parsed; any other value leaves the padding at 0.
		String pd = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingRight");
		if(pd != null && pd.indexOf("dip") > 0) {
			pd = pd.substring(0, pd.indexOf("dip"));
			paddingDip = Float.valueOf(pd);
		} else {
			paddingDip = new Float(0);
		}
		
		this.context = context;
		// textSize is the size onMeasure resets textPaint to at the start of every pass.
		textSize = this.context.getResources().getDimensionPixelSize(R.dimen.font20);
		
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(themeColors.naviFontColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		
		// Initial size used by setTwoLines; setTextSize overwrites it.
		lineTextSize = dipToPx(16);
		sampleWidth = (int) textPaint.measureText(sampleText);
		
		tagPaint = new Paint();
		tagPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tagPaint.setAntiAlias(true);
		tagPaint.setColor(Color.WHITE);
		tagPaint.setTextAlign(Paint.Align.CENTER);
		tagPaint.setTextSize(dipToPx(16));
		// This call replaces the 16dp size set just above, so the tag text starts at textSize.
		tagPaint.setTextSize(textSize);
		
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(0xFFFF9C00);
		borderPaint.setTextSize((float) (dipToPx(16) / 1.2));
		
		badgePaint = new Paint();
		badgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		badgePaint.setAntiAlias(true);
		badgePaint.setColor(Color.WHITE);
		badgePaint.setTextAlign(Paint.Align.CENTER);
		badgePaint.setTextSize(dipToPx(12));
		
		circlePaint = new Paint();
		circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(Color.RED);
		
		textOrigin = new Point();
		badgeTextOrigin = new Point();
		badgeCenter = new Point();
		
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drop_down_arrow);
		arrowPaint = new Paint();
		arrowPaint.setAntiAlias(true);
		// The source rectangle covers the whole bitmap, so drawBitmap scales all of it into the
		// destination rectangle.
		arrowSrc = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
		arrowDst = new Rect(0, 0, 0, 0);
		
		tagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drop_down_arrow); //原图与下三角图同用
		tagBitmapPaint = new Paint();
		tagBitmapPaint.setAntiAlias(true);
		tagSrc = new Rect(0, 0, tagBitmap.getWidth(), tagBitmap.getHeight());
		tagDst = new Rect(0, 0, 0, 0);
	}
	
	/**
	 * 将dip数据转换成px值
	 * */
    private int dipToPx(int dipValue) { 
        DisplayMetrics metrics= context.getResources().getDisplayMetrics(); 
        // The result is truncated to an int: at density 1.5, 15dp gives 22.5 and then 22px.
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        return pxValue;
    }
    
	//设置内容和徽章的布局属性
	private void layoutContent(int w, int h){
		if(TextUtils.isEmpty(secondLine)){//单行，中线在中央
			textOrigin.x = w / 2;
			// ascent is negative, so this centres the glyphs: with h=100, ascent -20 and descent
			// 5, y = 50 + 7.5, truncated to 57.
			textOrigin.y = (int) (h / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
		}else{
			//两行，整体垂直居中，行间留2dp间隔
			textOrigin.x = w/2;
			int letterH =(int) (textPaint.getTextSize()+tagPaint.getTextSize());
			// Centres the two-line block plus its 2dp gap, then moves down by the ascent to reach
			// the first baseline.
			textOrigin.y =(int) ((h-letterH-dipToPx(2))/2 - textPaint.ascent());
		}
		
		// Integer division comes first: with w=90, 90/4 is 22, so x = 66.
		badgeCenter.x = w / 4 * 3;
		badgeCenter.y = h / 4;

		badgeTextOrigin.x = badgeCenter.x;
		badgeTextOrigin.y = (int) (badgeCenter.y + (-badgePaint.descent() - badgePaint.ascent()) / 2);
	}

	/**
	 * 隐藏按钮内容并重新布局。
	 */
	public void reset() {
		// The badge is not affected; only the text content is hidden and the arrow width dropped.
		visible = false;
		hasContent = false;
		requestLayout();
	}
	
	//当前是否显示内容
	boolean visible;
	//当前是否显示下三角箭头
	boolean drawArrow = false;
	//当前是否显示“融”标记
	boolean drawTag = false;
	//徽章上显示的数字内容
	String count;
	boolean badgeVisible;

	/**
	 * 设置按钮内显示的文字内容
	 * @param stringResourceId 要显示的字符资源的Id
	 * @param drawArrow 是否在文字右侧显示下三角箭头
	 */
	public void setTextResource(int stringResourceId, boolean drawArrow) {
		setText(context.getString(stringResourceId), (drawArrow? 2 : 0));
	}
	
	/**
	 * 设置按钮内显示的文字内容
	 * @param value 要显示的字符串
	 * @param flag 位1表示显示“融”标记，位2表示显示下三角箭头
	 */
	public void setText(String value, int flag) {
		hasContent = true;
		// The flag is a bitmask: 3 shows both the tag and the arrow, 2 shows only the arrow.
		drawTag = (flag & 1) == 1;
		drawArrow = (flag & 2) == 2;
		fullText = value;//保存完整文本，测量时使用
		// fullText keeps a null value, so onMeasure falls back to plain ImageView measuring; only
		// the local copy becomes "".
		if(TextUtils.isEmpty(value)){
			value="";
		}
		if(value.contains("\n")){//含换行符时按两行显示
			String one=value.substring(0,value.indexOf("\n"));
			String two=value.substring(value.indexOf("\n")+1);
			setTwoLines(drawArrow,one,two);
		}else{
			// 单行恢复默认字号；两行的字号不变
			int twoLineSize = lineTextSize;
			this.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.font20));
			// setTextSize also overwrites lineTextSize, so the two-line size is saved and restored
			// around the call.
			lineTextSize = twoLineSize;
			text = value;
			secondLine = null;
			firstLine = null;
			//重设布局属性
			layoutContent(getWidth(), getHeight());
			//清理原Bitmap
			setImageBitmap(null);
			//内容为可见状态
			visible = true;
		}
	}
	
    /**
     * 设置按钮内按两行显示的文字内容
     * @param showArrow 是否显示下三角箭头
     * @param value 第一行的字符串
     * @param value2 第二行的字符串
     * */
    public void setTwoLines(boolean showArrow, String value, String value2) {
		// This also sets textSize to lineTextSize and requests a layout, so the change lasts until
		// setText shows a single line again.
		setTextSize(lineTextSize);
		text = value;
		// layoutContent runs here only when moving from one line to two with a non-empty first
		// line; otherwise the positions wait for the next measure or size change.
		if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(secondLine)) {
			secondLine = value2;
			//重设布局属性
			layoutContent(getWidth(), getHeight());
		} else {
			// fullText is not changed here, and onMeasure rebuilds the lines from fullText, so on
			// a direct call these lines last only until the next measure pass.
			secondLine = value2;
		}
		//清理原Bitmap
		setImageBitmap(null);
		//内容为可见状态
		visible = true;
		drawArrow = showArrow;

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (visible) {
			//是否显示内容
			themeColors.applyStyle(getContext());
			
			textPaint.setColor(themeColors.naviFontColor);
			if(TextUtils.isEmpty(firstLine)){
				if (text != null) {
					canvas.drawText(text, textOrigin.x, textOrigin.y, textPaint);
				}
			}else{
				canvas.drawText(firstLine, textOrigin.x, textOrigin.y, textPaint);
			}
			if(!TextUtils.isEmpty(secondLine)){
				// The second baseline is the first baseline plus one text size plus a 2dp gap,
				// which matches the height onMeasure reserves.
				int origin = (int) (textOrigin.y + textPaint.getTextSize() + dipToPx(2));
				canvas.drawText(secondLine, textOrigin.x, origin, textPaint);
			}			
			//是否有下三角标志
			if (drawArrow) {
				int offset = dipToPx(1);
				int side = dipToPx(15);
				// The arrow sits in the 15dp that onMeasure adds right of the text, centred
				// vertically, and is inset by 2px on the left and 1px at the top and bottom.
				arrowDst.set(getWidth() - side, (getHeight() - side) / 2, getWidth(), (getHeight() + side) / 2);
				Rect rect = new Rect(arrowDst.left + offset * 2, arrowDst.top + offset, arrowDst.right, arrowDst.bottom - offset );
				canvas.drawBitmap(arrowBitmap, arrowSrc, rect, arrowPaint);
			}
			//是否有“融”标记：绘制文字及其边框
			if (drawTag){
				
				// Example: with size 30, "融" is drawn at 26 in a 30×30 box at the top left, with
				// its baseline at 27; the white colour and original size are restored afterwards.
				tagPaint.setColor(0xFFFF9C00);
				float size = tagPaint.getTextSize();
				borderPaint.setTextSize(size - 4);
				tagPaint.setTextSize(size - 4);
				tagDst.set(0, 0, (int) size, (int) size); //左上角，边长为原字号
				canvas.drawText("融",tagDst.left+tagDst.width()/2,tagDst.bottom - 3, tagPaint);
				canvas.drawRect(tagDst, borderPaint); //绘制空心边框
				
				tagPaint.setColor(Color.WHITE);
				tagPaint.setTextSize(size);
			}
		}
		// The badge is drawn even when visible is false; setCount guarantees count is never null.
		if (badgeVisible) {
			canvas.drawCircle(badgeCenter.x, badgeCenter.y, dipToPx(8), circlePaint);
			canvas.drawText(count, badgeTextOrigin.x, badgeTextOrigin.y, badgePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Earlier passes may have shrunk textPaint, so each measurement starts again from
		// textSize.
		textPaint.setTextSize(textSize);//初始值
		text = fullText;
		firstLine = null;
		secondLine = null;
		if (text != null && text.contains("\n")) {
			secondLine = text.substring(text.indexOf("\n") + 1);
			text = text.substring(0, text.indexOf("\n"));
		}
		if (text == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			
			int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			
			int maxWidth = (int) textPaint.measureText(text);//文本一行实际要显示的宽度
			int minWidth = widthSize; //允许的宽度
			// If the width is not exact, the view takes the text width, capped at the allowed
			// size: text 120 wide with 100 allowed gives 100.
			if (widthSpecMode != MeasureSpec.EXACTLY) {
				minWidth = Math.min(maxWidth, minWidth); //非精确模式下不超过文字宽度
			}
			int width = minWidth;
			
			int length = text.length();
			
			//判断：1）实际宽度 > sampleWidth;
			if (maxWidth > sampleWidth) {
				int ts = (int) textPaint.getTextSize();
				//实际宽度大于样例宽度、大于允许宽度两倍或放不下两行时，逐步缩小字号
				while (maxWidth > sampleWidth || maxWidth > minWidth * 2|| ts * 2 + dipToPx(2) > heightSize) {
					textPaint.setTextSize(--ts);
					maxWidth = (int)textPaint.measureText(text);
				}
			}
			//判断：2）实际宽度 > 允许宽度;

			if (maxWidth > minWidth) {
				//找出一行能容纳的字符数，其余放到第二行
				String testStr = text.substring(0, 1);
				int leastWidth = (int)textPaint.measureText(testStr);
				int cutPos = 1;
				// Trace with 10px characters and minWidth 25: prefixes of length 1, 2 and 3
				// measure 10, 20 and 30, and the loop exits with cutPos 4.
				while(leastWidth <= minWidth && cutPos < length) {
					testStr = text.substring(0, cutPos);
					leastWidth = (int)textPaint.measureText(testStr);
					cutPos++;
				}
				if (cutPos > 2) {
					// cutPos - 2 is the length of the longest prefix that fit; in the trace above
					// that is 2, so the first line has two characters.
					firstLine = fullText.substring(0, cutPos - 2);
					secondLine = fullText.substring(cutPos - 2, length);
				}
			} 
			
			//判断：3）第二行宽度 > 允许宽度时，缩小字号直到两行都能放下;
			if (secondLine != null) {
				int secondWidth = (int) textPaint.measureText(secondLine);
				if (secondWidth > minWidth) {
					while (secondWidth > minWidth) {
						// Each step divides the size by 1.1 and truncates: 30, then 27, then 24,
						// until the wider of the two lines fits.
						int ts = (int)(textPaint.getTextSize() / 1.1);
						textPaint.setTextSize(ts);
						int w = (int) textPaint.measureText(TextUtils.isEmpty(firstLine) ? text : firstLine);
						if (!TextUtils.isEmpty(secondLine)) {
							w = Math.max(w, (int) textPaint.measureText(secondLine));
						}
						secondWidth = w;
					}
				}
			}
			
			//判断： 实际高度
			int height = heightSize;
			// When the height is not exact, the view takes at least the height of the text lines,
			// including the 2dp gap when there is a second line.
			if (heightSpecMode != MeasureSpec.EXACTLY) {
				//通过上面设置字号缩小值后，求新的文字高度
				int ts = (int)textPaint.getTextSize();
				int textDeltaHeight = ts;
				//当第二行存在时
				if (!TextUtils.isEmpty(secondLine)) {
					textDeltaHeight += (int)textPaint.getTextSize() + dipToPx(2);//行间2dp间隔
				}
				height = Math.max(textDeltaHeight, height);
			}
			//设置最终的测量宽高
			setMeasuredDimension(dipToPx(this.hasContent?15:0) + width, height);
			//设置内容和徽章的布局属性
			layoutContent(width, height);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The final size can differ from the measured size, so the text and badge are positioned
		// again with w and h.
		layoutContent(w, h);
	}
	
	/**
	 * 设置按钮右上角的徽章（红色的数字圆圈）内要显示的值
	 * @param value 徽章内要显示的值
	 */
	public void setCount(String value) {
		if (value == null) {
			count = "";
		} else {
			count = value;
		}
		// Nothing in this class sets badgeVisible back to false.
		badgeVisible = true;
	}
	
	public void setTextSize(int value){
		textSize = value;
		textPaint.setTextSize(value);
		tagPaint.setTextSize(value);
		
		// Overwriting lineTextSize here changes the size the next setTwoLines call will use.
		lineTextSize = value;
		
		this.requestLayout();
	}
}
