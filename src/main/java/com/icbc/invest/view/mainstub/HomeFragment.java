/*
 * Home screen fragment that shows a grid and a list of menu entries and drives the header's
 * login/logout button. onCreateView finds the two views, onActivityCreated then gives them
 * adapters backed by lists this class owns, so the views must exist before that call. Clicks on
 * either view go to onItemClick, which passes the chosen menu to MenuForwardManager. The header is
 * handed in through getTitle and configured in createTitleObj. onResume and the logout dialog
 * later rely on that header reference and on Globe's login flag.
 */
package com.icbc.invest.view.mainstub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.adapter.GridViewImageTextAdapter;
import com.icbc.invest.adapter.ListViewImageTextAdapter;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuListItemInfo;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.Functions;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.widget.CustomBottomLayout;
import com.icbc.invest.widget.CustomHeader;

import java.util.ArrayList;

/**
 * Serves as the item-click listener for both views, the header child-click listener and the header
 * title builder.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, CustomHeader.OnChildClickedListener,
        CustomHeader.TitleCreator {
    private final String sTAG = "HomeFragment";
    private GridView productModule;
    private ListView shortcutFunction;
    private CustomBottomLayout mBottomLayout;
    ArrayList<MenuListItemInfo> gridInfo;
    ArrayList<MenuListItemInfo> listInfo;
    CustomHeader mCustomHeader;
    private GridViewImageTextAdapter mGridAdapter;
    private ListViewImageTextAdapter mListAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Functions.Log("HomeFragment -- onActivityCreated");
        // Both adapters cast the host activity to WindowsManager, so hosting this fragment in any
        // other activity throws ClassCastException.
        mGridAdapter = new GridViewImageTextAdapter((WindowsManager) getActivity());
        mListAdapter = new ListViewImageTextAdapter((WindowsManager) getActivity());
        productModule.setAdapter(mGridAdapter);
        shortcutFunction.setAdapter(mListAdapter);
        productModule.setOnItemClickListener(this);
        shortcutFunction.setOnItemClickListener(this);

        // The adapter keeps this same list instance, so clearing gridInfo later changes the
        // adapter's data directly; only notifyDataSetChanged is then needed.
        gridInfo = new ArrayList<MenuListItemInfo>();
        mGridAdapter.setList(gridInfo);

        listInfo = new ArrayList<MenuListItemInfo>();
        mListAdapter.setList(listInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Functions.Log("HomeFragment -- onCreateView");
        View view = inflater.inflate(R.layout.home_layout, container, false);
        productModule = (GridView) view.findViewById(R.id.product_module);
        shortcutFunction = (ListView) view.findViewById(R.id.shortcut_function);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // One handler serves both views, so both adapters must return MenuListItemInfo items or
        // this cast fails.
        MenuListItemInfo info = (MenuListItemInfo) adapterView.getItemAtPosition(i);
        MenuEntity menu = info.getMenu();
        Functions.Log("点击菜单:" + menu.getName());
        // The manager is a shared instance, so init and setFragment must run before forward to
        // replace state from any earlier click.
        MenuForwardManager mgr = MenuForwardManager.getInstance();
        mgr.init(menu, (WindowsManager) getActivity());
        mgr.setFragment(this);
        mgr.forward();
    }

    @Override
    public void httpCompleted(Response response) {

    }

    @Override
    public void getTitle(CustomHeader customHeader) {
        // Keeps the header so onResume and the logout dialog can later change its right-hand text.
        mCustomHeader = customHeader;
    }

    void logoutRequest() {

    }

    class ListAdapter extends BaseAdapter {

        private ArrayList<MenuListItemInfo> list;
        private Context mContext;

        public ListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A list that was never set counts as empty rather than failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // A position past the end yields null instead of an IndexOutOfBoundsException.
            return list != null && list.size() > i ? list.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (list != null && position < list.size()) {
                Holder holder;
                // A new row is inflated once and its child views cached in a Holder tag; a
                // recycled row reuses that tag.
                if (convertView == null) {
                    holder = new Holder();

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.home_left_list_item, null);
                    holder.leftImage = (ImageView) convertView.findViewById(R.id.left_list_image);
                    holder.text = (TextView) convertView.findViewById(R.id.left_list_text);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // The background and content are set on every bind because a recycled row may
                // still show another item.
                convertView.setBackgroundResource(R.drawable.list_selector);
                holder.leftImage.setBackgroundResource(list.get(position).getImgId());
                holder.text.setText(list.get(position).getTextStr());
            } else {
                // Positions beyond the list return no view.
                convertView = null;
            }
            return convertView;
        }

        public void setList(ArrayList<MenuListItemInfo> list) {
            this.list = list;
            // Stores the caller's list reference and redraws, so later edits to that list appear
            // after the next notify.
            this.notifyDataSetChanged();
        }

        class Holder {
            ImageView leftImage;
            TextView text;
        }
    }

    @Override
    public void createTitleObj(Context context, CustomHeader.TitleObjects info) {
        info.style = 16673;
        info.mTitle = "工银e投资";
        if(Globe.isLogined()){
            info.mRightStr = "安全退出";
        } else {
            info.mRightStr = "登录";
        }
        // Routes header child clicks to OnChildClick below.
        info.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag is unboxed to int, so a clicked header child without an Integer tag throws.
        switch ((Integer) v.getTag()) {
            // right header button: logout when logged in, otherwise open login
            case 3:
                if (Globe.isLogined()) {
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您即将注销登录工银e投资，请确认")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // On confirm, the header label is reset before the login flag
                                    // is cleared, then logoutRequest runs and a toast confirms it.
                                    mCustomHeader.setRightText("登录");
                                    Globe.setLoginState(false);
                                    logoutRequest();
                                    Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }).create().show();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // These extras tell LoginActivity which screen type and source to use.
                    intent.putExtra("screenType", 1);
                    intent.putExtra("REGISTER_FROM_TYPE", "FROM_STOCK");
                    startActivity(intent);
                }
                break;

            default:
                // Returning false reports that the click was not handled here.
                return false;
        }
        return true;

    }

    @Override
    public void requestDataAfterShow() {

    }

    @Override
    public void clearDataBeforeShow() {

    }

    @Override
    public void onResume() {
        Functions.Log("HomeFragment -- onResume");
        // Login state may have changed while the fragment was hidden, for example after
        // LoginActivity, so the header text is synced on every resume.
        if(Globe.isLogined()){
            mCustomHeader.setRightText("安全退出");
        } else {
            mCustomHeader.setRightText("登录");
        }
        super.onResume();
        // Both lists are emptied on each resume, and each adapter is notified so its view matches
        // the empty data.
        gridInfo.clear();
        mGridAdapter.notifyDataSetChanged();
        listInfo.clear();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the bottom layout the host supplies.
     */
    public void setBottomLayout(CustomBottomLayout layout) {
        mBottomLayout = layout;
    }
}
