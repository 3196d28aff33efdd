/*
 * Filters header menu taps. A view tagged 3 switches the warning list between browse and edit
 * mode, swaps the header's right-hand text between save and edit, and redraws the rows so their
 * delete buttons appear or hide.
 */
package com.icbc.invest.fragment;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.widget.ViewPredicate;

class EditToggleListener implements ViewPredicate {

	final WarningSetFragment fragment;

	EditToggleListener(WarningSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(View view) {
		boolean isAccepted = false;
		// The tag must be a non-null Integer, since unboxing a null tag throws.
		if((Integer)view.getTag() == 3){
			if (fragment.adapter != null && fragment.adapter.getCount() > 0)// 没有预警项时不能编辑
			{
				isAccepted = true;
				fragment.adapter.editMode = !fragment.adapter.editMode;
					if (fragment.adapter.editMode)
						fragment.header.setRightText(fragment.getString(R.string.save));
					else
						fragment.header.setRightText(fragment.getString(R.string.bianji));

					fragment.adapter.notifyDataSetChanged();
					fragment.adapter.notifyDataSetInvalidated();

			}
			else
				isAccepted = true;
		}
		// Returns true for every view tagged 3, even when an empty list leaves editing off, and
		// false for any other tag.
		return isAccepted;
	}

}
