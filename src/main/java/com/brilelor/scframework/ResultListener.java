/*
 * Defines the callback pair a request uses to report success or failure.
 */
package com.brilelor.scframework;

public interface ResultListener {
	public void onGetData();
	public void onFailed();
}
