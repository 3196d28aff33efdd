/*
 * Shows a selectable list of news sections and sends the chosen one to the NewsListRightFragment
 * found under tag "300". onCreate reads the sections from the "NEWS_MENU" string stored through
 * RmsAdapter, or builds ten built-in entries when that string is missing or empty. A tap either
 * opens the section's path through an ACTION_VIEW intent, or records it as the current item,
 * redraws the list so the marker moves, and updates the right fragment. Either way the
 * NewMainScreen's sliding frame then moves to page 1. Myclick is a second click listener that
 * publishes the chosen section to its observers instead.
 */
package com.icbc.invest.view.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.view.NewsListRightFragment;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.vo.NewsMenu;
import com.icbc.invest.widget.CustomHeader;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener,CustomHeader.TitleCreator{
	private ListView listview;
	private MyAdapter adapter;
	LayoutInflater mInflater;
	/**
	 * Index of the selected row, whose marker is shown; starts at the first row.
	 */
	int currentitem=0;
	private Myclick myclick=new Myclick();
	/**
	 * One shared instance is created when the class loads and is returned by Instance.
	 */
	private static NewsMenuFragment instance=new NewsMenuFragment();
	/**
	 * Replaced with a new list in onCreate, so it holds the sections only after that call.
	 */
	ArrayList<NewsMenu> menuList=new ArrayList<NewsMenu>();

	public Myclick getMyclick() {
		return myclick;
	}
	
	
	public static NewsMenuFragment Instance(){
		
		return instance;
	}
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	 		// The stored menu is read once and the store closed right away; a later change to the
	 		// stored value is not seen until the fragment is created again.
	 		RmsAdapter rms = RmsAdapter.get();
			String menuString=rms.getString("NEWS_MENU");
			rms.close();
			menuList=new ArrayList<NewsMenu>();
	 		if(menuString!=null&&!"".equals(menuString)){
	 			try {
					// Expects an object whose "Menus" array holds items with MENUKEY, MENUPATH,
					// MENUTITLE and MENUTYPE; each value goes through toString, so non-string
					// values are accepted too.
					JSONObject menuObject=new JSONObject(menuString);
					JSONArray menus=menuObject.getJSONArray("Menus");
					for(int i=0;i<menus.length();i++){
						NewsMenu newsMenu=new NewsMenu();
						JSONObject menuItem=menus.getJSONObject(i);
						newsMenu.setMenuKey(menuItem.get("MENUKEY").toString());
						newsMenu.setMenuPath(menuItem.get("MENUPATH").toString());
						newsMenu.setMenuTitle(menuItem.get("MENUTITLE").toString());
						newsMenu.setMenuType(menuItem.get("MENUTYPE").toString());
						menuList.add(newsMenu);
						// Only the first parsed section is sent on, and the right fragment must
						// already be added under tag "300" when this runs.
						if(i==0){
							NewsListRightFragment rightFragment=(NewsListRightFragment) getFragmentManager().findFragmentByTag(String.valueOf(300));
							rightFragment.update(newsMenu);
						}
					}
				} catch (JSONException e) {
					// On a JSON error the sections parsed before it stay in menuList, and the
					// built-in list is not used.
					e.printStackTrace();
				}
	 		}else{
				// no stored menu: use the built-in default sections
				menuList.clear();
				
				// Every built-in entry has menu key "1" and type "0"; only title and path differ.
				NewsMenu item1=new NewsMenu();
				item1.setMenuKey("1");
				item1.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%b4%b5%e9%87%91%e5%b1%9e/default1.htm");
				item1.setMenuTitle("贵金属");
				item1.setMenuType("0");
				menuList.add(item1);
				
				NewsMenu item2=new NewsMenu();
				item2.setMenuKey("1");
				item2.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%a4%96%e6%b1%87/default1.htm");
				item2.setMenuTitle("外汇");
				item2.setMenuType("0");
				menuList.add(item2);
				
				NewsMenu item3=new NewsMenu();
				item3.setMenuKey("1");
				item3.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e6%9c%9f%e8%b4%a7/default1.htm");
				item3.setMenuTitle("期货");
				item3.setMenuType("0");
				menuList.add(item3);
				
				NewsMenu item4=new NewsMenu();
				item4.setMenuKey("1");
				item4.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%80%ba%e5%88%b8/default1.htm");
				item4.setMenuTitle("债券");
				item4.setMenuType("0");
				menuList.add(item4);
				
				NewsMenu item5=new NewsMenu();
				item5.setMenuKey("1");
				item5.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e7%90%86%e8%b4%a2/default1.htm");
				item5.setMenuTitle("理财");
				item5.setMenuType("0");
				menuList.add(item5);
				
				NewsMenu item6=new NewsMenu();
				item6.setMenuKey("1");
				item6.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%9f%ba%e9%87%91/default1.htm");
				item6.setMenuTitle("基金");
				item6.setMenuType("0");
				menuList.add(item6);
				
				NewsMenu item7=new NewsMenu();
				item7.setMenuKey("1");
				item7.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%82%a1%e7%a5%a8/default1.htm");
				item7.setMenuTitle("股票");
				item7.setMenuType("0");
				menuList.add(item7);
				
				NewsMenu item8=new NewsMenu();
				item8.setMenuKey("1");
				item8.setMenuPath("http://m.bank.example/icbc/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e4%bf%9d%e9%99%a9/default1.htm");
				item8.setMenuTitle("保险");
				item8.setMenuType("0");
				menuList.add(item8);
				
				
				// These last two built-in entries carry the two titles that onItemClick sends to
				// the external viewer.
				NewsMenu item9=new NewsMenu();
				item9.setMenuKey("1");
				item9.setMenuPath("http://www.bank.example/ICBC/%e9%87%91%e8%9e%8d%e5%b8%82%e5%9c%ba%e4%b8%93%e5%8c%ba/%e8%b5%84%e8%ae%af%e4%b8%ad%e5%bf%83/%e5%b7%a5%e8%a1%8c%e7%9c%8b%e5%b8%82%e5%9c%ba/default.htm");
				item9.setMenuTitle("工行看市场");
				item9.setMenuType("0");
				menuList.add(item9);
				
				NewsMenu item10=new NewsMenu();
				item10.setMenuKey("1");
				item10.setMenuPath("http://www.bank.example/ICBC/%e9%87%91%e8%9e%8d%e5%b8%82%e5%9c%ba%e4%b8%93%e5%8c%ba/%e8%b4%a2%e7%bb%8f%e6%97%a5%e5%8e%86/default.htm");
				item10.setMenuTitle("财经日历");
				item10.setMenuType("0");
				menuList.add(item10);
	 		}
	 		
	 		
	    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View pview=inflater.inflate(R.layout.newsmenulayout, null);
		listview=(ListView) pview.findViewById(R.id.menulist);
		// mInflater is kept because MyAdapter.getView inflates each row through it.
		adapter=new MyAdapter();
		listview.setAdapter(adapter);
		listview.setClickable(true);
		listview.setOnItemClickListener(this);
		return pview;
	}
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListRightFragment rightFragment=(NewsListRightFragment) getFragmentManager().findFragmentByTag(String.valueOf(300));
		NewsMenu menu=menuList.get(position);
		// these two sections open in the external browser
		if("工行看市场".equals(menu.getMenuTitle())||"财经日历".equals(menu.getMenuTitle())){
			// The path is handed to whatever activity handles ACTION_VIEW; currentitem is left
			// unchanged, so the marker stays on the previous section.
			Uri uri = Uri.parse(menu.getMenuPath()); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it); 
		}else{
			currentitem=position;
			// Setting the same adapter again makes the list rebuild every row, which moves the
			// marker to the new currentitem.
			listview.setAdapter(adapter);
			rightFragment.update(menu);
		}
		// Runs after both branches, so the sliding frame always switches to page 1.
		NewMainScreen screen=(NewMainScreen) getActivity();
		screen.mSlideableFrame.setCurrentItem(1);
		
	
	}
	
	 @Override
	    
	    public void onResume() {

	        super.onResume();
	    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only view references are dropped; menuList and currentitem survive, so a recreated view
		// shows the same sections and selection.
		listview=null;
		adapter=null;
		mInflater=null;
	}
	
	

	@Override
	public void setProcessorId() {
		setFragmentId(99998);
	}

	@Override
	public void clearDataBeforeShow() {

	}

	@Override
	public void requestDataAfterShow() {
	}


	@Override
	public void createTitleObj(Context context, CustomHeader.TitleObjects titleObjs) {
		titleObjs.style = 4384;
		titleObjs.mTitle = "选择资讯";
	}

	@Override
	public void getTitle(CustomHeader header) {
		
	}
	
	public class MyAdapter extends BaseAdapter {

		public int getCount() {
			return menuList.size();
		}

		
		public Object getItem(int position) {
			return menuList.get(position);
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Inflates a fresh row on every call instead of reusing convertView; the marker starts
		 * hidden and is shown only for currentitem.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			view=mInflater.inflate(R.layout.newsmenuitemlayout, null);
			ViewHolder holder=new ViewHolder();
			holder.text=(TextView) view.findViewById(R.id.menuitemtext);
			holder.imageview=(ImageView) view.findViewById(R.id.selectflag);
			holder.imageview.setVisibility(View.INVISIBLE);
			view.setTag(holder);
			holder.text.setText(menuList.get(position).getMenuTitle());
			// mark the selected section
			if(position==currentitem)
				holder.imageview.setVisibility(View.VISIBLE);	
			return view;
		}

	}

	/**
	 * Unlike onItemClick, this listener does not update the right fragment itself; it switches to
	 * page 1 and passes the tapped NewsMenu to its observers.
	 */
	public class Myclick extends Observable implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NewsMenu news=menuList.get(position);
			NewMainScreen screen=(NewMainScreen) getActivity();
			screen.mSlideableFrame.setCurrentItem(1);
			// setChanged must come first, since Observable.notifyObservers does nothing while the
			// changed flag is clear.
			setChanged();
			notifyObservers(news);
		}

		
	}

	/**
	 * Row views, stored as each row's tag in MyAdapter.getView.
	 */
	static class ViewHolder {
		TextView text;
		ImageView imageview;
	}

}
