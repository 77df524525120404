/*
 * Handles a tap on a song row. It records the title in MusicActivity.currentSongTitle and
 * refreshes the list. It then pushes MusicPlayerActivity under the id "musicPlayer" onto the
 * parent MusicActivityStack, passing title, album, path, background and track number as extras.
 */
package com.vallenix.artistapp.music;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.vallenix.artistapp.core.TrackInfo;

final class SongClickListener implements OnClickListener {

	private final int position;
	private SongListAdapter adapter;

	SongClickListener(SongListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		MusicActivity.currentSongTitle = ((TrackInfo) adapter.songs.get(position)).getTitle();
		MusicActivity.songAdapter.notifyDataSetChanged();

		Intent intent = new Intent();
		// The adapter's activity must be hosted by a MusicActivityStack, which the cast below
		// relies on.
		intent.setClass(adapter.activity.getParent(), MusicPlayerActivity.class);

		intent.putExtra("audiotitle", ((TrackInfo) adapter.songs.get(position)).getTitle());
		intent.putExtra("audioalbum", ((TrackInfo) adapter.songs.get(position)).getAlbumTitle());
		intent.putExtra("audiopath", ((TrackInfo) adapter.songs.get(position)).getPath());
		intent.putExtra("audiobackground", ((TrackInfo) adapter.songs.get(position)).getBackgroundImagePath());
		intent.putExtra("audioPosition", ((TrackInfo) adapter.songs.get(position)).getTrackNumber());

		((MusicActivityStack) adapter.activity.getParent()).pushActivity("musicPlayer", intent);
	}

}
