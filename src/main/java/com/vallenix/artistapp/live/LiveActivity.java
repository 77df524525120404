/*
 * Shows the live event list: cached items appear at once, a LoadLiveTask then fetches fresh ones,
 * and pull-to-refresh starts another. items is the same list object handed to LiveAdapter, so
 * tasks edit it in place and call notifyDataSetChanged rather than replacing it.
 */
package com.vallenix.artistapp.live;

import android.app.Activity;
import android.os.Bundle;

import com.vallenix.api.model.LiveItem;
import com.vallenix.api.model.LiveList;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.util.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import mApp.a0000087.R;

public class LiveActivity extends Activity {
	PullToRefreshListView listView;
	List items = new ArrayList();
	LiveAdapter adapter;
	/**
	 * Set by LoadLiveTask once its progress dialog has been shown.
	 */
	boolean loading = false;

	/**
	 * With empty true, one blank LiveItem is shown; otherwise the cached items are used, with the
	 * blank item as the fallback when there is no cache.
	 */
	public final void loadItems(boolean empty) {
		if (empty) {
			items.clear();
			items.add(new LiveItem());
			adapter.notifyDataSetChanged();
		} else {
			if (LiveList.readCache(this) != null) {
				items.clear();

				items.addAll((List) LiveList.readCache(this));
				adapter.notifyDataSetChanged();
			} else {
				items.clear();
				items.add(new LiveItem());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_layout);

		listView = (PullToRefreshListView) findViewById(R.id.expandablelist);
		listView.setOnRefreshListener(new RefreshListener(this));

		items.clear();
		adapter = new LiveAdapter(this, this, items, false, null);
		listView.setAdapter(adapter);

		if (LiveList.readCache(this) != null) {
			items.addAll((List) LiveList.readCache(this));
			adapter.notifyDataSetChanged();
		}

		// A warning shown once, remembered under the key "LiveActivity" in the shared preferences.
		if (!MainActivity.preferences.getBoolean(getClass().getSimpleName(), false)) {
			MainActivity.showWarning(this, R.drawable.warning_live, "Live");
			MainActivity.preferencesEditor.putBoolean(getClass().getSimpleName(), true);
			MainActivity.preferencesEditor.commit();
		}
		new LoadLiveTask(this).execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
