/*
 * Callback interface whose single onDone method takes no arguments and returns nothing.
 */
package com.taldenor;

public abstract interface SimpleCallback
{
	public abstract void onDone();
}
