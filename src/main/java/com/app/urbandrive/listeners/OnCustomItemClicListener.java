package com.app.urbandrive.listeners;

/**
 * Row click callback carrying the list position and a flag for the part of the row that was tapped.
 */
public interface OnCustomItemClicListener {
	public void onItemClickListener(int position, int flag);
}
