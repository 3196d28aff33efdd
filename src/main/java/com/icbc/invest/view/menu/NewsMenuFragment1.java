/*
 * Shows eight tappable text items as a news-category menu and keeps one of them highlighted in
 * step with the list fragment registered under tag "300". When the view is built, that list
 * fragment's current item number picks which item starts highlighted. All eight items share one
 * Myclick listener. On a tap it resets every background, highlights the tapped item, passes the
 * tapped view id to that list fragment's update, and moves the host NewMainScreen's slideable
 * frame to page 1. onCreate fills menuList with two fixed NewsMenu entries.
 */
package com.icbc.invest.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.view.NewsListRightFragment;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.vo.NewsMenu;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.CustomHeader.TitleObjects;

import java.util.ArrayList;
import java.util.Observable;

public class NewsMenuFragment1 extends BaseFragment implements TitleCreator {

	private LayoutInflater mInflater;
	private int currentitem=1;
	private ArrayList<NewsMenu> menuList=new ArrayList<NewsMenu>();
    /**
     * Package-private so the static nested Myclick can reach them through its owner; each stays
     * null until onCreateView has run.
     */
    TextView item1;
    TextView item2;
    TextView item3;
    TextView item4;
    TextView item5;
    TextView item6;
    TextView item7;
    TextView item8;

	/**
	 * Returns the single listener instance shared by all eight items.
	 */
	public Myclick getMyclick() {
		return myclick;
	}

	private Myclick myclick;
	/**
	 * Creates the listener once per fragment instance, so every item reports to the same
	 * Observable.
	 */
	public NewsMenuFragment1(){
		super();
		myclick=new Myclick(this);
	}
	
	@Override
	public void getTitle(CustomHeader header) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        RmsAdapter rms = RmsAdapter.get();
        rms.getString("NEWS_MENU");
        rms.close();
		// A fresh list replaces any earlier one on each creation; both entries use key "1" and
		// type "0" and differ only in path and title.
		menuList=new ArrayList<NewsMenu>();
		NewsMenu menu=new NewsMenu();
		menu.setMenuKey("1");
		menu.setMenuPath("http://m.invest.example/news/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%b4%b5%e9%87%91%e5%b1%9e/default1.htm");
		menu.setMenuTitle("贵金属");
		menu.setMenuType("0");
		menuList.add(menu);
		menu=new NewsMenu();
		menu.setMenuKey("1");
		menu.setMenuPath("http://m.invest.example/news/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%a4%96%e6%b1%87/default1.htm");
		menu.setMenuTitle("外汇");
		menu.setMenuType("0");
		menuList.add(menu);
	}

	@Override
	public void createTitleObj(Context context, TitleObjects titObj) {
		titObj.style = 4384;
		titObj.mTitle = "选择资讯";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the root element's layout params from the XML are not
		// applied until something adds the view to a parent.
		View contentView=inflater.inflate(2130903219, null);
        item1 = (TextView) contentView.findViewById(R.id.item1);
        item2 = (TextView) contentView.findViewById(R.id.item2);
        item3 = (TextView) contentView.findViewById(R.id.item3);
        item4 = (TextView) contentView.findViewById(R.id.item4);
        item5 = (TextView) contentView.findViewById(R.id.item5);
        item6 = (TextView) contentView.findViewById(R.id.item6);
        item7 = (TextView) contentView.findViewById(R.id.item7);
        item8 = (TextView) contentView.findViewById(R.id.item8);
        // One listener serves all items; it tells them apart by view id inside onClick.
        item1.setOnClickListener(getMyclick());
        item2.setOnClickListener(getMyclick());
        item3.setOnClickListener(getMyclick());
        item4.setOnClickListener(getMyclick());
        item5.setOnClickListener(getMyclick());
        item6.setOnClickListener(getMyclick());
        item7.setOnClickListener(getMyclick());
        item8.setOnClickListener(getMyclick());
        // Requires the list fragment to be already added under tag "300"; if the lookup returns
        // null, the getCurrentitem call throws a NullPointerException.
        NewsListRightFragment cf = (NewsListRightFragment)this.getFragmentManager().findFragmentByTag(String.valueOf(300));
        // The current item is 1-based: a value of 3 highlights item3, and any value outside 1 to 8
        // leaves every item with its layout default background.
        switch (cf.getCurrentitem()){
            case 1:
                item1.setBackgroundResource(2131296667);
                break;
            case 2:
                item2.setBackgroundResource(2131296667);
                break;
            case 3:
                item3.setBackgroundResource(2131296667);
                break;
            case 4:
                item4.setBackgroundResource(2131296667);
                break;
            case 5:
                item5.setBackgroundResource(2131296667);
                break;
            case 6:
                item6.setBackgroundResource(2131296667);
                break;
            case 7:
                item7.setBackgroundResource(2131296667);
                break;
            case 8:
                item8.setBackgroundResource(2131296667);
                break;
        }
		return contentView;
	}

	@Override
	public void clearDataBeforeShow() {
        
	}


	@Override
	public void requestDataAfterShow() {
		
		
	}

	/**
	 * 菜单项点击：高亮选中项，通知右侧资讯列表并切换到列表页
	 */
	public static class Myclick extends Observable implements View.OnClickListener {

		/**
		 * Gives the static listener access to the fragment's views, fragment manager and activity.
		 */
		final NewsMenuFragment1 owner;
		
		public Myclick (NewsMenuFragment1 owner) {
			this.owner = owner;

		}


		/**
		 * Puts all eight items back on the same unselected background, so exactly one item is
		 * highlighted once onClick finishes.
		 */
		private void clearbaground(){
	        owner.item1.setBackgroundResource(2130837543);
	        owner.item2.setBackgroundResource(2130837543);
	        owner.item3.setBackgroundResource(2130837543);
	        owner.item4.setBackgroundResource(2130837543);
	        owner.item5.setBackgroundResource(2130837543);
	        owner.item6.setBackgroundResource(2130837543);
	        owner.item7.setBackgroundResource(2130837543);
	        owner.item8.setBackgroundResource(2130837543);
	    }
		@Override
		public void onClick(View v) {
			int index = v.getId();
	        // Same tag lookup as in onCreateView, repeated on every click so the current fragment
	        // instance is used.
	        NewsListRightFragment cf = (NewsListRightFragment)owner.getFragmentManager().findFragmentByTag(String.valueOf(300));
	        clearbaground();
	        switch (index) {
	            case R.id.item1:
	                // The list fragment's update is called directly with this Observable and the
	                // tapped id. setChanged only sets the flag that hasChanged reports, and
	                // notifyObservers is never called.
	                setChanged();
	                cf.update(this, R.id.item1);
	                owner.item1.setBackgroundResource(2131296667);
	                break;
	            case R.id.item2:
	                owner.item2.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item2);
	                break;
	            case R.id.item3:
	                owner.item3.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item3);
	                break;
	            case R.id.item4:
	                owner.item4.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item4);
	                break;
	            case R.id.item5:
	                owner.item5.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item5);
	                break;
	            case R.id.item6:
	                owner.item6.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item6);
	                break;
	            case R.id.item7:
	                owner.item7.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item7);
	                break;
	            case R.id.item8:
	                owner.item8.setBackgroundResource(2131296667);
	                setChanged();
	                cf.update(this, R.id.item8);
	                break;
	        }
	        // Runs after every click, including an id outside the eight cases. The host activity
	        // must be a NewMainScreen, or the cast throws ClassCastException.
	        NewMainScreen mainscreen = (NewMainScreen) owner.getActivity();
	        mainscreen.mSlideableFrame.setCurrentItem(1);
		}
	}

}
