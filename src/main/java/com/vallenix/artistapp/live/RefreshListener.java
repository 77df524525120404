/*
 * Pull-to-refresh callback that starts a LoadLiveTask and ends the list's refresh state after 1000
 * ms, whether or not loading has finished.
 */
package com.vallenix.artistapp.live;

import com.vallenix.artistapp.util.RefreshCallback;

final class RefreshListener implements RefreshCallback {
	final LiveActivity activity;

	RefreshListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		new LoadLiveTask(activity).execute();
		activity.listView.postDelayed(new RefreshRunnable(this), 1000);
	}
}
