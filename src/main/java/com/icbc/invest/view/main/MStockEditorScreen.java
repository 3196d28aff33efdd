/*
 * Screen for editing the user's own-stock list. init hosts an MStockEditorFragment, configured
 * with drag, sort and remove settings, under a fixed tag. The header calls OnChildClick for back,
 * delete-all and search. uploadFreeStocks records which edit is pending in isSingle and curPos,
 * then posts the list as request 973. httpCompleted parses that response and, on error code "0",
 * sends message 0 to MStockEditorScreenHandler, which uses the recorded values to update the
 * fragment. Both fields must be set before the response arrives.
 */
package com.icbc.invest.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.XmlUtil;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.OnChildClickedListener;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.CustomHeader.TitleObjects;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MStockEditorScreen extends WindowsManager implements OnChildClickedListener,TitleCreator {
	
	/**
	 * Set in init; MStockEditorScreenHandler reaches it to clear rows after a successful upload.
	 */
	MStockEditorFragment stockEditorFragment;
	private int mDragStartMode = 1;
	private boolean mRemoveEnabled = true;
	private int mRemoveMode = 0;
	private boolean mSortEnabled = true;
	private boolean mDragEnabled = true;
	private String mTag = "dslvTag";
	public Handler mHandler = new MStockEditorScreenHandler(this);
	/**
	 * Pending edit kind, -1 until uploadFreeStocks runs: 1 clears row curPos, 2 clears all rows,
	 * and any other value leaves the list as it is.
	 */
	int isSingle = -1;
	int curPos = 0;
	
	@Override
	public void init() {
		setContentView(R.layout.new_mine_stock_editor);
		CustomHeader mTitle = (CustomHeader) findViewById(R.id.title_stock);
		mTitle.create(this, this);
		mTitle.setOnHeaderButtonClickListener(this);
	
		// The fragment is configured here so its drag and remove settings are in place when it
		// builds its list.
		MStockEditorFragment restored = savedInstanceState == null ? null
				: (MStockEditorFragment) getSupportFragmentManager().findFragmentByTag(mTag);
		// Reusing the restored fragment keeps a re-created activity from adding a second fragment
		// under the same tag; the settings are applied to either one.
		stockEditorFragment = restored != null ? restored : new MStockEditorFragment();
		stockEditorFragment.removeMode = mRemoveMode;
		stockEditorFragment.removeEnabled = mRemoveEnabled;
		stockEditorFragment.dragStartMode = mDragStartMode;
		stockEditorFragment.sortEnabled = mSortEnabled;
		stockEditorFragment.dragEnabled = mDragEnabled;
		// Only a new fragment is added, because a restored one is already attached.
		if (restored == null) {
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().add(R.id.content, stockEditorFragment, mTag).commit();
		}

	}

	@Override
	public void httpCompleted(Response res) {
		// 973 is the command id that uploadFreeStocks sends, so responses to other requests are
		// ignored here.
		if (res != null && res.getCommId() == 973) {
			try{
				byte[] data = res.getData();
				// The body is decoded as GBK and trimmed before XML parsing.
				String responseStr = new String(data, "GBK").trim().toString();
				String retMsg = XmlUtil.pullParses(new StringReader(responseStr)).getErrorCode(); // 0代表成功
				// The update is posted to mHandler so the fragment changes on the thread that
				// created the handler, not inside the network callback.
				if (retMsg.equals("0")) {
					mHandler.sendEmptyMessage(0);
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpException(Exception e) {
		
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
		
	}

	@Override
	public void onOptionMenuSelect(int menuId) {
		
	}

	@Override
	public void update() {
		
	}

	@Override
	public void destroy() {
		
	}
	@Override
	public void clean() {
		
	}

	@Override
	public boolean OnChildClick(View view) {
		// The tag is cast to Integer: 0 closes the screen, 2 hands deletion to the fragment and 3
		// opens stock search. Other tags do nothing but are still reported as handled.
		switch ((Integer) view.getTag()) {
		case 0:
			finish();
			break;
		case 2:
			stockEditorFragment.deleteAll();
			break;
		case 3:
			startActivity(new Intent(this, SearchStockScreen.class));
			break;
		}
		return true;
	}

	/**
	 * Stores the kind of edit and the row position for the success handler, then sends the new
	 * list; the reply comes back through httpCompleted.
	 */
	public void uploadFreeStocks(ArrayList<FreeStockVo> arr, int single, int pos) {
		isSingle = single;
		curPos = pos;
		String url = ICBCConfiguration.severPath+"/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet";
		// Command id 973 here must match the check in httpCompleted.
		Request req = new Request(url, 973, getScreenId(), 7, this);
		String data = XmlUtil.postStockXml("A0002", ICBCConfiguration.getInstance().getConfig("cisNo"), arr);
		// The request body is a form string with Interface=2 and the XML in xmlstring.
		req.setmSyncParam("Interface=2&xmlstring=" + data);
		sendRequest(req, true);
	}
	
	@Override
	public void createTitleObj(Context ctx,final TitleObjects obj){
		obj.style = 10280;
		obj.mTitle = ctx.getString(R.string.my_own_stock);
		obj.mRightDrawable = ctx.getResources().getDrawable(R.drawable.search);
		obj.mMoreDrawable = ctx.getResources().getDrawable(R.drawable.title_add_btn_select);
		obj.mListener = this;
	}
	@Override
	public void getTitle(CustomHeader title) {
		
	}
}
