/*
 * Callback passing a position and a quantity value through onSetData.
 */
package com.app.urbandrive.listeners;

public interface OnSpinnerQuanititySelectListener {
	public void onSetData(int position, int quantiity);
}
