/*
 * An ImageView wraps itself in an AnimatorProxy at construction, so translations set through the
 * proxy move the view. setImageLoc puts the view at a PathPoint's x and y offsets.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.icbc.invest.animation.PathPoint;
import com.nineoldandroids.view.animation.AnimatorProxy;

public class ImageViewProxy extends ImageView{

	private AnimatorProxy mProxy;
	
	public AnimatorProxy getProxy(){
		return mProxy;
	}
	
	
	public ImageViewProxy(Context context) {
		this(context, null);
	}

	public ImageViewProxy(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewProxy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The two shorter constructors delegate here, so mProxy is set for every instance.
		mProxy = AnimatorProxy.wrap(this);
	}
	
	public void setImageLoc(PathPoint point){
		mProxy.setTranslationX(point.getX());
		mProxy.setTranslationY(point.getY());
	}

}
