package com.vallenix.artistapp.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.api.ApiResult;
import com.vallenix.api.ApiService;
import com.vallenix.sdk.api.DataResult;
import com.vallenix.api.model.LiveList;
import com.vallenix.api.model.ProfileList;
import com.toolkit.util.Constants;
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
    ApiService.initialize();
    return ApiService.fetchProfiles(MainActivity.appConfig.getArtist().getId());
  }

  @Override
  protected final void onPostExecute(Object object)
  {
	ApiResult result = (ApiResult)object;
	if(progressDialog.isShowing())
	{
		progressDialog.dismiss();
	}
	try
	{
		if(result.getStatus()==0)
		{
			ProfileList profileList = (ProfileList)((DataResult)result).getData();
			if(profileList.getProfiles().size()>0)
			{
				LiveList.cacheList(activity, profileList.getProfiles());
				activity.items.clear();
				activity.items.addAll(profileList.getProfiles());
				activity.adapter.notifyDataSetChanged();
			}
			else
			{
				activity.updateItems(true);
				TrackInfo.showMessageDialog(activity, "", activity.getString(R.string.warn_profile_no_information));
			}
		}
		else
		{
			activity.updateItems(false);
			TrackInfo.showMessageDialog(activity, "", activity.getString(R.string.warn_profile_no_information));
		}
	}
	catch(Exception e)
	{
		activity.updateItems(false);
		TrackInfo.showMessageDialog(activity, "", activity.getString(R.string.no_internet_connection));
	}
  }

  @Override
  protected final void onPreExecute()
  {
    if(!activity.loading)
    {
      progressDialog.setMessage(Constants.LOADING_TEXT);
      progressDialog.show();
      activity.loading = true;
    }
  }
}
