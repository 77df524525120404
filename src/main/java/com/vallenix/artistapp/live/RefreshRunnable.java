/*
 * When run, ends the pull-to-refresh indicator on the listener's activity list.
 */
package com.vallenix.artistapp.live;

final class RefreshRunnable implements Runnable {
	private RefreshListener listener;

	RefreshRunnable(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.listView.onRefreshComplete();
	}
}
