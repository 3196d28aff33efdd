/*
 * Fragment for the left-side menu page; it inflates the left_menu layout and is built by
 * MainStubFragment.getLeftPage with a reference back to that fragment.
 */
package com.icbc.invest.view.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.R;

public class LeftPageFragment extends Fragment {
	final MainStubFragment  fragment;
	/**
	 * The no-argument form lets the framework re-create the fragment; that instance holds a null
	 * reference.
	 */
	public LeftPageFragment() {
		this(null);
	}
	LeftPageFragment(MainStubFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no container layout params are applied to the root.
		return inflater.inflate(R.layout.left_menu, null);
	}

}
