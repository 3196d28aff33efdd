/*
 * Base fragment for screens that send network requests through their host activity and show
 * messages in a custom toast. onActivityCreated builds the toast and sets requestCode to the
 * fragment's hashCode, which getProcessorId returns so responses can be routed back to this
 * fragment. attach and detach register the fragment with a ScreenListener host and take a
 * RequestSender host, following onResume and onPause. setSavedBundle sets needsRefresh when the
 * bundle is replaced, and refreshOnShow or onHiddenChanged then call loadWithArguments before
 * loadData and clear the flag.
 */
package com.icbc.invest;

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

import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.RequestSender;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ScreenListener;
import com.icbc.invest.screen.ResponseHandler;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.StockVo;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements ResponseHandler{

	protected HttpRequest2 request = null;
	protected int screenId;
	protected int requestCode = 0;
	/**
	 * justCreated is true from onCreate until the first onResume; needsRefresh is set by
	 * setSavedBundle and cleared once data has been reloaded.
	 */
	protected boolean justCreated, needsRefresh = false;
	boolean attached = false;
	Toast toast;
	TextView messageView;
	Bundle savedBundle;
	/**
	 * Non-null only while attached to a host that implements RequestSender; while it is null,
	 * sendRequest drops requests.
	 */
	RequestSender requestSender;


	/**
	 * Does nothing without an activity, or when the app is in the background or the screen is off;
	 * relies on onActivityCreated having built messageView and toast.
	 */
	public void showMessage(int resid) {
		if(getActivity() == null){
			return;
		}
		if(!InvestUtils.isAppInBackground(getActivity()) && InvestUtils.isScreenOn(getActivity())){
			messageView.setText(getResources().getString(resid));
			toast.show();
		}

	}



	public void onShowAgain(){}

	/**
	 * Unlike showMessage, this shows the text whatever the activity, background or screen state.
	 */
	public void showText(String msg){
		messageView.setText(msg);
		toast.show();
	}

	
	public void fillShareInfo(int shareType, String title,
			StockVo stock, ShareHelper shareHelper) {

	}
	
	public abstract void loadWithArguments();

	/**
	 * Bundles are compared by reference, not content: the first bundle or the same instance again
	 * gives false, and replacing one instance with another gives true. Example: A then A gives
	 * false, A then B gives true, and A then null also gives true.
	 */
	public void setSavedBundle(Bundle savedBundle) {
		if (this.savedBundle != null && this.savedBundle != savedBundle) {
			this.needsRefresh = true;
		} else {
			this.needsRefresh = false;
		}
		this.savedBundle = savedBundle;

	}

	/**
	 * Stamps the request with this fragment's requestCode so the reply can be matched through
	 * getProcessorId.
	 */
	public void sendRequest(HttpRequest2 request, boolean showLoading) {
		if (requestSender != null) {
			request.setRequestCode(requestCode);
			requestSender.sendFragmentRequest(request, showLoading);
		}

	}

	/**
	 * attached is set before the host callbacks so onActivityCreated and onResume do not attach a
	 * second time.
	 */
	public void attach(){
		FragmentActivity activity = getActivity();
		
		attached = true;
		if(activity instanceof ScreenListener){
			((ScreenListener) activity).onScreenAdded(this);
		}
		if(activity instanceof RequestSender){
			requestSender = (RequestSender) activity;
		}
	}
	
	public void detach(){
		attached = false;
		FragmentActivity activity = getActivity();
		if(activity instanceof ScreenListener){
			((ScreenListener) activity).onScreenRemoved(this);
		}
		requestSender = null;
	}
	public void setRequestCode(int i){
		requestCode = i;
	}
	public int getRequestCode(){
		return requestCode;
	}

	@Override
	public void onResponse(ResponsePacket resp) {

	}
	@Override
	public int getProcessorId() {
		return requestCode;
	}

	public void onError(Exception e){

	}

	public void onTabSelected(int tabId){

	}

	public void onRefresh(){

	}
	public void update(){
	}

	public void onHideStart(){
	}
	public void initRequestConfig(){

	}
	public void clearList(){}
	public void refreshXmlAndList(){}

	/**
	 * loadWithArguments runs only when the bundle changed, but loadData always runs; the flag is
	 * then cleared so the next show does not reload the arguments.
	 */
	public void refreshOnShow() {
		if(this.needsRefresh){
		this.loadWithArguments();
		}
		this.loadData();
		this.needsRefresh= false;
	}
	public abstract void loadData();

	/**
	 * Returns 1000 when no activity is attached; otherwise the host must be a WindowsManager for
	 * the cast to succeed.
	 */
	public int getScreenId() {
		Activity activity = getActivity();
		if ( activity == null) {
			return 1000;
		}
		activity.isChild();
		return ((WindowsManager)activity).getScreenId();
	}

	/**
	 * Never returns null; without a saved bundle each call returns a new empty Bundle, so writes
	 * to it are not kept.
	 */
	public Bundle getSavedBundle(){
		if(savedBundle != null){
			return savedBundle;
		}
		return new Bundle();
	}
	/**
	 * An existing Toast is reused and only given the newly inflated view. Attaching here, rather
	 * than waiting for onResume, lets the fragment send requests as soon as its activity exists.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
		View view = mLayoutInflater.inflate(R.layout.toast, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageView = (TextView) view
				.findViewById(R.id.message);
		messageView.setLayoutParams(params);
		if(toast == null){
			toast = new Toast(getActivity());
			toast.setView(view);
		} else {
			toast.setView(view);
		}
		setRequestCode(hashCode());
		if (!attached) {
			setRequestCode(hashCode());
			attach();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		justCreated = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// drop the child fragment manager so a later attach starts with a fresh one
		try {
			// A missing field or refused access is rethrown unchecked instead of being ignored.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Only the change to visible does any work. loadWithArguments runs at once, but while the view
	 * is still animating, loadData is left to FlashAnimationListener and needsRefresh stays set
	 * here; otherwise data loads now and the flag is cleared.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (needsRefresh) {
				this.loadWithArguments();
			}
			Animation anim = null;
			if(getView() != null){
				anim = getView().getAnimation(); 
			}
			if(anim != null && !anim.hasEnded()){
				anim.setAnimationListener(new FlashAnimationListener(this));
			} else {
				this.loadData();
				needsRefresh = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling hides any pending message; the detach pairs with the attach in onResume, so a
		// paused fragment has no sender and its requests are dropped.
		toast.cancel();
		if(attached){
			detach();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(!attached){
			attach();
		}
		justCreated = false;
	}

	/**
	 * True while a changed bundle has not yet been loaded.
	 */
	public boolean isBundleChanged() {
		return needsRefresh;
	}

	public void refreshList(boolean userRefresh) {
		
	}
}
