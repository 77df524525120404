/*
 * Fetches the live list for the stored artist in the background and updates LiveActivity on the UI
 * thread. A progress dialog is shown only when activity.loading is false. A result with items
 * replaces the list and rewrites the cache. An empty result, an error code or any exception falls
 * back to placeholder or cached items and shows a dialog.
 */
package com.vallenix.artistapp.live;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.vallenix.api.ApiService;
import com.vallenix.api.model.LiveList;
import com.vallenix.api.ApiResult;
import com.vallenix.api.ApiSuccess;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.core.TrackInfo;
import com.vallenix.artistapp.core.UiMessages;

import mApp.a0000087.R;

final class LoadLiveTask extends AsyncTask {
	private LiveActivity activity;
	private final ProgressDialog progressDialog;

	LoadLiveTask(LiveActivity activity) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ApiService.getInstance();
		return ApiService.getLive(10, 0, MainActivity.database.getArtistInfo().getArtistId());
	}

	@Override
	protected final void onPostExecute(Object o) {
		ApiResult result = (ApiResult) o;
		progressDialog.dismiss();

		// Any exception here, such as a null result or an unexpected data type, leads to the
		// no-connection message.
		try {
			if (result.getCode() == 0) {
				LiveList list = (LiveList) ((ApiSuccess) result).getData();
				if (list.getItems().size() > 0) {
					LiveList.writeCache(activity, list.getItems());
					activity.items.clear();
					activity.items.addAll(list.getItems());
					activity.adapter.notifyDataSetChanged();
				} else {
					activity.loadItems(true);
					TrackInfo.showHtmlDialog(activity, "", activity.getString(R.string.warn_live_no_information));
				}
			} else {
				activity.loadItems(false);
				TrackInfo.showHtmlDialog(activity, "", activity.getString(R.string.warn_live_no_information));
			}
		} catch (Exception e) {
			activity.loadItems(false);
			TrackInfo.showHtmlDialog(activity, "", activity.getString(R.string.no_internet_connection));
		}
	}

	@Override
	protected final void onPreExecute() {
		// While loading stays true, later tasks for this activity run without the dialog.
		if (!activity.loading) {
			progressDialog.setMessage(UiMessages.loadingMessage);
			progressDialog.show();
			activity.loading = true;
		}
	}
}
