/*
 * Shows the user's saved products in a drag-sortable list and writes the user's edits back to the
 * shared Globe vectors. On resume it chooses the logged-out vectors (vecFreeStock and its
 * siblings) or the logged-in ones (the names ending in an underscore). It snapshots them into four
 * arrays and copies them into four parallel display lists, which the inner adapter reads by index.
 * Dragging and deleting change only the display lists. On pause, updateTableListEdit compares them
 * with the snapshot and, if they differ, copies them back to Globe, saves them and sends a
 * broadcast. Deletes go through a confirmation dialog, and when logged in they also upload delete
 * records through the hosting MStockEditorScreen.
 */
package com.icbc.invest.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.application.DzhApplication;
import com.icbc.invest.draglistview.widget.DragSortController;
import com.icbc.invest.draglistview.widget.DragSortListView;
import com.icbc.invest.draglistview.widget.DropListener;
import com.icbc.invest.draglistview.widget.RemoveListener;
import com.icbc.invest.util.Functions;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Vector;

public class MStockEditorFragment extends ListFragment {
	/**
	 * Set in onResume to the Globe code vector that matches the login state; its size fixes the
	 * length of the snapshot arrays.
	 */
	private Vector<String> mReqStkCodes;
	MyEditListAdapter mAdapter;
	/**
	 * These flags are read only in buildController and onCreateView, so changing them after the
	 * view exists has no effect on the list.
	 */
	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	/**
	 * Four index-aligned lists that together form one row per product; every add or remove must
	 * touch all four at the same index, because getItem and remove read a row across all of them.
	 */
	ArrayList<String> mShowCodeData = new ArrayList<String>();
	ArrayList<String> mShowNameData = new ArrayList<String>();
	ArrayList<String> mShowSignData = new ArrayList<String>();
	ArrayList<String> mShowProKindData = new ArrayList<String>();

	/**
	 * Snapshot of the rows as loaded on resume, which updateTableListEdit compares against; while
	 * mCodes is null nothing is written back.
	 */
	private String[] mCodes = null;
	private String[] mNames = null;
	private String[] mSigns = null;
	private String[] mProKinds = null;

	/**
	 * Action ids for initDialog; any value other than the first two falls into the single-item
	 * delete branch.
	 */
	public static final int ID_ACTION_DEL_ALL =5000;
	public static final int ID_ACTION_NO_STOCKS = 5001;
	public static final int ID_ACTION_DEL_ITEM = 5002;

