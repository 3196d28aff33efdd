/*
 * Feeds a ListView one page at a time. The loading footer shows while a request is pending. When a
 * scroll settles at the end of the list, the owning StockInfoScreen is asked to send the next
 * request. The caller passes each result to dataLoaded, which appends the rows, removes the footer
 * and refreshes the view. isLoading keeps a second request from starting while one is in flight.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.icbc.invest.R;
import com.icbc.invest.view.StockInfoScreen;

import java.util.ArrayList;

public abstract class AbstractPageableAdapter<T> extends BaseAdapter implements // 实现 OnScroll 接口
		AbsListView.OnScrollListener {

	private ArrayList<T> mList = new ArrayList<T>(); // / 加载的列表

	private ListView mListView;
	private View mLoadingView; // / 进度条View

	private Context mContext;
	private int mMaxItems; // / 最大Items
	private boolean isLoading; /// / 是否正在加载

	/**
	 * @param listView
	 *            分页加载的ListView
	 * @param context
	 *            This Context
	 * @param loadingViewId
	 *            正在加载数据的View
	 */
	public AbstractPageableAdapter(ListView listView, Context context,
			int loadingViewId) {
		mContext = context;
		mListView = listView;
		mLoadingView = LayoutInflater.from(context)
				.inflate(loadingViewId, null);
		// The first page is treated as already in flight, so the footer is shown and isLoading
		// stays true until dataLoaded runs.
		showLoading(true);
	}

	private void showLoading(boolean loading) {
		if (loading) {
			isLoading = true;
			mListView.addFooterView(mLoadingView);
		} else {
			mListView.removeFooterView(mLoadingView);
		}
	}

	/**
	 * 新数据已加载，子类对数据进行处理，并更新list
	 */
	public void dataLoaded(ArrayList<T> tempList) {
		isLoading = false;
		ArrayList<T> curList = mList;
		// With no rows at all, the no-more-data text becomes the only row and counts in getCount.
		// The cast to T is unchecked, so code that reads rows as T must allow for this String.
		if (tempList == null && curList.size() == 0) {
			curList.clear();
			// 添加提示信息
			curList.add((T) mContext.getString(R.string.no_more_data_text));
		} else {
			// 第一条数据为提示，先去除
			if (curList.size() > 0
					&& curList.get(0).equals(
							mContext.getString(R.string.no_more_data_text))) {
				curList.remove(0);
			}

			if (tempList != null) {
				for (T t : tempList) {
					curList.add(t);
				}
			}
		}

		showLoading(false);
		notifyDataSetChanged();
	}

	public final Context getContext() {
		return mContext;
	}

	@Override
	public final int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 此处不处理
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			int max = mMaxItems;
			int first = mListView.getFirstVisiblePosition();
			int visibles = mListView.getChildCount();
			int realCount = getCount();
			// True once the last child on screen reaches the row count. For example, first 10 with
			// 8 children and 18 rows gives 18 >= 18. The child count can include the footer view.
			if (first + visibles >= realCount) {
				// mMaxItems starts at 0, so no later page is requested until setMaxItems raises
				// it.
				if (!isLoading && realCount < max) {
					// The Context must be a StockInfoScreen or the cast below throws
					// ClassCastException. Only dataLoaded clears isLoading again.
					showLoading(true);
					((StockInfoScreen) mContext).send();
				}
			}

			break;
		}
	}

	public void setMaxItems(int max) {
		mMaxItems = max;
	}
}
