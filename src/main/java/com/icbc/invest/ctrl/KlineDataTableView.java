/*
 * Draws a bordered data table under a K-line chart and sizes the view to fit it. Each public
 * setter stores a type code, title, date and one data item; the non-report setters also rebuild an
 * ordered label-to-value map, then call setViewHeight. setViewHeight runs drawContent on an
 * off-screen Canvas only to get the table height, writes it into the layout params and
 * invalidates, and onDraw later runs the same drawContent for real, so measuring and drawing share
 * one layout path. Type "1" draws a deal report table, types "2" to "4" draw a titled two-column
 * table from the map, and any other type draws nothing.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.vo.KLineCjhbVo;
import com.icbc.invest.vo.KLineCjhbVo.CjhbItem;
import com.icbc.invest.vo.KLineCjhbVo.MinData;
import com.icbc.invest.vo.KLineDzjyVo.DzjyItem;
import com.icbc.invest.vo.KLineGdzjcVo.GdzjcItem;
import com.icbc.invest.vo.KLineRzrqVo.RzrqItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//K线下方有关K线图表详细数据表格自定义视图类
public class KlineDataTableView extends View {
	/**
	 * One paint is shared by every text call; drawContent switches it to an amber colour for
	 * amounts and back to white, so it must be white whenever a row begins.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DisplayMetrics mDisp;
	/**
	 * Insertion order is kept, so rows appear in the order the setters put them; two labels with
	 * equal text would share one row.
	 */
	private Map<String, String> mDataMap = new LinkedHashMap<String, String>();
	private Context mContext;
	
	/**
	 * Type code: "0" after clear, "1" for the deal report, "2" to "4" for the label and value
	 * tables.
	 */
	private String mType;
	private String mNewsDate;
	private String mTitle;
	
	/**
	 * Holds the whole deal report; its unit string goes into the buy and sell column headers.
	 */
	private KLineCjhbVo cjhbVo;
	
	private RzrqItem mRzrqItem;
	private GdzjcItem mGdzjcItem;
	private CjhbItem mCjhbItem;
	private DzjyItem mDzjyItem;
	
	
	public KlineDataTableView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public KlineDataTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public KlineDataTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	//初始化工作
	private void init() {
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(Color.WHITE);
		// With "2" as the default, a draw before any setter takes the map branch, finds every item
		// null and returns 0.
		mType = "2";
	}
	
	//清空
	public void clear() {
		// "0" matches no branch, so the next draw only reserves three line heights and shows
		// nothing.
		mType = "0";
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}
	
	/**
	 * 绘制内容
	 * @return 返回绘制表格的高度
	 */
	private int drawContent(Canvas canvas){
		// Both sizes are in dp, so at density 2 a line is 22px and the margin is 10px.
		int lineheight = (int)(11 * mDisp.density);
		int margin = (int)(5 * mDisp.density);
		int yValue = 0;
		// Usable width between the two side margins, for example 720 - 20 = 700px, which gives
		// five columns of 140px each.
		int width = Globe.fullScreenWidth - margin * 2;
		
		
		int avgTableWidth = width / 5;
		
		mPaint.setTextSize(14 * mDisp.density);
		// 当类型为成交汇报
		int y = 0;
		if (mType.equals("1")) {
			if (mCjhbItem ==null) {
				return 0;
			}
			//绘制日期
			BaseFuction.drawStringWithP(mCjhbItem.jzrq, 0 + margin, y + lineheight+2, Align.LEFT, canvas, mPaint);
			
			int w = BaseFuction.stringWidthWithPaint(mCjhbItem.jzrq, mPaint);
			// Space left for the change text to the right of the date, keeping a 10px gap.
			int zdfWidth = width - w - 10;
			
			//内容过长时多行折行显示
			String ss = mCjhbItem.zdfname + mCjhbItem.zdfvalue + mContext.getResources().getString(R.string.kline_data_yuan);
			// Text that does not fit is wrapped and drawn left-aligned after the date; each line
			// moves down lineheight + NUMBER_HEIGHT, and y ends below the last line.
			if (BaseFuction.stringWidthWithPaint(ss, mPaint) >= zdfWidth) {
				List<String> connentList = BaseFuction.spliteMultiLine(ss, zdfWidth, mPaint);
				int contentY = y + lineheight;
				for (int i = 0; i < connentList.size(); i++) {
					String str = connentList.get(i);
					BaseFuction.drawStringWithP(str, 0 + margin + w + 10, contentY + 2, Align.LEFT, canvas, mPaint);
					contentY += lineheight + Drawer.NUMBER_HEIGHT;
				}
				y = contentY;
			} else {//数据量不是很多时，单行显示即可
				BaseFuction.drawStringWithP(ss, Globe.fullScreenWidth-margin, y + lineheight+2, Align.RIGHT, canvas, mPaint);
				// This is the same advance as a wrapped text of one line, lineheight + 1 *
				// (lineheight + NUMBER_HEIGHT), so the table starts at the same place either way.
				y += lineheight + (lineheight + Drawer.NUMBER_HEIGHT);
			}
			
			//成交汇报标题
			//绘制边框
			BaseFuction.drawRect(0 + margin, y, Globe.fullScreenWidth-margin*2, Drawer.NUMBER_HEIGHT + lineheight * 2, 0xffaaaaaa, canvas);
			// The branch name spans columns 0 to 2 and the amounts take columns 3 and 4; with
			// 140px columns the dividers sit at x = 430 and x = 570.
			BaseFuction.drawLine(avgTableWidth * 3 + margin, y, avgTableWidth * 3 + margin, y + Drawer.NUMBER_HEIGHT + lineheight*2, 0xffaaaaaa, canvas);
			BaseFuction.drawLine(avgTableWidth * 4 + margin, y, avgTableWidth * 4 + margin, y + Drawer.NUMBER_HEIGHT + lineheight*2, 0xffaaaaaa, canvas);
			
			// Together with the advance after the headers, y moves 2 * lineheight + NUMBER_HEIGHT,
			// exactly the header box height.
			y += lineheight;
			
			//表头内容
			String mrje = mContext.getResources().getString(R.string.kline_data_mrje);
			StringBuilder dw = new StringBuilder();
			dw.append("(").append(cjhbVo.getDw()).append(")");
			// avgTableWidth * 7 / 2 is the centre of the fourth column, for example 140 * 7 / 2 =
			// 490, plus the margin.
			BaseFuction.drawStringWithP(mrje + dw, 0 + margin + avgTableWidth * 7 / 2, y + 2, Align.CENTER, canvas, mPaint);
			String mcje = mContext.getResources().getString(R.string.kline_data_mcje);
			BaseFuction.drawStringWithP(mcje + dw, 0 + margin + avgTableWidth * 9 / 2, y + 2, Align.CENTER, canvas, mPaint);
			String yybmc = mContext.getResources().getString(R.string.kline_data_yybmc);
			BaseFuction.drawStringWithP(yybmc, 0 + margin + avgTableWidth * 3 / 2, y + 2, Align.CENTER, canvas, mPaint);
			
			y += lineheight + Drawer.NUMBER_HEIGHT;
			
			for(MinData item : mCjhbItem.minDataItems) {
				//画边框,计算每个段落包括的行数
				List<String> connentList = BaseFuction.spliteMultiLine(item.yybmc, avgTableWidth*3 - margin*2, mPaint);
				int lineCount = connentList.size();
				//画矩阵框
				BaseFuction.drawRect(0 + margin, y, Globe.fullScreenWidth-margin*2, (lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight, 0xffaaaaaa, canvas);
				//画竖线
				BaseFuction.drawLine(avgTableWidth * 3 + margin, y, avgTableWidth * 3 + margin, y + (lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight, 0xffaaaaaa, canvas);
				BaseFuction.drawLine(avgTableWidth * 4 + margin, y, avgTableWidth * 4 + margin, y + (lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight, 0xffaaaaaa, canvas);
				
				// Amounts are centred vertically at y + (rowHeight - NUMBER_HEIGHT) / 2, where
				// rowHeight = (lineheight + NUMBER_HEIGHT) * lineCount + lineheight.
				mPaint.setColor(0xffba7305);
				//绘制买入金额
				BaseFuction.drawStringWithP(item.mrje, 0 + margin + avgTableWidth * 7 / 2, y + ((lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight - Drawer.NUMBER_HEIGHT) / 2, Align.CENTER, canvas, mPaint);
				//绘制卖出金额
				BaseFuction.drawStringWithP(item.mcje, 0 + margin + avgTableWidth * 9 / 2, y + ((lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight - Drawer.NUMBER_HEIGHT) / 2, Align.CENTER, canvas, mPaint);
				
				// Reset before the names so that they and any later text are drawn in white.
				mPaint.setColor(Color.WHITE);
				
				//绘制营业部名称完，上边框的值就都出来了
				y += lineheight;
				//绘制营业部名称
				for(int i = 0; i < connentList.size(); i++){
					String str = connentList.get(i);
					BaseFuction.drawStringWithP(str, 0 + margin + avgTableWidth * 3 / 2, y + 2, Align.CENTER, canvas, mPaint);
					y += lineheight + Drawer.NUMBER_HEIGHT;
				}
			}
		} else if (mType.equals("2") || mType.equals("3") || mType.equals("4")) {
			//融资，融券标题
			int labelWidth = (int)(100 * mDisp.density);
			// The table is drawn when any one of the three items is set; its rows come from
			// mDataMap only.
			if (mRzrqItem == null && mGdzjcItem == null && mDzjyItem == null) {
				return 0;
			}
			int w = BaseFuction.stringWidthWithPaint(mTitle, mPaint);
			// A title wider than the table is wrapped and left-aligned; otherwise it is centred on
			// the screen.
			if (w > width) {
				List<String> connentList = BaseFuction.spliteMultiLine(mTitle, width, mPaint);
				y = lineheight;
				for (String str : connentList) {
					BaseFuction.drawStringWithP(str, 0 + margin, y + 2, Align.LEFT, canvas, mPaint);
					y += lineheight + Drawer.NUMBER_HEIGHT;
				}
			} else {
				BaseFuction.drawStringWithP(mTitle, Globe.fullScreenWidth / 2, y + lineheight+2, Align.CENTER, canvas, mPaint);
				y += lineheight + (lineheight + Drawer.NUMBER_HEIGHT);
			}
			
			//绘制灰底
			BaseFuction.fillRect(0 + margin, y, Globe.fullScreenWidth-margin*2, Drawer.NUMBER_HEIGHT + lineheight * 2, 0xff676767, canvas);

			//绘制内容
			for(Map.Entry<String, String> item : mDataMap.entrySet()){
				// Value text wraps in what is left after four margins and the label column.
				int valueWidth = Globe.fullScreenWidth - margin * 4 - labelWidth;
				List<String> connentList = BaseFuction.spliteMultiLine(item.getValue(), valueWidth, mPaint);
				int lineCount = connentList.size();
				//画矩阵框
				BaseFuction.drawRect(0+margin, y, Globe.fullScreenWidth-margin*2, (lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight, 0xffaaaaaa, canvas);
				//画竖线
				BaseFuction.drawLine(labelWidth + margin, y, labelWidth + margin, y + (lineheight + Drawer.NUMBER_HEIGHT) * lineCount + lineheight, 0xffaaaaaa, canvas);
				//绘制标题
				BaseFuction.drawStringWithP(item.getKey(), 0 + margin + margin, y + ((lineheight+ Drawer.NUMBER_HEIGHT) * lineCount + lineheight - Drawer.NUMBER_HEIGHT) / 2, Align.LEFT, canvas, mPaint);
				y += lineheight;
				//绘制内容
				for(String str : connentList){
					BaseFuction.drawStringWithP(str, 0 + margin + labelWidth + margin, y + 2, Align.LEFT, canvas, mPaint);
					y += lineheight + Drawer.NUMBER_HEIGHT;
				}
			}
		} else {
			//其他类型不绘制内容
			y = lineheight;
		}
		// Two more line heights of bottom padding are added to the last y, and this total becomes
		// the view height.
		yValue = y + lineheight * 2;
		return yValue;
	}
	
	//设置成交汇报数据
	public void setCjhbVo(String type, String title, String date, KLineCjhbVo data, String newsId) {
		this.cjhbVo = data;
		this.mType = type;//类型
		this.mTitle = title;//标题
		this.mNewsDate = date;//日期
		
		//通过newsid和当前选中的新闻id比较，知道哪个是哪个
		List<CjhbItem> cjhbItems = this.cjhbVo.getItems();
		mCjhbItem = null;
		for (CjhbItem item : cjhbItems) {
			if (item.newsid.equals(newsId)) {
				mCjhbItem = item;
				break;
			}
		}
		
		//设置高度
		setViewHeight();
	}
	
	//设置大宗交易数据
	public void setDzjyItemInformation(String index, String title, String date, DzjyItem item) {
		// The map is emptied first so rows from an earlier item never mix in. A null item still
		// updates type, title and date, but the height is not recomputed.
		mDataMap.clear();
		
		mType = index;
		mTitle = title;
		mNewsDate = date;
		mDzjyItem = item;
		
		if (mDzjyItem != null) {
			try {
				//截取2012-12-06 13:10:00让其变为2012-12-06
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = sdf1.parse(mNewsDate);				
				mNewsDate = sdf2.format(d1);
			} catch (ParseException e) {
			}			
			// The formatted date is always the first row, followed by the item's fields in the
			// order they are put.
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date), mNewsDate);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date2), mDzjyItem.cjje);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date3), mDzjyItem.cjl);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date4), mDzjyItem.drsp);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date5), mDzjyItem.jg);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date6), mDzjyItem.jyrq);			
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date7), mDzjyItem.mcf);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date8), mDzjyItem.mrf);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date9), mDzjyItem.zyjbl);
			
			//设置高度
			setViewHeight();
		}
	}
	
	//设置股东增减持值
	public void setGdzjcItemInformation(String index, String title, String date, GdzjcItem item){
		mDataMap.clear();
		
		mType = index;
		mTitle = title;
		mNewsDate = date;
		mGdzjcItem = item;
		
		if (mGdzjcItem != null) {
			try {
				//截取2012-12-06 13:10:00让其变为2012-12-06
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = sdf1.parse(mNewsDate);				
				mNewsDate = sdf2.format(d1);
			} catch (ParseException e) {
			}			
			// Same layout as the block trade rows: the date first, then the holder-change fields
			// in this order.
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date), mNewsDate);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc7), mGdzjcItem.bdfx);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc1), mGdzjcItem.bdjz);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc2), mGdzjcItem.bdsl);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc3), mGdzjcItem.gdlx);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc5), mGdzjcItem.gdmc);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc6), mGdzjcItem.zzgb);
			
			//设置高度
			setViewHeight();
		}
	}
	
	//设置融资融券日期的String值
	public void setRzrqItemInformation(String index, String title, String date, RzrqItem item){
		mDataMap.clear();
		
		mType = index;
		mTitle = title;
		mNewsDate = date;
		mRzrqItem = item;
		
		if (mRzrqItem != null) {
			try {
				/**
				 * 截取2012-12-06 13:10:00让其变为2012-12-06
				 */
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = sdf1.parse(mNewsDate);				
				mNewsDate = sdf2.format(d1);
			} catch (ParseException e) {
			}			
			// The date row comes first, then the margin trading fields in this order.
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_date), mNewsDate);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq2), mRzrqItem.jzrq);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq3), mRzrqItem.rqmcl);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq4), mRzrqItem.rqye);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq5), mRzrqItem.rqyl);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq6), mRzrqItem.rzmre);
			mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq7), mRzrqItem.rzye);
			
			//设置高度
			setViewHeight();
		}
	}
	
	//按内容计算并设置视图高度
	private void setViewHeight(){
		// The Canvas has no bitmap, so nothing is shown; the call only measures. getLayoutParams
		// must not return null, so the view needs layout params before any setter that reaches
		// this call.
		int height = drawContent(new Canvas());
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
		invalidate();
	}
}
