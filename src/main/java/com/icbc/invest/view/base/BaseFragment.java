/*
 * Base class for fragments that send requests and receive responses through their host activity.
 * When it is registered, the activity, acting as IResponseDispatcher, routes responses to it as a
 * NetProcessor, and as IRequestSender it sends requests tagged with this fragment's id.
 * Registration happens in onActivityCreated and onResume and is undone in onPause, so requests
 * sent while paused are dropped. setParams marks needReInit when a different Bundle arrives, and
 * showing or refreshing the fragment then clears old data before requestDataAfterShow fetches new
 * data. It also keeps one custom-layout Toast that is reused for every message.
 */
package com.icbc.invest.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.CustomImageHeaderUtils.Refresher;
import com.icbc.invest.util.Functions;
import com.icbc.invest.view.screen.NewMainScreen.NetProcessor;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements Refresher,
		NetProcessor {
	/**
	 * Set only while registered with an activity that implements IRequestSender; null otherwise,
	 * and every send method checks it first.
	 */
	IRequestSender mSender;

	Bundle mParams;
	boolean isRegisterd = false;
	protected Request autoRequest = null;

	/**
	 * true from onCreate until the first onResume
	 */
	protected boolean isCreated;

	protected int fragmentId = 0;
	/**
	 * set when new params arrive; data is cleared before the next show
	 */
	protected boolean needReInit = false;
	TextView toastTextView;

	protected int screenId;
	Toast mToast;

	public void afterDecode(Object result) {
	}

	public void asyncHttpComplete(Response response) {
	}

	public void autoEvent() {
	}

	public void beforeHidden() {
	}

	public abstract void clearDataBeforeShow();

	public void clearList() {
	}

	/**
	 * Like the other send methods, this stamps the fragment id on the request so the sender can
	 * tie it to this fragment.
	 */
	public void delAutoRequest(Request request) {
		if ((this.mSender != null) && (request != null)) {
			request.setFragmentId(this.fragmentId);
			this.mSender.delFragmentAutoRequest(request);
		}
	}

	public int getFragmentId() {
		return this.fragmentId;
	}

	/**
	 * Returns an empty Bundle instead of null when no params have been set.
	 */
	public Bundle getParams() {
		if (this.mParams == null) {
			return new Bundle();
		}
		return this.mParams;
	}

	public int getProcessorId() {
		return this.fragmentId;
	}

	/**
	 * Falls back to 1000 when detached; otherwise the host must be a WindowsManager, or the cast
	 * throws.
	 */
	public int getScreenId() {
		Activity activity = getActivity();
		int i;
		if (activity == null)
			i = 1000;
        else
			i = ((WindowsManager) activity).getScreenId();
		return i;
	}

	public void goToMinute() {
	}

	public void goToRegion() {
	}

	public void httpCompleted(Response response) {
	}

	public void httpException(Exception e) {
	}

	public void initCurView() {
	}

	public void initRequestConfig() {
	}

	public boolean isNeedReInit() {
		return this.needReInit;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_toast, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
		this.toastTextView = ((TextView) toastView.findViewById(R.id.toast_text));
		this.toastTextView.setLayoutParams(layoutParams);
		if (this.mToast == null)
			this.mToast = new Toast(getActivity());
		this.mToast.setView(toastView);
		// The fragment id is the object's hashCode, and it is set before registering so the
		// dispatcher and sender see the final id.
		setFragmentId(hashCode());
		if (!this.isRegisterd) {
			setFragmentId(hashCode());
			registerActivity();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isCreated = true;
	}

	/**
	 * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
	 * after detaching; if the field is missing or inaccessible, the failure is rethrown as a
	 * RuntimeException.
	 */
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManagerField = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only showing (hidden == false) triggers work; if the view is still animating, the data
	 * request and the needReInit reset wait for the animation to end.
	 */
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (this.needReInit)
				clearDataBeforeShow();
			Animation animation = null;
			if (getView() != null)
				animation = getView().getAnimation();
			if ((animation == null) || (animation.hasEnded())) {
				requestDataAfterShow();
				this.needReInit = false;
			}
            else {
				// request data once the running animation has finished
				animation.setAnimationListener(new BaseFragmentAnimationListener(this));
            }
		}
	}

	public void onPause() {
		super.onPause();
		// mToast is created in onActivityCreated, which has run by the time the fragment pauses.
		this.mToast.cancel();
		if (this.isRegisterd)
			unRegisterActivity();
	}

	public void onResume() {
		super.onResume();
		if (!this.isRegisterd)
			registerActivity();
		this.isCreated = false;
	}

	/**
	 * Same clear-then-request order as onHiddenChanged, but without waiting for an animation.
	 */
	@Override
	public void refresh() {
		if (this.needReInit)
			clearDataBeforeShow();
		requestDataAfterShow();
		this.needReInit = false;
	}

	public void refreshCurView() {
	}

	public void refreshList(boolean refresh) {
	}

	public void refreshXmlAndList() {
	}

	/**
	 * Marks the fragment registered even if the activity implements neither interface, in which
	 * case mSender stays null.
	 */
	public void registerActivity() {
		FragmentActivity activity = getActivity();
		this.isRegisterd = true;
		if ((activity instanceof IResponseDispatcher)) {
            IResponseDispatcher dispatcher = (IResponseDispatcher) activity;
            dispatcher.registserProcessor(this);
        }
		if ((activity instanceof IRequestSender))
			this.mSender = ((IRequestSender) activity);
	}

	public abstract void requestDataAfterShow();

	/**
	 * Without a sender (not registered, or the host lacks IRequestSender) the request is silently
	 * dropped.
	 */
	public void sendRequest(Request request, boolean showProgress) {
		if (this.mSender != null) {
			request.setFragmentId(this.fragmentId);
			this.mSender.sendFragmentRequest(request, showProgress);
		}
	}

	public void sendTable(int table) {
	}

	public void sendtoActivity(int what, Bundle bundle) {
	}

	public void seqTable(int table) {
	}

	/**
	 * Auto requests are accepted only from 9:00 to 15:29 by Globe's hour and minute; for example
	 * 15:30 and 8:59 are rejected and 9:00 is accepted. setNoTimeAutoRequest skips this window
	 * check.
	 */
	public void setAutoRequest(Request request) {
		if ((this.mSender != null) && (request != null)
				&& (Globe.hour >= 9) && (Globe.hour <= 15)
				&& ((Globe.hour != 15) || (Globe.minute < 30))) {
			request.setFragmentId(this.fragmentId);
			this.mSender.setFragmentAutoRequest(request);
		}
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public void setNoTimeAutoRequest(Request request) {
		if ((this.mSender != null) && (request != null)) {
			request.setFragmentId(this.fragmentId);
			this.mSender.setFragmentAutoRequest(request);
		}
	}

	/**
	 * needReInit becomes true only when params were already set and a different Bundle object
	 * arrives; the first assignment or the same Bundle clears it.
	 */
	public void setParams(Bundle params) {
		if ((this.mParams != null) && (this.mParams != params)) {
            this.needReInit = true;
        } else {
            this.needReInit = false;
        }
		this.mParams = params;
	}

	public void setProcessorId() {
		setFragmentId(0);
	}

	/**
	 * This overload is suppressed while the app is in the background or the screen is off; the
	 * String overload below shows the toast unconditionally.
	 */
	public void showToast(int resId) {
		if (!Functions.isBackground(getActivity())
				&& (Functions.isScreenOn(getActivity()))) {
			this.toastTextView.setText(getResources().getString(resId));
			this.mToast.show();
		}
	}

	public void showToast(String text) {
		this.toastTextView.setText(text);
		this.mToast.show();
	}

	/**
	 * Clears mSender, so later requests from this fragment are dropped until it registers again.
	 */
	public void unRegisterActivity() {
		FragmentActivity activity = getActivity();
		this.isRegisterd = false;
		if ((activity instanceof IResponseDispatcher)) {
            IResponseDispatcher dispatcher = (IResponseDispatcher) activity;
            dispatcher.unRegisterProcessor(this);
        }
		this.mSender = null;
	}

	public void update() {
	}
}
