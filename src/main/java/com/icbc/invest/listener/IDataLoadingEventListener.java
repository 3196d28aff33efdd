package com.icbc.invest.listener;

/**
 * The listener interface for receiving data loading events.
 */
public interface IDataLoadingEventListener {

	/**
	 * Callbacks for the stages of a data load. A failure passes a message string.
	 */
	void loadDataComplete();

	void loadDataFailed( String message );

	void loadDataStarted();

}
