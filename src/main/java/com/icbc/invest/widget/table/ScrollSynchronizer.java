package com.icbc.invest.widget.table;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors one scroll position onto registered views, held weakly so discarded rows can be
 * collected.
 */
public class ScrollSynchronizer {

	MyHScrollView owner;
	List<WeakReference<MyHScrollView>> scrollViews = null;
	
	public ScrollSynchronizer(MyHScrollView owner) {
		this.owner = owner;
		scrollViews = new ArrayList<WeakReference<MyHScrollView>>();
	}

	public void scrollAllTo(int scrollX, int scrollY,int maxScrollX, int maxScrollY) {
		if (scrollViews != null) {
			if(scrollViews.size() == 0) {
				// don't do anything, if no views are registered
				return;
			}
			// now go thru' the list and synch up
			for (int i = scrollViews.size() - 1; i >= 0 ; i--) {
				if (scrollViews.get(i) == null) {
					scrollViews.remove(i);
					continue;
				}
				MyHScrollView item = scrollViews.get(i).get();
				if(item != null) {
					item.scrollTo(scrollX, scrollY);
				} else {
					scrollViews.remove(i);
				}
			}
		}
	}//scrollAllTo


	/**
	 * Adds a view once; after about 10 ms it is moved to the owner's stored position so newly
	 * bound rows match.
	 */
	public void register(MyHScrollView scrollView) {
		if (!MyHScrollView.containsView(scrollViews,scrollView)) {
			// post a message to set the initial scroll position 
			Handler handler = new Handler();
			handler.postDelayed(new ScrollRestorer(this, scrollView), 10);
			WeakReference<MyHScrollView> weakView = new WeakReference<MyHScrollView>(scrollView);
			scrollViews.add(weakView);
		}
	}
}
