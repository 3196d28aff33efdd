/*
 * Lets outside code raise the protected changed flag of an Observable through setchange, while its
 * Observer update does nothing.
 */
package com.icbc.invest.model;

import java.util.Observable;
import java.util.Observer;

public class DataManager extends Observable implements Observer{

	/**
	 * Observable only notifies observers while this flag is set, so call this before
	 * notifyObservers.
	 */
	public void setchange(){
		setChanged();
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	
}
