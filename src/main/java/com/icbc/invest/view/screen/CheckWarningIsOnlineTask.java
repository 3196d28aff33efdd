/*
 * Runs on a background thread to remove stored price warnings whose product code is in neither
 * spread map fetched for its market (requested with 1 and 2). It then posts one dialog on the main
 * thread that names every removed product. Finally it closes the database adapter and asks
 * BootstrapManager to send the warning request.
 */
package com.icbc.invest.view.screen;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.icbc.invest.R;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Logger;
import com.icbc.invest.vo.WarningVo;
import com.icbc.invest.widget.CustomDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 检测预警品种
 *
 */

 class CheckWarningIsOnlineTask extends  AsyncTask<Void, Void, Void> {

	final NewMainScreen screen;


	/**
	 * @param screen 
	 */
	CheckWarningIsOnlineTask(NewMainScreen screen) {
		super();
		this.screen = screen;
		
	}
	
	@Override
	protected Void  doInBackground(Void... arg0) {
		Logger.Log("zm", "-----CheckWarningIsOnlineTask----------------------");
		//到数据库中读取预警品种
		RmsAdapter ms = RmsAdapter.get();
		ArrayList<WarningVo> all_warningList=ms.queryAllWarnings();
		
		ArrayList<WarningVo> pinzhong=new ArrayList<WarningVo>();
		for (int i = 0; i < all_warningList.size(); i++) {
			WarningVo wvo=all_warningList.get(i);
			String wcode=wvo.getStockCode();
			// The market sign is stored as text, so a non-numeric value throws
			// NumberFormatException out of doInBackground.
			int mark=Integer.valueOf(wvo.getMarketSign());
			
			SpreadsManager spManager=SpreadsManager.getInstance();
			//开盘品种集合
			LinkedHashMap<String,Spreads> openArrayList=spManager.getLinkedSpreads(1, mark);
			//收盘品种集合
			LinkedHashMap<String,Spreads> closeArrayList=spManager.getLinkedSpreads(2, mark);
			
			//还没接收到行情以前
			if(openArrayList==null && closeArrayList==null){
				return null;
			}else{
				// A null map counts as not holding the code, so a warning is kept if either map
				// has it. For example, a code present only in the second map stays.
				if((openArrayList==null || !openArrayList.containsKey(wcode)) && (closeArrayList==null || !closeArrayList.containsKey(wcode))){
					pinzhong.add(wvo);
				}
				
			}
		}
		if(pinzhong.size()>0){
			StringBuffer sb=new StringBuffer();
			sb.append("您选择的：\n");
			for (int j = 0; j < pinzhong.size(); j++) {
				WarningVo perpzVo=pinzhong.get(j);
				sb.append(perpzVo.getStockName()+"产品\n");
				// Rows are deleted while the message is built, so each listed product is already
				// gone from the database before the user sees the dialog.
				ms.deleteWarningByCode(perpzVo.getStockCode());
				
			}
			sb.append("已到期，已移出预警列表。");
			
			final String message=sb.toString();
			// 在主线程中弹出提示框
			Handler handler= new Handler(Looper.getMainLooper());   
			// doInBackground runs off the UI thread, so the dialog is built and shown through a
			// Handler bound to the main Looper.
			handler.post(new Runnable() {

			            @Override
			            public void run() {    
				    		CustomDialog dialog=new CustomDialog(screen,R.style.icbc_CustomDialog);
				        		dialog.setContentViews();
				        		dialog.setTitle("确认提示");
				        		dialog.setMessage(message);
				    		    dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								});
				    		    dialog.setVisible(4);
				    		    dialog.show();
			            }
			 });
			
		}
		ms.close();
		//启动行情
		BootstrapManager.getInstance().sendWarningRequest();
		
		
		return null;
	}
	
}
