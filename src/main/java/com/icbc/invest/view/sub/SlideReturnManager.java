/*
 * Base activity that adds swipe-to-return to WindowsManager screens and gives subclasses a
 * navigation theme. onCreate creates the slide helper, enables its edge tracking and builds the
 * theme, and onPostCreate then forwards to the helper, so this order must hold. View lookup falls
 * back to the helper when the activity itself finds nothing.
 */
package com.icbc.invest.view.sub;

import android.os.Bundle;
import android.view.View;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.widget.slideretrun.SlideReturnHelper;

public abstract class SlideReturnManager extends WindowsManager {
	private SlideReturnHelper slideReturnHelper;
	protected NavigationTheme configManager;
	
	@Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Before onCreate creates the helper, a failed lookup simply returns null.
        if (v == null && slideReturnHelper != null) {
            return slideReturnHelper.findViewById(id);
        }
        return v;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//打开滑动返回
		slideReturnHelper = new SlideReturnHelper(this);
		slideReturnHelper.onActivityCreate();
		slideReturnHelper.getSlideLayout().setEdgeTrackingEnabled(1);
		
		configManager = new NavigationTheme(getBaseContext());
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        slideReturnHelper.onPostCreate();
    }
}
