/*
 * Callback pair for POST requests, keyed by an integer request code.
 */
package com.app.urbandrive.listeners;

public interface ListenerPostData {
	public void onPostRequestSucess(int method, String response);

	public void onPostRequestFailed(int method, String message);
	
}
