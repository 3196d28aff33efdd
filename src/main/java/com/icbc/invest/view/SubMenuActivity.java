/*
 * Lists the child entries of a menu passed in the intent extra "menu", keeping only those MenuUtil
 * accepts. If the last valid child has menu style "2", the children are shown as groups in a fully
 * expanded two-level list; otherwise they appear in a flat list. A click on either list hands the
 * chosen entry to MenuNavigator. init() fills validMenus and menuStyle, and both click listeners
 * depend on them.
 */
package com.icbc.invest.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.stocklist.MenuAdapter2;
import com.icbc.invest.stocklist.SubMenuAdapter;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.WriteableImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类列表界面
 *
 */
public class SubMenuActivity extends SlideReturnManager {
	/**
	 * Taken from the intent in init(); every later step reads it, so the extra must be present.
	 */
	MenuEntity currMenu;
	TextView titleView ;
	ListThemeColors colorTheme;
	ListView menuList;
	ExpandableListView subMenuList;

    /**
     * Sets screenId to 103 before anything else, and applies the navigation and background themes
     * to the bar and the root layout.
     */
    public void init() {
		screenId = 103;
        setContentView(R.layout.activity_submenu);
        this.currMenu =  (MenuEntity)this.getIntent().getSerializableExtra("menu");
        titleView = (TextView) this.findViewById(R.id.title_str);
        titleView.setText(currMenu.getName());
        menuList = (ListView) this.findViewById(R.id.submenulist);
        subMenuList=(ExpandableListView) this.findViewById(R.id.submenu2levellist);
        WriteableImageView closeBtn = (WriteableImageView) findViewById(R.id.title_back);
        closeBtn.setVisibility(View.VISIBLE);
		closeBtn.reset();
		closeBtn.setScaleType(ImageView.ScaleType.CENTER);
		closeBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.back));
		closeBtn.setOnClickListener(new SubMenuCloseListener(this));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.navlayout);
		LinearLayout rootLayout = (LinearLayout)findViewById(R.id.rootlayout);
		configManager = new NavigationTheme(this.getBaseContext());
		layout.setBackgroundColor(configManager.naviBgColor);
		BackgroundTheme backThemeManager = new BackgroundTheme(this.getBaseContext());
		rootLayout.setBackgroundColor(backThemeManager.backColor);
        colorTheme = new ListThemeColors(this.getBaseContext());
        
        subMenuList.setDividerHeight(0);

		// menuStyle must be set before the check below. It comes from the last valid child, so if
		// no child is valid it stays null and the flat list is shown.
		loadValidMenus();
		if(menuStyle!=null && menuStyle.trim().equals("2")){
			titleView.setText("产品类别");
			subMenuList.setVisibility(View.VISIBLE);
			menuList.setVisibility(View.GONE);
			subMenuList.setAdapter(new SubMenuAdapter(validMenus, this,colorTheme));	
			int groupCount = validMenus.size();
			// Every group is expanded so that all second-level entries are visible without
			// tapping.
			for(int i=0;i<groupCount;i++){
				subMenuList.expandGroup(i);
			}
			subMenuList.setBackgroundResource(colorTheme.grayBorderDrawable);
			subMenuList.setOnChildClickListener(childClickListener);
		}else{
			titleView.setText(currMenu.getName());
			subMenuList.setVisibility(View.GONE);
			menuList.setVisibility(View.VISIBLE);
			menuList.setAdapter(createAdapter());	

			menuList.setDivider(new ColorDrawable(colorTheme.listUnderLineColor));
			menuList.setDividerHeight(1);

			menuList.setBackgroundResource(colorTheme.grayBorderDrawable);
			menuList.setOnItemClickListener(itemClickListener);
		}
				
	}
	
	/**
	 * Holds the style of the last valid child, or null when no child is valid.
	 */
	String menuStyle;
	ArrayList<MenuEntity> validMenus = new ArrayList<MenuEntity>();
	/**
	 * Clearing first means repeated calls rebuild the list instead of appending duplicates; the
	 * order of currMenu's children is kept.
	 */
	private void loadValidMenus(){
		validMenus.clear();
		for(MenuEntity t:currMenu.getMenus()){
	    	if(MenuUtil.isMenuValid(t)){
	    		HashMap<String, Object>item = new HashMap<String, Object>();
        		item.put("itemTitle", t.getName());
        		item.put("itemIntro", t.getIntro());
				menuStyle = t.getMenuStyle();
				//MenuStyle为"2"时以带二级菜单的expandable方式展示
				InvestUtils.printDebug("菜单MenuStyle:"+t.getMenuStyle());
	    		validMenus.add(t);
	    	}
	    }
	}
    
    /**
     * Uses row layout 3 when any valid entry has a non-blank intro, and 2 otherwise; for example,
     * one intro of " x " among three entries selects 3.
     */
    private MenuAdapter2 createAdapter(){
    	ArrayList<HashMap<String, Object>> data= new ArrayList<HashMap<String,Object>>();
    	boolean hasIntro = false;
    	for(MenuEntity t:validMenus){
    		if(MenuUtil.isMenuValid(t)){
    			HashMap<String, Object>item = new HashMap<String, Object>();
        		item.put("itemTitle", t.getName());
        		item.put("itemIntro", t.getIntro());
        		if(t.getIntro()!=null && t.getIntro().trim().length()>0){
        			hasIntro = true;
        		}
        		data.add(item);
        		
        	}
    	}
    	
    	MenuAdapter2 m;
   	 	if(!hasIntro){
    		
    		m = new MenuAdapter2(this,data,colorTheme, 2);
    	}else{
    		m = new MenuAdapter2(this,data,colorTheme, 3);
    	}
    	return m;
    }
    
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Position n is mapped back by counting valid children of currMenu in order, which
			// matches the order of validMenus and so the list rows.
			ArrayList<MenuEntity> menus = currMenu.getMenus();
			int cnt = 0;
			for(MenuEntity t:menus){
	    		if(MenuUtil.isMenuValid(t)){
	    			if(cnt==position){
						handleViewEvent(t);
	    				break;
	    			}
	    			cnt++;
	    		}
   		    }
		}
    	
    };
    
    /**
     * 打开所点的菜单项：交给菜单导航按菜单的动作处理
     */
    void handleViewEvent(MenuEntity menu) {
    	// setup must come before dispatchDefault, because the navigator dispatches on the menu and
    	// activity given to setup.
    	MenuNavigator navigator = MenuNavigator.getInstance();
    	navigator.setup(menu, this);
    	navigator.dispatchDefault();
    }

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener(){
    	
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Groups index validMenus directly. A null group or null child list returns true
			// without opening anything; otherwise the child is opened and false is returned.
			MenuEntity menu = validMenus.get(groupPosition);
			if( menu==null || menu.getMenus()==null || menu.getMenus().size()<childPosition)
				return true;
			handleViewEvent(menu.getMenus().get(childPosition));
			return false;
		}
    	
    };
    
	@Override
	public void clean() {
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void httpCompleted(ResponsePacket httpPacket) {
	}

	@Override
	public void httpException(Exception e) {
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void update() {
	}

}
