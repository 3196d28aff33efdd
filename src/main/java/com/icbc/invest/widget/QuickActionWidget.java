/*
 * Base class for anchored popup menus of quick actions, holding the action list, a selection index
 * and a click listener. show reads the anchor's screen rectangle and rebuilds the content through
 * populateQuickActions when the list has changed. It then asks the subclass to size itself in
 * onMeasureAndLayout, sets the arrow, animation and position, and opens the window. The subclass
 * must report the vertical offset and the above/below flag through setWidgetSpecs, or show throws.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.icbc.invest.R;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickActionWidget extends PopupWindow {

	/**
	 * Bit in mPrivateFlags that setWidgetSpecs sets and show checks after onMeasureAndLayout.
	 */
	private static final int MEASURE_AND_LAYOUT_DONE = 0x2;
	public static final int TYPE_CENTER_TOP = 0;
	public static final int TYPE_RIGHT_TOP = 1;
	public static final int TYPE_LEFT_TOP = 2;

	private int type;

	public interface OnQuickActionClickListener {
		public void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	private final int[] mLocation = new int[2];
	private final Rect mRect = new Rect();

	private Context mContext;
	/**
	 * True after the action list changes; the next show rebuilds the content and resets the
	 * selection.
	 */
	private boolean mIsDirty;

	private int mPopupY;
	private int mPrivateFlags;

	private int mScreenWidth;
	private int mScreenHeight;

	private boolean mIsOnTop;

	private int mArrowOffsetY;
	private boolean mDismissOnClick;

	private OnQuickActionClickListener mOnQuickActionClickListener;

	int mCurrentSelected;

	private ArrayList<QuickAction> mQuickActions = new ArrayList<QuickAction>();

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mOnQuickActionClickListener = listener;
	}

	public QuickActionWidget(Context context) {
		this(context, TYPE_CENTER_TOP);
	}

	public QuickActionWidget(Context context, int type) {
		super(context);
		this.type = type;
		mContext = context;
		initializeDefault();

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The screen size is read once here and used by the layout and animation choices of every
		// later show.
		mScreenWidth = windowManager.getDefaultDisplay().getWidth();
		mScreenHeight = windowManager.getDefaultDisplay().getHeight();
		// -1 means nothing is selected yet. show() sets it to 0 when it rebuilds a non-empty list.
		mCurrentSelected = -1;
	}

	private void initializeDefault() {
		mDismissOnClick = true;
		mArrowOffsetY = mContext.getResources().getDimensionPixelSize(R.dimen.arrow_offset);
	}

	private void prepareAnimationStyle() {
		final int screenWidth = mScreenWidth;

		final boolean onTop = mIsOnTop;
		final int arrowCenter = mRect.centerX();

		// An anchor center in the left quarter picks the left animation, one in the right quarter
		// picks the right animation, and anything else picks center; on a 1080 px screen the cut
		// points are 270 and 810. onTop then picks the top or bottom variant.
		if (arrowCenter <= screenWidth / 4) {
			setAnimationStyle(onTop ? R.style.Animations_PopUp_LEFT_TOP : R.style.Animations_PopUp_LEFT_BOTTOM);
		} else if (arrowCenter >= screenWidth * 3 / 4) {
			setAnimationStyle(onTop ? R.style.Animations_PopUp_RIGHT_TOP : R.style.Animations_PopUp_RIGHT_BOTTOM);
		} else {
			setAnimationStyle(onTop ? R.style.Animations_PopUp_CENTER_TOP : R.style.Animations_PopUp_CENTER_BOTTOM);
		}
	}

	private void showArrow() {
		// A popup above the anchor shows the down arrow and one below shows the up arrow; the
		// other arrow is made INVISIBLE, so it still keeps its layout space.
		final int whichArrow = mIsOnTop ? R.id.arrow_down : R.id.arrow_up;

		final View contentView = getContentView();
		final View showArrow = contentView.findViewById(whichArrow);
		final View hideArrow = contentView.findViewById(whichArrow == R.id.arrow_up ? R.id.arrow_down : R.id.arrow_up);

		if (whichArrow == R.id.arrow_up) {
			showArrow.setVisibility(View.VISIBLE);
			hideArrow.setVisibility(View.INVISIBLE);
		} else {
			hideArrow.setVisibility(View.INVISIBLE);
			showArrow.setVisibility(View.VISIBLE);
		}

		// The arrow margin comes from the measured sizes: with content 400 px and arrow 20 px, the
		// right type gives 400 - 10 - 40 = 350, the left type a fixed 20, and center 200 - 10 =
		// 190.
		final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
		if (type == TYPE_RIGHT_TOP) {
			param.leftMargin = getContentView().getMeasuredWidth() - showArrow.getMeasuredWidth() / 2 - 40;
		} else if (type == TYPE_LEFT_TOP) {
			param.leftMargin = 20;
		} else {
			param.leftMargin = getContentView().getMeasuredWidth() / 2 - showArrow.getMeasuredWidth() / 2;
		}
	}

	public void addQuickAction(QuickAction action) {
		// Null actions are ignored; any added action marks the list dirty so the next show
		// repopulates it.
		if (action != null) {
			mQuickActions.add(action);
			mIsDirty = true;
		}
	}

	public void clearAllQuickActions() {
		// Only a non-empty list counts as a change, so clearing an empty list leaves the dirty
		// flag unchanged.
		if (!mQuickActions.isEmpty()) {
			mQuickActions.clear();
			mIsDirty = true;
		}
	}

	protected void clearQuickActions() {
		// Runs the subclass hook before repopulating, but only when the old list is not empty.
		if (!mQuickActions.isEmpty()) {
			onClearQuickActions();
		}
	}

	public int getArrowOffsetY() {
		return mArrowOffsetY;
	}

	protected Context getContext() {
		return mContext;
	}

	public int getCount() {
		return mQuickActions.size();
	}

	public boolean getDismissOnClick() {
		return mDismissOnClick;
	}

	public QuickAction getItem(int position) {
		return mQuickActions.get(position);
	}

	protected OnQuickActionClickListener getOnQuickActionClickListener() {
		return mOnQuickActionClickListener;
	}

	protected int getScreenHeight() {
		return mScreenHeight;
	}

	protected int getScreenWidth() {
		return mScreenWidth;
	}

	protected void onClearQuickActions() {
	}

	protected abstract void onMeasureAndLayout(Rect anchorRect, View contentView);

	/**
	 * Notifies the listener first, then calls changeSelected on the previously selected action and
	 * on the new one, so mCurrentSelected must already point at a valid item.
	 */
	protected void onQuickActionClicked(QuickActionWidget widget, int position) {
		mOnQuickActionClickListener.onQuickActionClicked(widget, position);
		// 在点击时改变被选中的颜色
		mQuickActions.get(mCurrentSelected).changeSelected();
		mCurrentSelected = position;
		mQuickActions.get(mCurrentSelected).changeSelected();
	}

	protected abstract void populateQuickActions(List<QuickAction> quickActions);

	/**
	 * Hook that show runs in place of repopulating when the list has not changed.
	 */
	protected void prepareShow() {
	}

	public void setArrowOffsetY(int offset) {
		mArrowOffsetY = offset;
	}

	public void setContentView(int layoutId) {
		setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		mDismissOnClick = dismissOnClick;
	}

	/**
	 * Stores the offset added below the anchor's bottom edge and whether the popup counts as above
	 * the anchor, then records that layout was done.
	 */
	protected void setWidgetSpecs(int popupY, boolean isOnTop) {
		mPopupY = popupY;
		mIsOnTop = isOnTop;
		mPrivateFlags |= MEASURE_AND_LAYOUT_DONE;
	}

	public void show(View anchor) {
		final View contentView = getContentView();

		if (contentView == null) {
			throw new IllegalStateException("You need to set the content view using the setContentView method");
		}

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final int[] location = mLocation;
		anchor.getLocationOnScreen(location);
		
		// Anchor bounds in screen coordinates, reused by onMeasureAndLayout, by the arrow and
		// animation choice, and by the final position.
		mRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		// A dirty list may be empty after clearAllQuickActions; then nothing is selected.
		if (mIsDirty) {
			clearQuickActions();
			populateQuickActions(mQuickActions);
			if (!mQuickActions.isEmpty()) {
				mCurrentSelected = 0;
				mQuickActions.get(mCurrentSelected).changeSelected();
			}
			mIsDirty = false;
		} else {
			prepareShow();
		}

		// The subclass sizes the content here and must report its specs through setWidgetSpecs
		// before the check below runs.
		onMeasureAndLayout(mRect, contentView);

		if ((mPrivateFlags & MEASURE_AND_LAYOUT_DONE) != MEASURE_AND_LAYOUT_DONE) {
			throw new IllegalStateException(
					"onMeasureAndLayout() did not set the widget specification by calling setWidgetSpecs()");
		}

		showArrow();
		prepareAnimationStyle();
		// The popup's left edge matches the anchor's left edge, and its top is the anchor's bottom
		// plus the subclass's offset.
		showAtLocation(anchor, Gravity.NO_GRAVITY, mRect.left, mRect.bottom + mPopupY);
	}
}
