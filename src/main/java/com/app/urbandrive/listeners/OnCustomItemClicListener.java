package com.app.urbandrive.listeners;

/**
 * Row click callback carrying a delivery type and list position.
 */
public interface OnCustomItemClicListener {
	public void onItemClickListener(int deliveryType, int pos);
}
