/*
 * Turns a JSON reply into a list of column items plus an error string. decode clears the list,
 * drops any text before the first '[', takes the header's columns from the first array element
 * and, for each column, reads the matching entry from data by that column's key.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KLineBasicLayVo {

	private List<ColumnItem> colItems;
	private String errorType;
	
	public void clear()
	{
		colItems.clear();
	}
	
	public KLineBasicLayVo()
	{
		colItems = new ArrayList<ColumnItem>();
	}
	
	
	public void decode(String str)
	{
		colItems.clear();
		
		try {
			
			// If there is no '[', indexOf gives -1 and substring throws, so the catch leaves the
			// list empty.
			str = str.substring(str.indexOf("["));
			JSONArray colEntries = new JSONArray(str);
			JSONObject colEntry = colEntries.getJSONObject(0);
			JSONObject data =colEntry.getJSONObject("data"); 
			JSONObject header =colEntry.getJSONObject("header"); 
			errorType = header.optString("error"); 
			
			JSONArray columns =header.getJSONArray("columns"); 
			
			for( int i =0 , len = columns.length() ; i< len ; i++ )
			{
				JSONObject column =columns.getJSONObject(i);
				ColumnItem itm = new ColumnItem();
				
				itm.keyName =column.optString("keyName");
				itm.typ =column.optString("typ");
				
				itm.key =column.optString("key");
				
				// A missing key throws here; the catch ends decoding but keeps the columns already
				// added.
				JSONObject d  = data.getJSONObject( itm.key );
				
				itm.newsDate = d.optString("newsDate");
				
				itm.url= d.optString("url");
				
				// Type "2" yields one "key : value" line per pair in each title object; type "1"
				// keeps a single title; any other type sets neither.
				if( itm.typ.equals("2") )
				{
					 JSONArray arr=d.getJSONArray("title"); 
					 
					 for( int j = 0 , ll = arr.length() ; j < ll ; j ++ )
					 {
						 JSONObject t = arr.getJSONObject(j);
						 Iterator<String> iter = t.keys() ;
						 String k =null;
						 while( iter.hasNext() )
						 {
							 k = iter.next();
							 itm.titles.add( k +" : " + t.optString( k ) );
						 }
					 }					
				}else if( itm.typ.equals("1"))
				 itm.title = d.optString("title");
				
				colItems.add( itm );
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getErrorType()
	{
		return errorType;
	}
	
	public List<ColumnItem> getItems()
	{
		return colItems;
	}
	
	public class ColumnItem {
		public String keyName;
		public String typ;
		public String key;
		public String newsDate;
		public String url;
		public String title;
		public List<String> titles;
		
		public ColumnItem()
		{
			titles = new ArrayList<String>();
		}
	}

}
