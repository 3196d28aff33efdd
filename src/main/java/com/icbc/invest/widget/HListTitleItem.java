/*
 * A horizontal, vertically centred row that inflates item_company_study and adds it as a child.
 * Touches go to a GestureDetector whose onDown returns true, so the view keeps receiving the rest
 * of a gesture, while ACTION_UP bypasses the detector and is reported unconsumed.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.icbc.invest.R;

public class HListTitleItem extends LinearLayout {

	public HListTitleItem(Context context) {
		this(context,null);
	}
	public HListTitleItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(layoutParams);
		
		mInflater = LayoutInflater.from(context);
		// With a null root the inflated view's XML layout parameters are not applied; addView
		// below gives it default ones.
		rightMView=mInflater.inflate(R.layout.item_company_study, null);
		this.rightMView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				System.out.println("fdsfs");
			}
		});
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
			
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
			public void onShowPress(MotionEvent e) {
				
			}
			
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				return false;
			}
			
			public void onLongPress(MotionEvent e) {
				
			}
			
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				return false;
			}
			
			// Claiming the down event is what makes the later events of the gesture arrive here;
			// the other callbacks return false.
			public boolean onDown(MotionEvent e) {
				return true;
			}
		});
		
		addView(rightMView);
	}
	
	private LayoutInflater mInflater;
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	public  View rightMView=null;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed;
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_UP:
			consumed = false;
			break;

		default:
			consumed = mGestureDetector.onTouchEvent(event);
			break;
		}
		
		return consumed;
	}
	
}
