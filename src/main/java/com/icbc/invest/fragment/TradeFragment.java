/*
 * Builds the news category menu and passes picks to the NewsFragment found by tag "300". onCreate
 * fills menus from a JSON string saved in the database, or from a built-in list when nothing is
 * saved. onCreateView wires the list to MenuAdapter, and applyTheme in onResume sets the colors
 * and icon that MenuAdapter reads for each row. A click either opens an outside page, or records
 * the position in AppState.selectedMenuPosition and loads that category; both paths then show page
 * 1 of the host.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.vo.NewsMenu;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeFragment extends BaseFragment implements AdapterView.OnItemClickListener, HeaderMenuListener {
	/**
	 * Created when the class loads; getInstance always returns this one object.
	 */
	private static TradeFragment instance = new TradeFragment();
	private ListView menuList;
	private MenuClickNotifier clickNotifier = new MenuClickNotifier(this);
	private MenuAdapter menuAdapter;
	/**
	 * Saved in onCreateView for MenuAdapter, which inflates every row with it.
	 */
	LayoutInflater inflater;
	private View rootView;
	private View titleView;
	/**
	 * Row colors and marker icon, set by applyTheme and 0 until it first runs.
	 */
	int itemBackground;
	int itemTextColor;
	int itemIconRes;

	/**
	 * Replaced with a new list in onCreate, so only the entries added there count.
	 */
	ArrayList<NewsMenu> menus = new ArrayList<>();

	public TradeFragment() {
	}

	public static TradeFragment getInstance() {
		return instance;
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		// Header item type 4384 with a fixed subtitle; unlike NewsFragment, no view filter is set.
		item.type = 4384;
		item.subtitle = "选择资讯";
	}

	@Override
	public void onBindHeader(CustomHeader header) {

	}

	@Override
	public void loadWithArguments() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 从数据库中取保存的目录数据
		DatabaseManager manager = DatabaseManager.getInstance();
		// A null or empty string selects the built-in list below.
		String newsMenus = manager.getString("NEWS_MENU");
		manager.releaseConnections();

		// 判断资讯目录是否有数据
		menus = new ArrayList<NewsMenu>();
		if (newsMenus != null && !"".equals(newsMenus)) {
			try {

				// Expected shape: an object with a "Menus" array whose elements each carry
				// MENUKEY, MENUPATH, MENUTITLE and MENUTYPE.
				JSONObject jsonObj = new JSONObject(newsMenus);
				JSONArray data = jsonObj.getJSONArray("Menus");
				for (int i = 0; i < data.length(); i++) {
					NewsMenu tempMenu = new NewsMenu();
					JSONObject jsonTemp = data.getJSONObject(i);
					// A missing key throws JSONException, which ends the loop.
					tempMenu.setMenuKey(jsonTemp.get("MENUKEY").toString());
					tempMenu.setMenuPath(jsonTemp.get("MENUPATH").toString());
					tempMenu.setMenuTitle(jsonTemp.get("MENUTITLE").toString());
					tempMenu.setMenuType(jsonTemp.get("MENUTYPE").toString());
					menus.add(tempMenu);
					// AppState.selectedMenuPosition holds the selected menu position, so at 0 the first
					// category loads at once. The fragment tagged "300" must already exist with
					// its view created, since showMenu uses both.
					if(i == 0 && AppState.selectedMenuPosition == 0){
						NewsFragment f = (NewsFragment) this.getFragmentManager().findFragmentByTag(
								String.valueOf(300));
						f.showMenu(tempMenu);
					}

				}

			} catch (JSONException e) {
				// Only printed; menus keeps the entries parsed before the error, possibly none,
				// and the built-in list is not used.
				e.printStackTrace();
			}

		} else {
			// 添加默认数据
			menus.clear();

			// Built-in list: every key is "1" and every type is "0". Order matters because
			// positions are stored in AppState.selectedMenuPosition. The first path is the same as
			// NewsFragment's homeUrl.
			NewsMenu nm_zjs = new NewsMenu();
			// Unlike the JSON branch, nothing here calls showMenu, so no category loads from
			// onCreate.
			nm_zjs.setMenuKey("1");
			nm_zjs.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%b4%b5%e9%87%91%e5%b1%9e/default1.htm");
			nm_zjs.setMenuTitle("贵金属");
			nm_zjs.setMenuType("0");
			menus.add(nm_zjs);

			NewsMenu nm_wh = new NewsMenu();
			nm_wh.setMenuKey("1");
			nm_wh.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%a4%96%e6%b1%87/default1.htm");
			nm_wh.setMenuTitle("外汇");
			nm_wh.setMenuType("0");
			menus.add(nm_wh);

			NewsMenu nm_qh = new NewsMenu();
			nm_qh.setMenuKey("1");
			nm_qh.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e6%9c%9f%e8%b4%a7/default1.htm");
			nm_qh.setMenuTitle("期货");
			nm_qh.setMenuType("0");
			menus.add(nm_qh);

			NewsMenu nm_zq = new NewsMenu();
			nm_zq.setMenuKey("1");
			nm_zq.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%80%ba%e5%88%b8/default1.htm");
			nm_zq.setMenuTitle("债券");
			nm_zq.setMenuType("0");
			menus.add(nm_zq);

			NewsMenu nm_cf = new NewsMenu();
			nm_cf.setMenuKey("1");
			nm_cf.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e7%90%86%e8%b4%a2/default1.htm");
			nm_cf.setMenuTitle("理财");
			nm_cf.setMenuType("0");
			menus.add(nm_cf);

			NewsMenu nm_jj = new NewsMenu();
			nm_jj.setMenuKey("1");
			nm_jj.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e5%9f%ba%e9%87%91/default1.htm");
			nm_jj.setMenuTitle("基金");
			nm_jj.setMenuType("0");
			menus.add(nm_jj);

			NewsMenu nm_gp = new NewsMenu();
			nm_gp.setMenuKey("1");
			nm_gp.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%82%a1%e7%a5%a8/default1.htm");
			nm_gp.setMenuTitle("股票");
			nm_gp.setMenuType("0");
			menus.add(nm_gp);

			NewsMenu nm_bx = new NewsMenu();
			nm_bx.setMenuKey("1");
			nm_bx.setMenuPath("http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e4%bf%9d%e9%99%a9/default1.htm");
			nm_bx.setMenuTitle("保险");
			nm_bx.setMenuType("0");
			menus.add(nm_bx);

			// These last two titles are the ones onItemClick opens through an ACTION_VIEW intent
			// rather than in NewsFragment.
			NewsMenu nm_gxsc = new NewsMenu();
			nm_gxsc.setMenuKey("1");
			nm_gxsc.setMenuPath("http://www.bank.example/PORTAL/%e9%87%91%e8%9e%8d%e5%b8%82%e5%9c%ba%e4%b8%93%e5%8c%ba/%e8%b5%84%e8%ae%af%e4%b8%ad%e5%bf%83/%e5%b7%a5%e8%a1%8c%e7%9c%8b%e5%b8%82%e5%9c%ba/default.htm");
			nm_gxsc.setMenuTitle("工行看市场");
			nm_gxsc.setMenuType("0");
			menus.add(nm_gxsc);

			NewsMenu nm_djjr = new NewsMenu();
			nm_djjr.setMenuKey("1");
			nm_djjr.setMenuPath("http://www.bank.example/PORTAL/%e9%87%91%e8%9e%8d%e5%b8%82%e5%9c%ba%e4%b8%93%e5%8c%ba/%e8%b4%a2%e7%bb%8f%e6%97%a5%e5%8e%86/default.htm");
			nm_djjr.setMenuTitle("财经日历");
			nm_djjr.setMenuType("0");
			menus.add(nm_djjr);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.menu_scrollview, null);
		menuList = (ListView) rootView.findViewById(R.id.list);
		menuAdapter = new MenuAdapter(this);
		menuList.setAdapter(menuAdapter);
		menuList.setClickable(true);
		// Clicks go to this fragment's onItemClick, not to clickNotifier.
		menuList.setOnItemClickListener(this);
		titleView = rootView.findViewById(R.id.title);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looked up on every click; it must already exist under tag "300" whenever a category is
		// chosen.
		NewsFragment f = (NewsFragment) this.getFragmentManager().findFragmentByTag(
				String.valueOf(300));
		NewsMenu menu = menus.get(position);
		// Matched by title: these two open their path via ACTION_VIEW and leave
		// selectedMenuPosition unchanged.
		if("工行看市场".equals(menu.getMenuTitle()) || "财经日历".equals(menu.getMenuTitle())){
			Uri uri = Uri.parse(menu.getMenuPath());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}else{
			// Example: tapping row 2 sets the position to 2, and setting the adapter again
			// rebuilds every row, so the marker moves to row 2 before the category loads.
			AppState.selectedMenuPosition = position;
			menuList.setAdapter(menuAdapter);
			f.showMenu(menu);
		}
		
		((NewMainScreen) getActivity()).mainFrame.setCurrentItem(1);



	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume so theme changes reach the rows and divider; it needs the views from
		// onCreateView.
		applyTheme();
	}

	public MenuClickNotifier getClickNotifier() {
		return clickNotifier;
	}

	public void applyTheme() {
		NavigationTheme theme = new NavigationTheme(getActivity().getBaseContext());
		titleView.setBackgroundColor(theme.naviBgColor);
		ListThemeColors lt = new ListThemeColors(getActivity().getBaseContext());
		rootView.setBackgroundColor(lt.backColor);

		// Read by MenuAdapter.getView, so only rows drawn after this use the new values.
		itemIconRes = lt.radioSelectedDrawable;
		itemBackground = lt.listBackColor;
		itemTextColor = lt.listTextColor;

		ColorDrawable d = new ColorDrawable();
		d.setColor(lt.listUnderLineColor);
		d.setBounds(0, 0, 100, 1);
		menuList.setDivider(d);
		// Set after setDivider, which takes its height from the drawable, so the line is one pixel
		// tall.
		menuList.setDividerHeight(1);
	}
}
