/*
 * Shows a native date picker for a page field and reports the choice back by running
 * setDatePickerDate in the web view. showDatePickerDialog stores the field id, then on the main
 * looper opens either a day picker for an 8-character value or a year-month picker for anything
 * else. The shared set listener formats the chosen date, and the dismiss listener reports a cancel
 * using only the id. type and datePickerId are shared fields overwritten on every call, so a
 * dialog still open from an earlier call reports with the newer id and format.
 */
package com.icbc.invest.view.webview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;

public class NativeWebViewDatePickerProxy{
	
	ICBCCustomWebView webView;
	Context context;
	
	Handler hander;
	/**
	 * Set when a date is confirmed and reset on every dismiss; the dismiss listener reads it to
	 * tell a confirm from a cancel.
	 */
	boolean isPositiveBtnClicked;
	
	String type;
	String datePickerId;

	public NativeWebViewDatePickerProxy(Context context, ICBCCustomWebView webView){
		this.webView=webView;
		this.context=context;
		// Bound to the main looper so dialogs and loadUrl run on the UI thread whichever thread
		// calls in.
		hander=new Handler(context.getMainLooper());
	}
    
    /**
     * 返回DatePickerDialog中的DatePicker
     * @param group
     * @return
     */
    final DatePicker findDatePicker(ViewGroup group){
		// Depth-first search of the view tree that returns the first DatePicker found, or null for
		// a null group or when none exists.
		if(null!=group){
			for(int i=0,j=group.getChildCount();i<j;i++){
				View child=group.getChildAt(i);
				if(child instanceof DatePicker){
					return (DatePicker)child;
				}else if(child instanceof ViewGroup){
					DatePicker result=findDatePicker((ViewGroup)child);
					if(result!=null)
						return result;
				}
			}	
		}
		return null;
    }
	
/**
 *此方法会调用webview javascript方法 setDatePickerDate(data) 代表datepicker是否设置了日期
 *根据参数长度的不同，会分别显示datepicker简单的有年月日选择的日历型DatePickerDialog和自定义年月选择的月历型CustomerDatePickerDialog
 *当参数长度为8时显示DatePickerDialog否则时显示CustomerDatePickerDialog
 */
    public void showDatePickerDialog(final String datePickerId,final String curDate) {
    	
    	this.datePickerId=datePickerId;
		
		hander.post(new Runnable(){
			@Override
			public void run(){
				
				//当参数长度为8时显示DatePickerDialog否则时显示CustomerDatePickerDialog
				if(curDate.length()==8){
					type="0";
					
					// The first four characters are the year, the next two the 1-based month
					// (hence the -1 for the picker), and the rest the day; non-numeric text throws
					// NumberFormatException inside the posted runnable.
					int year=Integer.parseInt(curDate.substring(0,4));
					int monthOfYear=Integer.parseInt(curDate.substring(4,6))-1;//monthOfYear是从0-11的，而实际生活是从1-月，因此需要减一个月
					int dayOfMonth=Integer.parseInt(curDate.substring(6)); 
					
					// Years after 2100 are clamped to the last day of 2100.
					if(year>2100){
						monthOfYear=11;
						dayOfMonth=31;
						year=2100;
					}
					DatePickerDialog dioDatePickerDialog =new DatePickerDialog(context, dateSetListener,year, monthOfYear, dayOfMonth);
					dioDatePickerDialog.setTitle("请选择日期");
					dioDatePickerDialog.setOnDismissListener(dismissListener);
					dioDatePickerDialog.show();
				}else{
					type="1";
					Calendar now=Calendar.getInstance();
					// With fewer than 6 characters the current year and month are used; the day is
					// fixed at 1 because only year and month are reported.
					boolean hasYearMonth=curDate.length()>=6;
					int year=hasYearMonth?Integer.parseInt(curDate.substring(0,4)):now.get(Calendar.YEAR);
					int monthOfYear=hasYearMonth?Integer.parseInt(curDate.substring(4,6))-1:now.get(Calendar.MONTH);
					int dayOfMonth=1;
					if(year>2100){
						monthOfYear=11;
						year=2100;
					}
					CustomerDatePickerDialog1 datePickerDialog1=new CustomerDatePickerDialog1(context,dateSetListener,year, monthOfYear, dayOfMonth);
					
					datePickerDialog1.setTitle("请选择日期");
					datePickerDialog1.show();
					datePickerDialog1.setOnDismissListener(dismissListener);
					findDatePicker((ViewGroup)datePickerDialog1.getWindow().getDecorView());
				}
			}
		});
		
	}
	
	/**
	 * Zero-pads the confirmed pick: type "0" gives yyyyMMdd and type "1" gives yyyyMM, so month
	 * index 2 and day 5 become "03" and "05".
	 */
	DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(final DatePicker view, final int year,final int monthOfYear, final int dayOfMonth) {
			isPositiveBtnClicked=true;
			hander.post(new Runnable(){
				@Override
				public void run() {
				String month="";
				String day="";
				String resultDate="";
				
				if(type.equals("0")){
					month = String.valueOf(monthOfYear+1);
					if(month.length()<2){
						month="0"+month;
					}
					day = String.valueOf(dayOfMonth);
					if(day.length()<2){
						day="0"+day;
					}
					resultDate=String.valueOf(year)+month+day;
				}else if(type.equals("1")){
					month = String.valueOf(monthOfYear+1);
					if(month.length()<2){
						month="0"+month;
					}
					resultDate=String.valueOf(year)+month;
				}
				// The page receives both the id and the date here; the cancel path sends the id
				// alone.
				webView.loadUrl("javascript: setDatePickerDate({id: '"+datePickerId+"', date: '"+resultDate+"'})");
				}
			});
		}
	};
	
	class CustomerDatePickerDialog1 extends DatePickerDialog{
		
		public CustomerDatePickerDialog1(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		//日期变化时在标题上显示年月
		public void onDateChanged(DatePicker view, int year, int month,int day) {
			super.onDateChanged(view, year, month, day);
			// Shows the year and the 1-based month, so month index 0 shows "-1".
			setTitle(year+"-"+(month+1));
		}
	}
	
	DialogInterface.OnDismissListener dismissListener=new DialogInterface.OnDismissListener(){
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			//用isPositiveBtnClicked这个标识，如果点击了。日期控件上的确定按钮就将isPositiveBtnClicked=true
			if(!isPositiveBtnClicked){
				hander.post(new Runnable(){
					@Override
					public void run() {
						//isPositiveBtnClicked为false表示未选择日期就关闭了日期控件
						webView.loadUrl("javascript: setDatePickerDate({id: '"+datePickerId+"'})");
					}
				});
			}
			// Cleared after every dismiss so the next dialog starts out unconfirmed.
			isPositiveBtnClicked=false;
		}
		
	};
}
