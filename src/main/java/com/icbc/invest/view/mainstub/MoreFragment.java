/*
 * Shows the valid entries of the app menu as a list and opens the chosen entry. onCreate reads the
 * menu from MenuUtil, keeps the entries that MenuUtil.isMenuValid accepts and builds a
 * SimpleAdapter over them. onCreateView then attaches that adapter to the ListView, so the adapter
 * must exist before the view is created. A tap hands the row's MenuEntity to MenuForwardManager
 * together with the host activity. Each onResume compares the stored menu version with the one
 * read at creation and, when it has been cleared, rebuilds the list through the Handler.
 */
package com.icbc.invest.view.mainstub;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.CustomHeader.TitleObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MoreFragment extends BaseFragment implements TitleCreator{

	private CustomHeader mTitle; 
	private ListView listViewFunction;
    /**
     * One map per shown row, in adapter order; only "itemTitle" and "itemImgPath" are bound to
     * views, while "menu" keeps the MenuEntity for the click listener.
     */
    private ArrayList<HashMap<String, Object>> listItem;
    private SimpleAdapter simperAdapter;
    /**
     * Menu version read from shared preferences in onCreate; it is set back to empty once a
     * refresh has been triggered, so a refresh happens at most once per onCreate.
     */
    private String menuVersionNew = "";
    
    ArrayList<MenuEntity> menuArray;
    
    AdapterView.OnItemClickListener subMenuOnClickListener = new AdapterView.OnItemClickListener() {  
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The position indexes the adapter rows, each of which keeps the menu it was built from.
			MenuEntity menu = (MenuEntity) listItem.get(position).get("menu");  
        	Functions.Log("点击菜单:" + menu.getName());  
            MenuForwardManager fw = MenuForwardManager.getInstance();  
    		// The host activity must be a WindowsManager, or this cast throws ClassCastException.
    		fw.init(menu, (WindowsManager) getActivity());  
    		fw.forward();  
		}  
    };
    
    
	/* (non-Javadoc)
	 * @see com.icbc.invest.widget.CustomHeader.TitleCreator#getTitle(com.icbc.invest.widget.CustomHeader)
	 */
	@Override
	public void getTitle(CustomHeader ch) {
		mTitle = ch;
	}

	/* (non-Javadoc)
	 * @see com.icbc.invest.widget.CustomHeader.TitleCreator#createTitleObj(android.content.Context, com.icbc.invest.widget.CustomHeader.TitleObjects)
	 */
	@Override
	public void createTitleObj(Context mContext, TitleObjects obj) {
		obj.style = 4385;
		obj.mTitle = "更多";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu and adapter are built here rather than in onCreateView, so the adapter is ready
		// when the view attaches it.
		menuArray = MenuUtil.getMenuList();
		initFunctionList();
		
		menuVersionNew = (String) Util.readMenuSharedPreferences("menuVersion_new");
		Functions.Log("更多Fragment -- onCreate" + menuVersionNew);	
	}

	
	/** 
     * 初始化功能模块数据 
     */  
    final void initFunctionList() {  
        listItem = new ArrayList<HashMap<String, Object>>();  

        // Entries rejected by MenuUtil.isMenuValid get no row, so list positions can differ from
        // positions in menuArray.
        Iterator<MenuEntity> it = menuArray.iterator();  
        while (it.hasNext()) {  
            MenuEntity menu = it.next();  
            if(!MenuUtil.isMenuValid(menu)){  
                continue;  
            }  
            HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("itemTitle", menu.getName());  
            map.put("itemImgPath", menu.getPicPath());  
            map.put("menu", menu);  
            listItem.add(map);  
        }  
          
        simperAdapter = new SimpleAdapter(getActivity(),  
                listItem,                   
                R.layout.item_main_function_grid,                 
                new String[] {"itemTitle", "itemImgPath"},  
                new int[] {R.id.itemTitle, R.id.itemImgPath}) {  
              
                // SimpleAdapter calls this for the ImageView bound to "itemImgPath" with the path
                // string; overriding it replaces the default handling of the string as a resource
                // id or URI.
                @Override  
                public void setViewImage(final ImageView view, final String value) {  
                    switch (view.getId()) {  
                    case R.id.itemImgPath:  
                        // A result of 0 is taken to mean no bundled drawable matches the path;
                        // otherwise the local image is used and no thread is started.
                        int id = Util.getPicId(getActivity(), value);  
                        if(id != 0) {  
                            view.setImageResource(id);  
                        } else {  
                            // The placeholder shows at once while the remote bitmap loads on a new
                            // thread started for this bind.
                            view.setImageResource(R.drawable.bikawelcome);  
                              
                            new Thread(new Runnable() {  
                                @Override  
                                public void run() {  
                                    try {  
                                        // If loading throws, the exception is printed and the
                                        // placeholder stays; a null bitmap also leaves it in
                                        // place.
                                        final Bitmap bitmap = Util.returnBitMap(getActivity(), value);  
                                        // the image view may only be touched on the UI thread
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {  
                                              
                                            @Override  
                                            public void run() {  
                                                if(bitmap != null) {  
                                                    view.setImageBitmap(bitmap);  
                                                }  
                                            }  
                                        });  
                                    } catch (Exception e) {  
                                        e.printStackTrace();  
                                    }  
                                }  
                            }).start();  
                        }  
                        break;  
                    default:  
                        break;  
                    }  
                }  
        };  
          
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View v = inflater.inflate(R.layout.view_more, container, false); 
		listViewFunction = (ListView)v.findViewById(R.id.listViewFunction); 
		
		listViewFunction.setAdapter(simperAdapter);
		listViewFunction.setOnItemClickListener(subMenuOnClickListener);
		
        Functions.Log("更多Fragment -- onCreateView");	

		return v;
	}

	@Override
	public void clearDataBeforeShow() {
	}

	@Override
	public void requestDataAfterShow() {
	}

	@Override
	public void onResume() {
		super.onResume();
		String menuVersion = (String) Util.readMenuSharedPreferences("menuVersion_new");
        Functions.Log("更多页签Fragment -- onResume" + menuVersion);
        
        // Refreshes only when a version was read at creation and the current one is null or empty;
        // for example "5" at onCreate and "" now triggers a refresh, while "" at onCreate never
        // does.
        if (menuVersionNew != null && menuVersionNew.length() > 0 && (menuVersion == null || (menuVersion != null && menuVersion.length() == 0))) {
            menuVersionNew = "";
            // The thread only sends RefreshList; handleMessage runs on the Handler's looper, where
            // the list and adapter are rebuilt.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(RefreshList);
                }
            }).start();
        }
	}
	
	final int RefreshList = 1;
    /**
     * Created with no looper argument, this Handler binds to the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            
            switch (msg.what) {
            //更新
            case RefreshList:
                Functions.Log("菜单有更新，更新列表");
                menuArray = MenuUtil.getMenuList();
                // initFunctionList creates a new adapter, which is then set on the ListView.
                initFunctionList();
                // listViewFunction comes from onCreateView; a refresh is only requested from
                // onResume, which runs after the view exists.
                listViewFunction.setAdapter(simperAdapter);
                
                break;
            default:
                break;
            }
        }
    };
}
