/*
 * Delayed task posted by ProfileRefreshListener that tells the list view its refresh has
 * completed.
 */
package com.vallenix.artistapp.profile;

final class RefreshDelayRunnable
  implements Runnable
{
  private ProfileRefreshListener listener;

  RefreshDelayRunnable(ProfileRefreshListener profileRefreshListener)
  {
    listener = profileRefreshListener;
  }
  
  @Override
  public final void run()
  {
	  listener.activity.listView.onRefreshComplete();
  }
}
