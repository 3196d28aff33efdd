/*
 * A LinearLayout that inflates one info layout, with a table of values on the left and an
 * InterestTrendChart on the right. setRegionData and setStockData parse byte buffers into rows of
 * four ints (time, value 1, value 2, rate) in data1 and data2. getMaxData then aligns the two
 * series by time through processData, hands both to the chart with the chosen base series and
 * point count, and refreshes the table through setDetailMsg. setStockType picks which series the
 * table reads and hides the stock rows for non-stock types. Every setter writes into views found
 * by init, which both constructors run first.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

public class InterestView extends LinearLayout
{
	//用于读取尺寸、字符串和图片资源
	private Resources mResources;
	
	/**
	 * Receives both series, their decimal lengths and the base series and count from getMaxData;
	 * init links it back to this view through setFatherNode.
	 */
	private InterestTrendChart mInterestTrendChart;

	//左侧显示数据
	TextView mTextView_Gujia, mTextView_Bankuai, mTextView_Gegu;
	private TextView mTextView_Paiming, mTextView_Gg_Gzd, mTextView_Shijian, 
			mTextView_Jiage, mTextView_Zhangfu, mTextView_Bk_Name, mTextView_Bk_Gzd;

	private TableRow mTr3, mTr4;
	
	//decLen在结构体中为B类型
	private int decLen;
	/**
	 * Decimal places for the stock series, read from the first byte of the setStockData buffer and
	 * used when formatting data2 prices.
	 */
	private int decLen2;
	
	//index表现示当前选中的点所在位置
	private int index = -1;
	/**
	 * Base series for the x axis: -1 when there is no data, 0 for data1 (region), 1 for data2
	 * (stock).
	 */
	private int mMaxId;
	/**
	 * Point count handed to the chart; after alignment it equals data1.length.
	 */
	private int mMaxNum;
	/**
	 * Rank read by setStockData, stored one higher than sent, so a -1 becomes 0.
	 */
	private int position;
	
	/**
	 * Each row is [time, value 1, value 2, rate]; the rate of row 0 is Integer.MIN_VALUE, meaning
	 * no previous day.
	 */
	private int[][] data1, data2;
	//收盘价
	private int mCpj = 0;
	// 为1时显示个股数据
	private int mStockType;
	/**
	 * Set by init and cleared by the first getMaxData that finds data, so only that first fill
	 * moves the selection to the last point.
	 */
	private boolean isCreated = false;
	
	/**
	 * The constructor casts the context, so building this view from any context that is not a
	 * WindowsManager throws ClassCastException.
	 */
	private WindowsManager application;

	/**
	 * Threshold in getMaxData: when the shorter series has fewer rows than this, the longer one
	 * becomes the base without comparing start times.
	 */
	private static final int MAXNUMBER = 100;
	
	public InterestView(Context context)
	{
		// Delegates with null attributes, so both constructors run the same setup.
		this(context, null);
	}
	
	public InterestView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		application = (WindowsManager)context;
		mResources = context.getResources();
		// Runs after mResources is set, because initText, called from init, reads dimensions,
		// strings and drawables through it.
		init();
	}
	
	/**
	 * Chooses the base series and aligns the other to it. With equal lengths, or when the shorter
	 * series has at least MAXNUMBER rows, the series whose first time is greater or equal wins
	 * (ties go to data1 except when data2 is longer). Example: data1 has 120 rows and data2 80; 80
	 * < 100, so processData(0) rebuilds data2 as 120 rows keyed on data1 times. The view only
	 * realigns and redraws when this method runs, so call it after the data setters.
	 */
	public void getMaxData()
	{
		//按交易日寻找相匹配的数据，按条数取横坐标
		if (this.data1 == null && this.data2 == null)
		{
			// No data: the chart gets null arrays and a count of 0, and the table keeps showing
			// "-".
			mMaxId = -1;
			mMaxNum = 0;
		}
		else if (this.data1 == null)
		{
			mMaxId = 1;
			mMaxNum = data2.length;
		}
		else if (this.data2 == null )
		{
			mMaxId = 0;
			mMaxNum = data1.length;
		}
		else 
		{
			int length1 = data1.length;
			int length2 = data2.length;
			this.mMaxNum = Math.max(length1, length2);
			
			if (length1 == length2)
			{
				//时间升序排列，注意！！！
				int time1 = data1[0][0];
				int time2 = data2[0][0];

				if (time1 > time2)  
				{
					processData(0);
					
				}
				else if (time1 == time2)
				{
					processData(0);
				} else 
				{
					processData(2);
				}
			} else if (length1 > length2)
			{
				if (length2 < MAXNUMBER)
				{
					processData(0);
				} else 
				{
					//时间升序排列，注意！！！
					int time1 = data1[0][0];
					int time2 = data2[0][0];

					if (time1 > time2)  
					{
						processData(0);
						
					}
					else if (time1 == time2)
					{
						processData(0);
					} else 
					{
						processData(2);
					}
				}
			} else 
			{
				if (length1 < MAXNUMBER)
				{
					processData(2);
				} else 
				{
					//时间升序排列，注意！！！
					int time1 = data1[0][0];
					int time2 = data2[0][0];

					if (time1 > time2)  
					{
						processData(0);
					}
					else
					{
						processData(2);
					}
				}
			}
			// processData gives the aligned series the base length, so data1.length is the aligned
			// count whichever branch ran, replacing the max taken above.
			this.mMaxNum = data1.length;
		}
		//将数据传给走势图
		mInterestTrendChart.setRegionData(data1, decLen);
		mInterestTrendChart.setStockData(data2, decLen2);
		mInterestTrendChart.setMax(mMaxId, mMaxNum);
		
		Functions.Log("isCreated = " + isCreated + ";maxnum = " + mMaxNum);
		// Only the first fill after init selects the last point, e.g. 120 rows gives index 119;
		// later calls keep the current selection.
		if(isCreated == true && mMaxNum > 0)
		{
			index = mMaxNum -1;
			isCreated = false;
		}
		// With index -1, every table field shows "-".
		setDetailMsg(index);		
	}
	
	public void init()
	{
		// The inflated layout becomes this view's only child, which onMeasure relies on.
		LinearLayout layoutView = (LinearLayout)application.getLayoutView(R.layout.interest_view_info);
		//1.两个基金特有的东西，先隐藏起来
		TableRow mTr1 = (TableRow)layoutView.findViewById(R.id.interest_tab_tr_1);
		TableRow mTr2 = (TableRow)layoutView.findViewById(R.id.interest_tab_tr_2);
		// INVISIBLE rather than GONE, so these two rows still take their space in the table.
		mTr1.setVisibility(INVISIBLE);
		mTr2.setVisibility(INVISIBLE);
		
		//2.股票特有的东西，引用定义
		this.mTr3 = (TableRow)layoutView.findViewById(R.id.interest_tab_tr_3);
		this.mTr4 = (TableRow)layoutView.findViewById(R.id.interest_tab_tr_4);
		
		//3.涨跌幅下面的东西，引用定义，需要改变颜色
		this.mTextView_Gujia = (TextView)layoutView.findViewById(R.id.interest_tab_Gujie);
		this.mTextView_Gegu = (TextView)layoutView.findViewById(R.id.interest_tab_Gegu);
		this.mTextView_Bankuai = (TextView)layoutView.findViewById(R.id.interest_tab_Bankuai);
		
		// Replaces the first character of each of these labels with its icon.
		initText(mTextView_Gujia);
		initText(mTextView_Gegu);
		initText(mTextView_Bankuai);
		
		//左侧控件，固定不变
		this.mTextView_Paiming = (TextView)layoutView.findViewById(R.id.interest_tab_Gxrq);
		this.mTextView_Gg_Gzd = (TextView)layoutView.findViewById(R.id.interest_tab_Jjgm);	
		this.mTextView_Shijian = (TextView)layoutView.findViewById(R.id.interest_tab_Shijian);
		this.mTextView_Jiage = (TextView)layoutView.findViewById(R.id.interest_tab_Jiage);
		this.mTextView_Zhangfu = (TextView)layoutView.findViewById(R.id.interest_tab_Zhangfu);
		this.mTextView_Bk_Name = (TextView)layoutView.findViewById(R.id.interest_tab_Bk_name);
		this.mTextView_Bk_Gzd = (TextView)layoutView.findViewById(R.id.interest_tab_Bk_Gzd);
		
		//右侧区域
		 mInterestTrendChart = (InterestTrendChart)layoutView.findViewById(R.id.interest_k_view);
		mInterestTrendChart.setFatherNode(this);
		
		addView(layoutView);
		// Tells getMaxData that no selection has been made since the layout was built.
		this.isCreated = true;
	}
	
	/**
	 * If the label text equals one of three string resources, an ImageSpan with the matching icon,
	 * sized valuePX square, covers character 0 and draws in its place. Any other text is set back
	 * unchanged as a spannable.
	 */
	public void initText(TextView textView)
	{
		String currentText = textView.getText().toString();
		int valuePX = (int)mResources.getDimension(R.dimen.interest_text_vp);
		

	    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(currentText);
         if (currentText.equals(mResources.getString(R.string.interest_tab_Bankuai))) 
         {
			// The span covers only the first character, so that character is replaced by the icon.
			Drawable mDrawablebk = mResources.getDrawable(R.drawable.interest_icon_bankuai);
			mDrawablebk.setBounds(0, 0, valuePX, valuePX);
			mSpannableStringBuilder.setSpan(new ImageSpan(mDrawablebk,ImageSpan.ALIGN_BASELINE),0, // Start
																							// of
																							// span
							1, // End of span
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (currentText.equals(mResources.getString(R.string.interest_tab_Gegu))) 
		{
			Drawable mDrawablebk = mResources.getDrawable(R.drawable.interest_icon_gegu);
			mDrawablebk.setBounds(0, 0, valuePX, valuePX);
			mSpannableStringBuilder.setSpan(new ImageSpan(mDrawablebk,ImageSpan.ALIGN_BASELINE),0, // Start
																							// of
																							// span
							1, // End of span
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} 
		else if (currentText.equals(mResources.getString(R.string.interest_tab_Gujia)))
		{
			Drawable mDrawablebk = mResources.getDrawable(R.drawable.interest_icon_gujia);
			mDrawablebk.setBounds(0, 0, valuePX, valuePX);
			mSpannableStringBuilder.setSpan(new ImageSpan(mDrawablebk,ImageSpan.ALIGN_BASELINE),0, // Start
																							// of
																							// span
							1, // End of span
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
         
         textView.setText(mSpannableStringBuilder);
         
	}
	
	/**
	 * Measures the child added by init with the same specs the parent received.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = getChildAt(0);
		child.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	
	/**
	 * Status 0 rebuilds data2 with one row per data1 row, status 2 rebuilds data1 with one row per
	 * data2 row, and each sets mMaxId. Each base row is matched by a linear search for the same
	 * time in the other series. A base time with no match leaves a row of zeros whose value 2 is
	 * copied from the previous row. Example: base times [1, 2, 3] and other times [1, 3] give rows
	 * [match of 1, zeros with value 2 of row 1, match of 3].
	 */
	public void processData(int status)
	{
		int[][] res = null;
		if (status == 0)
		{
			/**
			 * 以data1,即区域为依据，寻找data2中的值
			 * 两个data的大小为四维，时间，内容1，值，涨跌幅
			 */
			this.mMaxId = 0;
			//记录存在的天数
			res = new int[data1.length][4];
			
			for (int i = 0; i < data1.length; ++i)
			{
				for (int j = 0; j < data2.length; ++j)
				{
					if (data2[j][0] == data1[i][0])
					{
						res[i][0] = data2[j][0];
						res[i][1] = data2[j][1];
						res[i][2] = data2[j][2];
						res[i][3] = data2[j][3];
						break;
					}
				}
				// Carries value 2 forward for unmatched rows and matched zeros alike; row 0 keeps
				// its 0, and the time and rate of unmatched rows stay 0.
				if(i > 0)
				{
					if(res[i][2] == 0)
					{
						res[i][2] = res[i-1][2];
					}
				}
			}
			
			// The copy moves row references into a fresh outer array, so data2 now holds the rows
			// built in res.
			data2 = new int[res.length][4];
			System.arraycopy(res, 0, data2, 0, res.length);

		}
		else if (status == 1)
		{
			// Only marks data1 as base; neither array changes.
			this.mMaxId = 0;
		} else 
		{
			/**
			 * 以data2,即股票为依据，寻找data1中的值
			 */
			this.mMaxId = 1;
			//记录存在的天数
			res = new int[data2.length][4];
			
			for (int i = 0; i < data2.length; ++i)
			{
				for (int j = 0; j < data1.length; ++j)
				{
					if (data1[j][0] == data2[i][0])
					{
						res[i][0] = data1[j][0];
						res[i][1] = data1[j][1];
						res[i][2] = data1[j][2];
						res[i][3] = data1[j][3];
						break;
					}
				}
				if(i > 0)
				{
					if(res[i][2] == 0)
					{
						res[i][2] = res[i-1][2];
					}
				}
			}
			data1 = new int[res.length][4];
			System.arraycopy(res, 0, data1, 0, res.length);
		}
	}
	
	/**
	 * A price of 0 is stored as 1; any other value is kept as given.
	 */
	public void setCp(int cp)
	{
		if(cp == 0)
		{
			cp = 1;
		}
		mCpj = cp;
	}
	
	/**
	 * Reads row selectedIndex of data2 when mStockType is 1, otherwise of data1. Each field falls
	 * back to "-", and the color to Zhangfu's current color, when the array is null or the index
	 * is out of range.
	 */
	public void setDetailMsg(int selectedIndex)
	{
		index = selectedIndex;
		String szgm = null;	//市值规模
		String jege = null;	//金额
		String sj = null;   //时间
		String gz = null;	//估值
		int dm = 0;			//颜色
		
		Functions.Log("index = " + index);
		
		if (mStockType == 1) 
		{
			szgm = (data2 == null || (selectedIndex < 0 || selectedIndex >= data2.length)) ? "-" : String.valueOf(data2[selectedIndex][1]);
			jege = (data2 == null || (selectedIndex < 0 || selectedIndex >= data2.length)) ? "-" : Drawer.formatPrice(data2[selectedIndex][2], decLen2);
			gz = (data2 == null || (selectedIndex < 0 || selectedIndex >= data2.length)) ? "-" : Drawer.formatRate(data2[selectedIndex][3]);
			// A time of 0 marks a row filled in by processData, so the time is taken from data1 at
			// the same index.
			sj = (data2 != null && selectedIndex >= 0 && selectedIndex < data2.length && data2[selectedIndex][0] != 0) ? Drawer.formatTime4(data2[selectedIndex][0]) : (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length)) ? "-" : Drawer.formatTime4(data1[selectedIndex][0]);
			dm = (data2 == null || (selectedIndex < 0 || selectedIndex >= data2.length)) ? mTextView_Zhangfu.getCurrentTextColor() : Drawer.getColor(data2[selectedIndex][3]);	
			String Gzd_bk = (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length))? "-":String.valueOf(data1[selectedIndex][1]);
			mTextView_Bk_Gzd.setText(Gzd_bk);
		} else 
		{
			szgm = (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length))? "-": String.valueOf(data1[selectedIndex][1]);
			jege = (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length)) ? "-" : Drawer.formatPrice(data1[selectedIndex][2], decLen);
			gz = (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length)) ? "-" : Drawer.formatRate(data1[selectedIndex][3]);
			sj = (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length)) ? "-" : Drawer.formatTime4(data1[selectedIndex][0]);
			dm = (data1 == null || (selectedIndex < 0 || selectedIndex >= data1.length)) ? mTextView_Zhangfu.getCurrentTextColor() : Drawer.getColor(data1[selectedIndex][3]);	
		}

		this.mTextView_Gg_Gzd.setText(szgm);
    	this.mTextView_Shijian.setText(sj);
    	this.mTextView_Zhangfu.setText(gz);
    	this.mTextView_Jiage.setText(jege);
    	
    	// Price and rate share one color, derived from the row's rate.
    	this.mTextView_Zhangfu.setTextColor(dm);
    	this.mTextView_Jiage.setTextColor(dm);
    				
	}
	 
	/**
	 * Buffer layout: code string, name string, decimal-length byte, row-count short, then three
	 * ints per row (time, value 1, value 2). Null or empty input returns early and keeps the
	 * previous data1.
	 */
	public void setRegionData(byte[] bytes)
	{
		//1.处理空数据
		if ((bytes == null) || (bytes.length == 0))
		{
			return;
		}
		StructResponse response = new StructResponse(bytes);
		//1.1代码不用
		String mCode = response.readString();
		
		//2.获取名称
		String szName = response.readString();
		//3.对应的小数位数
		this.decLen = response.readByte();
		
		Functions.getRealCode(mCode);
		int len = response.readShort();
		// A negative count also leaves data1 as it was; a count of 0 gives an empty array.
		if (len < 0)
		{
			return;
		}
		
		data1 = new int[len][4];
		//4.数据循环获取
		for (int i = 0; i < len; i++)
		{
			//4.1数据解析与存储，共包含 时间，内容1，内容2
			data1[i][0] = response.readInt();
			data1[i][1] = response.readInt();
			data1[i][2] = response.readInt();
			// A zero value 2 takes the previous row's value, so the rate below compares against
			// the carried value; row 0 stays 0.
			if(data1[i][2] == 0)
			{
				if(i > 0)
				{
					data1[i][2] = data1[i-1][2];
				}
			}
			//4.2对应的涨幅,计算和获取码表的 即data[][2],以及往前一天的数据 对比涨幅
			if (i == 0)
			{
				data1[i][3] = Integer.MIN_VALUE;
			} else 
			{
				// Rate of this row's value 2 against the previous row's.
				data1[i][3] = Drawer.getRate(data1[i][2], data1[i-1][2]);
			}
		}
		// The name is shown only after every row has been read.
		this.mTextView_Bk_Name.setText(szName);
	}
	
	/**
	 * Buffer layout: decimal-length byte, rank short, row-count short, then three ints per row,
	 * parsed like setRegionData. The rank label is set only when the count is not negative.
	 */
	public void setStockData(byte[] bytes)
	{
		if ((bytes == null) || (bytes.length == 0))
		{
			return;
		}
		StructResponse response = new StructResponse(bytes);
		this.decLen2 = response.readByte();
		//获取排名,并且设置-1为0的问题
		this.position = response.readShort() + 1;
		//获取数据的个数
		int len = response.readShort();
		if (len < 0)
		{
			return;
		}
		
		this.data2 = new int[len][4];
		for (int i = 0; i < len; i++)
		{
			 //4.1数据解析与存储，共包含 时间，内容1，内容2
			data2[i][0] = response.readInt();
			data2[i][1] = response.readInt();
			data2[i][2] = response.readInt();
			if(data2[i][2] == 0)
			{
				if(i > 0)
				{
					data2[i][2] = data2[i-1][2];
				}
			}
			//4.2对应的涨幅,计算和获取码表的 即data[][2],以及往前一天的数据 对比涨幅
			if (i == 0)
			{
				data2[i][3] = Integer.MIN_VALUE;
			} else 
			{
				data2[i][3] = Drawer.getRate(data2[i][2], data2[i-1][2]);
			}
		}
		
		mTextView_Paiming.setText(String.valueOf(position));
	}
	
	/**
	 * Types other than 1 hide the two stock rows and the two stock labels with GONE. A type of 1
	 * leaves their visibility as it is. The chart gets the type in both cases.
	 */
	public void setStockType(int stockType)
	{
		this.mStockType = stockType;
		
		int value = 0;
		
		if (stockType != 1)
		{
			value = View.GONE;
			this.mTr3.setVisibility(value);
			this.mTr4.setVisibility(value);
			this.mTextView_Gujia.setVisibility(value);
			this.mTextView_Gegu.setVisibility(value);
		}
		this.mInterestTrendChart.setStockType(mStockType);
	}
	
	public void update()
	{

	}

}
