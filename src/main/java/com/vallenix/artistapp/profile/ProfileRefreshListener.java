/*
 * Pull-to-refresh handler that starts a new profile load and closes the refresh indicator after a
 * fixed 1000 ms, whether or not the load has finished.
 */
package com.vallenix.artistapp.profile;

import com.vallenix.artistapp.util.RefreshCallback;

final class ProfileRefreshListener implements RefreshCallback
{
	  final ProfileActivity activity;

	  ProfileRefreshListener(ProfileActivity profileActivity)
	  {
	    this.activity = profileActivity;
	  }

	  @Override
	  public final void onRefresh()
	  {
	    new ProfileLoadTask(activity).execute();
	    activity.listView.postDelayed(new RefreshDelayRunnable(this), 1000L);
	  }
	}
