/*
 * Shows a plain layout whose background and text colors follow the host screen's list color
 * scheme. The views are inflated first; once the activity exists, the scheme is reloaded and
 * applied, and clearDataBeforeShow applies it again.
 */
package com.icbc.invest.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;

public class NullFragment extends BaseFragment
{

    private TextView nullText;
    private View rootView;
    private NewMainScreen newMainScreen;

    private void init()
    {
        // The host activity must be a NewMainScreen, or this cast throws ClassCastException.
        newMainScreen= (NewMainScreen)getActivity();
        ICBCListSchemer theHeader = newMainScreen.getListSchemer();
        // Reloads the scheme from stored config first, so the colors match the current settings.
        theHeader.ReadConfig(getActivity());
        changeColorStyle(theHeader);
    }

    /**
     * Needs onCreateView to have run, since both views are assigned there.
     */
    public void changeColorStyle(ICBCListSchemer scheme)
    {
    	rootView.setBackgroundColor(scheme.backColor);
        nullText.setTextColor(scheme.textColor);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.null_main, null);
        this.nullText= (TextView)rootView.findViewById(R.id.null_text);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void requestDataAfterShow()
    {

    }

	@Override
	public void clearDataBeforeShow() {
        // Uses the screen reference set in init, so onActivityCreated must have run first.
        ICBCListSchemer theHeader = newMainScreen.getListSchemer();
        theHeader.ReadConfig(getActivity());
        changeColorStyle(theHeader);
	}

}
