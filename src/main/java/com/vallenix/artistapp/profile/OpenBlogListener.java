/*
 * Click handler for a row's blog icon that opens the blog link of that row's Profile.
 */
package com.vallenix.artistapp.profile;

import android.view.View;

import com.vallenix.api.model.Profile;
import com.vallenix.artistapp.core.TrackInfo;

final class OpenBlogListener implements View.OnClickListener
{
  private ProfileAdapter adapter;
  private final int position;

  OpenBlogListener(ProfileAdapter profileAdapter, int position)
  {
    adapter = profileAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v)
  {
	  // The Profile is looked up at click time, so after a refresh it is whatever now sits at that
	  // index.
	  TrackInfo.showOpenInBrowserDialog(adapter.activity, ((Profile)adapter.items.get(position)).getBlog());
  }
}
