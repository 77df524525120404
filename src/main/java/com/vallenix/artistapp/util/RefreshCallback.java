package com.vallenix.artistapp.util;

/**
 * Called when the user releases a pull-to-refresh list past its header.
 */
public interface RefreshCallback {
	/**
	 * Runs from the touch handler on the main thread. Call onRefreshComplete when the refresh
	 * ends, or the loading header stays.
	 */
	void onRefresh();
}
