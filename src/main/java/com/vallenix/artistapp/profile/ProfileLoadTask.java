/*
 * Loads the artist's profiles in the background and applies the result to the activity on the UI
 * thread. A successful non-empty result is cached through LiveList and replaces the shared items;
 * an empty result, an error code or an exception falls back to a blank row or the cache and shows
 * a message.
 */
package com.vallenix.artistapp.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.api.ApiResult;
import com.vallenix.api.ApiService;
import com.vallenix.api.ApiSuccess;
import com.vallenix.api.model.LiveList;
import com.vallenix.api.model.ProfileList;
import com.vallenix.artistapp.core.UiMessages;
import com.vallenix.artistapp.core.TrackInfo;

import mApp.a0000087.R;

final class ProfileLoadTask extends AsyncTask
{
  private ProfileActivity activity;
  private final ProgressDialog progressDialog;

  ProfileLoadTask(ProfileActivity profileActivity)
  {
    activity = profileActivity;
    progressDialog = new ProgressDialog(profileActivity);
  }

  @Override
  protected final Object doInBackground(Object... params)
  {
    ApiService.getInstance();
    // The artist id comes from MainActivity.database, which has to be ready before this task runs.
    return ApiService.getProfiles(MainActivity.database.getArtistInfo().getArtistId());
  }

  @Override
  protected final void onPostExecute(Object object)
  {
	ApiResult result = (ApiResult)object;
	if(progressDialog.isShowing())
	{
		progressDialog.dismiss();
	}
	// A null result or a failed cast throws inside this try and ends in the catch, giving the
	// no-connection message.
	try
	{
		if(result.getCode()==0)
		{
			ProfileList profileList = (ProfileList)((ApiSuccess)result).getData();
			if(profileList.getProfiles().size()>0)
			{
				LiveList.writeCache(activity, profileList.getProfiles());
				activity.items.clear();
				activity.items.addAll(profileList.getProfiles());
				activity.adapter.notifyDataSetChanged();
			}
			else
			{
				// Success with zero profiles shows a blank row rather than older cached data.
				activity.updateItems(true);
				TrackInfo.showHtmlDialog(activity, "", activity.getString(R.string.warn_profile_no_information));
			}
		}
		else
		{
			activity.updateItems(false);
			TrackInfo.showHtmlDialog(activity, "", activity.getString(R.string.warn_profile_no_information));
		}
	}
	catch(Exception e)
	{
		activity.updateItems(false);
		TrackInfo.showHtmlDialog(activity, "", activity.getString(R.string.no_internet_connection));
	}
  }

  @Override
  protected final void onPreExecute()
  {
    // Only the first task of the screen shows the dialog; later refreshes skip it, and
    // onPostExecute dismisses it only when it is showing.
    if(!activity.loading)
    {
      progressDialog.setMessage(UiMessages.loadingMessage);
      progressDialog.show();
      activity.loading = true;
    }
  }
}
