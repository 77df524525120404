package com.vallenix.artistapp.movie;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallenix.artistapp.model.VideoInfo;

/**
 * Opens the player for the video at one list position.
 */
final class PlayClickListener implements View.OnClickListener{

	private final int position;
	private MovieListAdapter adapter;

	PlayClickListener(MovieListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse("ytv://" + ((VideoInfo) adapter.items.get(this.position)).getVideoId());
		Intent intent = new Intent(null, uri, adapter.activity,
				YoutubeWebview.class);
		adapter.activity.startActivity(intent);
	}

}