	/**
	 * Row index captured by a row's delete button before the dialog opens, and read when the user
	 * confirms.
	 */
	int mDelItemIndex;
	/**
	 * Drops the snapshot and empties the display lists; sendSelfStockRequest appends rows and only
	 * reallocates the arrays when mCodes is null, so without this call a rebuild would duplicate
	 * rows.
	 */
	private void cleanData(){
		mCodes=null;
		mNames=null;
		mSigns=null;
		mProKinds = null;
		
		mShowCodeData.clear();
		mShowNameData.clear();
		mShowSignData.clear();
		mShowProKindData.clear();
	}
	/**
	 * Nothing extra is saved, because onResume rebuilds the list from Globe.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The delete-all and single-delete dialogs have a confirm button that calls the adapter and a
	 * cancel button that does nothing, while the no-stocks dialog only has a dismiss button; none
	 * of them closes on an outside touch.
	 */
	final void initDialog(int action) {
        CustomDialog dialog=new CustomDialog(getActivity(), R.style.mc_dialog_style);
        dialog.setContentViews();
        dialog.setTitle("确认提示");
        if(action==ID_ACTION_DEL_ALL) {
        	dialog.setMessage("将清除本地和服务器存储的自选行情，清空后不可恢复。");
        	dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	mAdapter.deleteAll();
                }
            });
	        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// 无需处理
	            }
	        });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setVisible(1);
        }else if(action==ID_ACTION_NO_STOCKS) {
        	dialog.setMessage(getString(R.string.dragedit_no_delete_stock));
	        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setVisible(4);
        }else {
        	// The deleted row is mDelItemIndex as captured when the delete button was clicked.
        	dialog.setMessage("是否要删除选中自选产品？");
        	dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	mAdapter.deleteItem(mDelItemIndex);
                }
            });
	        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// 无需处理
	            }
	        });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setVisible(1);
		}
        dialog.show();
    }

	/**
	 * 根据Globe中的自选数据重建显示列表
	 */
	private void sendSelfStockRequest() {
		if (mCodes == null) {
			mCodes = new String[mReqStkCodes.size()];
			mNames = new String[mReqStkCodes.size()];
			mSigns = new String[mReqStkCodes.size()];
			mProKinds = new String[mReqStkCodes.size()];
		}

		if (!Globe.isLogined()){
			for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
				mCodes[i] = Globe.vecFreeStock.elementAt(i);
				// Trade kind "1" or "2" appends a label to the shown name, for example a name X
				// with kind "1" becomes "X(先买后卖)"; subStockName strips the label again before the
				// name is stored.
				if(Globe.vecFreeStockProKind.elementAt(i).equals("1")){
					mNames[i] = Globe.vecFreeStockName.elementAt(i)+"(先买后卖)";
				}else if(Globe.vecFreeStockProKind.elementAt(i).equals("2")){
					mNames[i] = Globe.vecFreeStockName.elementAt(i)+"(先卖后买)";
				}else{
					mNames[i] = Globe.vecFreeStockName.elementAt(i);	
				}
				mSigns[i] = Globe.vecFreeStockSign.elementAt(i);
				mProKinds[i] = Globe.vecFreeStockProKind.elementAt(i);
			}
		}else{
			for (int i = 0; i < Globe.vecFreeStock_.size(); i++) {
				mCodes[i] = Globe.vecFreeStock_.elementAt(i);
				if(Globe.vecFreeStockProKind_.elementAt(i).equals("1")){
					mNames[i] = Globe.vecFreeStockName_.elementAt(i)+"(先买后卖)";
				}else if(Globe.vecFreeStockProKind_.elementAt(i).equals("2")){
					mNames[i] = Globe.vecFreeStockName_.elementAt(i)+"(先卖后买)";
				}else{
					mNames[i] = Globe.vecFreeStockName_.elementAt(i);
				}
				mSigns[i] = Globe.vecFreeStockSign_.elementAt(i);
				mProKinds[i] = Globe.vecFreeStockProKind_.elementAt(i);
			}
		}
		// The arrays keep the loaded values after this copy, so later edits to the display lists
		// can be detected against them.
		for (int i = 0; i < mCodes.length; i++) {
			mShowCodeData.add(mCodes[i]);
			mShowNameData.add(mNames[i]);
			mShowSignData.add(mSigns[i]);
			mShowProKindData.add(mProKinds[i]);
		}
		// The lists passed here are the fragment's own lists, so updateData only swaps in the same
		// references and refreshes the list.
		mAdapter.updateData(mShowCodeData, mShowNameData,mShowSignData,mShowProKindData);
	}

	private DragSortListView mDragListView;
	private DragSortController mController;

	
	/**
	 * Dragging starts from the move_view handle and click-removal is bound to deleteView; the
	 * remaining behaviour comes from the public flag fields.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.move_view);
		controller.setClickRemoveId(R.id.deleteView);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	/**
	 * Leaves the snapshot intact; since the snapshot always holds at least one row, the size then
	 * differs and the next pause writes empty lists to Globe.
	 */
	public void clearAllData() {
		mShowCodeData.clear();
		mShowNameData.clear();
		mShowSignData.clear();
		mShowProKindData.clear();
		mAdapter.notifyDataSetChanged();
	}

	public void clearItem(int index) {
		mShowCodeData.remove(index);
		mShowNameData.remove(index);
		mShowSignData.remove(index);
		mShowProKindData.remove(index);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * With rows present the user confirms clearing everything; with none, a notice is shown
	 * instead.
	 */
	public void deleteAll() {
		int dataCnt = mAdapter.getCount();
		if (dataCnt > 0) {
			initDialog(ID_ACTION_DEL_ALL);
		} else {
			initDialog(ID_ACTION_NO_STOCKS);
		}
	}
	public DragSortController getController() {
		return mController;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The hosting activity must be an MStockEditorScreen, or this cast throws a
		// ClassCastException; the list view already exists because onCreateView ran first.
		mAdapter = new MyEditListAdapter(getActivity(),(MStockEditorScreen) getActivity());
		mDragListView.setAdapter(mAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout's root is the DragSortListView itself, which the fragment returns as its
		// view.
		mDragListView = (DragSortListView) inflater.inflate(
				R.layout.m_stock_editor, container, false);

		// The same controller draws the floating row and handles the touches that start drags.
		mController = buildController(mDragListView);
		mDragListView.setFloatViewManager(mController);
		mDragListView.setOnTouchListener(mController);
		mDragListView.setDragEnabled(dragEnabled);
		mDragListView.setDropListener(onDrop);
		mDragListView.setRemoveListener(onRemove);
		return mDragListView;
	}

	/**
	 * Moves a row by removing it and inserting it at the target position; for rows A,B,C,
	 * drop(0,2) removes A to leave B,C and then inserts A at index 2, giving B,C,A.
	 */
	private DropListener onDrop = new DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				String[] item = mAdapter.getItem(from);
				mAdapter.remove(item);
				mAdapter.insert(item, to);
			}
		}
	};

	/**
	 * Removes the first row whose four values all match the row at the given position.
	 */
	private RemoveListener onRemove = new RemoveListener() {
		@Override
		public void remove(int which) {
			mAdapter.remove(mAdapter.getItem(which));
		}
	};

	/**
	 * Changes are written back before the fragment pauses, so Globe is up to date when another
	 * screen reads it.
	 */
	@Override
	public void onPause() {
		updateTableListEdit();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Globe.isLogined()){
			mReqStkCodes = Globe.vecFreeStock;
		}else{
			mReqStkCodes = Globe.vecFreeStock_;
		}
		// With a null or empty source nothing is rebuilt, and the previous lists and snapshot stay
		// as they were.
		if (mReqStkCodes != null && mReqStkCodes.size() > 0) {
			cleanData();
			sendSelfStockRequest();
		}
	}

	/**
	 * Cuts from the first "(" onward, so "X(先买后卖)" becomes "X"; a stored name that already
	 * contains "(" is cut too.
	 */
	public String subStockName(String name) {
		if (name.contains("(")) {
			name = name.substring(0, name.indexOf("("));
		}
		return name;
	}

	/**
	 * Only codes and trade kinds are compared at each index, together with the row count; a change
	 * only to names or signs is not written back. Null snapshot codes are skipped. For example, a
	 * snapshot A,B with display B,A differs at index 0 and counts as changed.
	 */
	public void updateTableListEdit() { 
		if (mCodes != null) {
			boolean dataChanged = false;
			if (mShowCodeData.size() == mCodes.length) {
				for (int i = 0; i < mShowCodeData.size(); i++) {
					// 代码或交易类型改变时，需更新Globe存储
					if (mCodes[i] != null) {
						if (!mCodes[i].equals(mShowCodeData.get(i))
								|| (mCodes[i].equals(mShowCodeData.get(i)) && !mProKinds[i]
								.equals(mShowProKindData.get(i)))) {
							dataChanged = true;
							break;
						}
					}
				}
			} else {
				dataChanged = true;
			}
			if (dataChanged) {
				// Writes to the vectors that match the current login state, with names stripped of
				// their labels, then persists them and notifies listeners through the broadcast.
				if (!Globe.isLogined()){
					Globe.vecFreeStock.clear();
					Globe.vecFreeStock.addAll(mShowCodeData);

					Globe.vecFreeStockName.clear();
					for (int i = 0; i < mShowNameData.size(); i++) {
						Globe.vecFreeStockName.add(subStockName(mShowNameData
								.get(i)));
					}
					Globe.vecFreeStockSign.clear();
					Globe.vecFreeStockSign.addAll(mShowSignData);

					Globe.vecFreeStockProKind.clear();
					Globe.vecFreeStockProKind.addAll(mShowProKindData);

				}else{
					Globe.vecFreeStock_.clear();
					Globe.vecFreeStock_.addAll(mShowCodeData);

					Globe.vecFreeStockName_.clear();
					for (int i = 0; i < mShowNameData.size(); i++) {
						Globe.vecFreeStockName_.add(subStockName(mShowNameData
								.get(i)));
					}
					Globe.vecFreeStockSign_.clear();
					Globe.vecFreeStockSign_.addAll(mShowSignData);

					Globe.vecFreeStockProKind_.clear();
					Globe.vecFreeStockProKind_.addAll(mShowProKindData);
			  }
				
				Functions.saveFreeStock();
				DzhApplication.getAppInstance().getStockRecordMgr().sendMyStockChangedBroadcast();

			}
		}
	}

	/**
	 * Reads and edits the fragment's lists directly, so any change to them followed by
	 * notifyDataSetChanged shows up in the list.
	 */
	public class MyEditListAdapter extends BaseAdapter {

		private MStockEditorScreen mActivity;
		private Context mContext;
		private LayoutInflater mInflater;

		public MyEditListAdapter(Context mContext,MStockEditorScreen mActivity) {
			super();
			
			this.mContext = mContext;
			this.mActivity = mActivity;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * When logged in without network, only a toast is shown and the list is kept. With
		 * network, one delete record per row is built and uploaded with arguments 2 and 0, then
		 * the list is cleared. When logged out, the list is only cleared locally.
		 */
		public void deleteAll() {
			//判断是否登录，如果登录，则直接发送删除请求，并清除本地
			//判断是否网络通畅
			if (Globe.isLogined()){
				if (!Globe.sNetAvailable) {
					mActivity.showToast(R.string.tip_888888888);
				}else{
					ArrayList<FreeStockVo> lst = new ArrayList<FreeStockVo>();
					for(int index =0;index<mShowCodeData.size();index++){
						FreeStockVo vo =new FreeStockVo();
						vo.setChannel("1");
						vo.setOpType("2");
						vo.setTradeType(mShowProKindData.get(index));//1先买后卖，2先卖后买
						
						// The stored sign must be a decimal integer, or parseInt throws a
						// NumberFormatException.
						int marketSign = Integer.parseInt(mShowSignData.get(index));
						String marketName = Functions.getMarketNameByMarketSign(marketSign);
						
						vo.setMarkettype(marketName);
						vo.setProdId(mShowCodeData.get(index));
						lst.add(vo);
					}
					mActivity.uploadFreeStocks(lst,2,0);
				
					clearAllData();
				}
			}else{
				clearAllData();
			}
			notifyDataSetChanged();
		}

		/**
		 * When logged in, only the upload is sent (with arguments 1 and the row index) and the row
		 * is not removed here; when logged out, the row is removed locally right away.
		 */
		public void deleteItem(int index) {
			if (Globe.isLogined()){
				if (!Globe.sNetAvailable) {
					mActivity.showToast(R.string.tip_888888888);
				}else{
					ArrayList<FreeStockVo> lst = new ArrayList<FreeStockVo>();
					
					FreeStockVo vo =new FreeStockVo();
					vo.setChannel("1");
					vo.setOpType("2");
					vo.setTradeType(mShowProKindData.get(index));//1先买后卖，2先卖后买
					
					int marketSign = Integer.parseInt(mShowSignData.get(index));
					String marketName = Functions.getMarketNameByMarketSign(marketSign);
					
					vo.setMarkettype(marketName);
					vo.setProdId(mShowCodeData.get(index));
					lst.add(vo);
					
					mActivity.uploadFreeStocks(lst,1,index);
				}
			}else{
				clearItem(index);
			}
			notifyDataSetChanged();
			int count = mShowCodeData.size();
			if (index > count - 1) {
			} else {
			}
		}

		@Override
		public int getCount() {
			return mShowCodeData.size();
		}

		/**
		 * Builds a new four-element row array of code, name, sign and kind, which onDrop and
		 * onRemove pass back to remove and insert.
		 */
		@Override
		public String[] getItem(int position) {
			return new String[] { mShowCodeData.get(position),
					mShowNameData.get(position),
					mShowSignData.get(position),
					mShowProKindData.get(position)
			};
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse their ViewHolder. The delete listener is set again on every bind so
		 * that it captures the current position. The drag handle is hidden when logged in, so rows
		 * can only be reordered when logged out.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.drag_edit_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.txtName);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.deleteView);
				holder.move = (ImageView) convertView.findViewById(R.id.move_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mShowNameData.get(position));
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDelItemIndex = position;
					initDialog(ID_ACTION_DEL_ITEM);
				}
			});

			if (Globe.isLogined()){
				holder.move.setVisibility(View.GONE);
			}else{
				holder.move.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * The index must be between 0 and the current size, or add throws an
		 * IndexOutOfBoundsException.
		 */
		public void insert(String[] item, int to) {
			mShowCodeData.add(to, item[0]);
			mShowNameData.add(to, item[1]);
			mShowSignData.add(to, item[2]);
			mShowProKindData.add(to,item[3]);
			notifyDataSetChanged();
		}

		/**
		 * Only the first full match is removed; TextUtils.equals treats two nulls as equal. A null
		 * item is ignored, and when nothing matches the list is still refreshed.
		 */
		public void remove(String[] item) {
			if (item != null) {
				// 按整行匹配删除，避免相同市场或交易类型的值错位
				for (int i = 0; i < mShowCodeData.size(); i++) {
					if (TextUtils.equals(item[0], mShowCodeData.get(i))
							&& TextUtils.equals(item[1], mShowNameData.get(i))
							&& TextUtils.equals(item[2], mShowSignData.get(i))
							&& TextUtils.equals(item[3], mShowProKindData.get(i))) {
						mShowCodeData.remove(i);
						mShowNameData.remove(i);
						mShowSignData.remove(i);
						mShowProKindData.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Replaces the fragment's list references with the lists passed in, which become the new
		 * source for every row.
		 */
		public void updateData(ArrayList<String> mShowCodeData,
				ArrayList<String> mShowNameData, ArrayList<String> mShowSignData,
				ArrayList<String> mShowProKindData) {
			MStockEditorFragment.this.mShowCodeData = mShowCodeData;
			MStockEditorFragment.this.mShowNameData = mShowNameData;
			MStockEditorFragment.this.mShowSignData = mShowSignData;
			MStockEditorFragment.this.mShowProKindData = mShowProKindData;
			notifyDataSetChanged();
		}

		/**
		 * Caches the row's child views so that findViewById runs only when a row is first
		 * inflated.
		 */
		public class ViewHolder {
			TextView name;
			ImageView delete;
			ImageView move;
		}
	}
}
