/*
 * Rebuilds the play queue when shuffle is toggled, keeps the playing track under the play cursor,
 * and saves the choice to preferences.
 */
package com.vallenix.artistapp.music;

import android.util.Log;
import android.widget.CompoundButton;

import com.vallenix.artistapp.model.AlbumTrack;

final class ShuffleListener implements CompoundButton.OnCheckedChangeListener {

	private MusicController owner;
	
	ShuffleListener(MusicController controller) {
		owner = controller;
	}

	public void onCheckedChanged(CompoundButton button, boolean val) {
			Log.d("Marlo", "curPlay = " + MusicController.playIndex);
			// With shuffle on, buildQueue moves the current track to the front, so indexOfSong
			// finds it at 0. With shuffle off, it is found back at its library position.
			AlbumTrack track = owner.buildQueue(val, MusicController.playIndex);			
			MusicController.playIndex = MusicController.indexOfSong(track);
			MusicController.playingSongId = ((AlbumTrack) MusicController.playQueue.get(MusicController.playIndex)).getId();
			owner.prefsEditor.putBoolean("key_suffle_songs", val);
			owner.prefsEditor.commit();
			owner.logPlaylist(MusicController.playQueue, MusicController.playIndex, "shuffle change");
	}
}
