/*
 * Shows the song list. On first creation it fills the shared MediaRegistry playlist from the
 * database and appends fourteen default-constructed TrackInfo entries. It then binds a
 * SongListAdapter over that same list, loads the playlist image, and applies the title rotation
 * and fonts. The adapter is kept in a static field so SongClickListener and MusicPlayerActivity
 * can refresh the list from outside this activity.
 */
package com.vallenix.artistapp.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.lib.image.ImageLoader;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.core.MediaRegistry;
import com.vallenix.artistapp.core.TrackInfo;

import java.io.File;

import mApp.a0000087.R;

public class MusicActivity extends Activity {

	/**
	 * Replaced on each onCreate; callers reach it statically, so it points at the most recently
	 * created list.
	 */
	public static SongListAdapter songAdapter;
	public static String currentSongTitle;

    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_list);
		
		// Filling only an empty playlist keeps a recreated activity from appending the tracks
		// twice.
		if (MediaRegistry.getInstance().getPlaylist().size() == 0) {
			MediaRegistry.getInstance().getPlaylist().addAll(MainActivity.database.getMusicTracks());

			// SongListAdapter draws any entry whose track number is 0 as a hidden, disabled row.
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
			MediaRegistry.getInstance().getPlaylist().add(new TrackInfo());
		}
		
		songAdapter = new SongListAdapter(this, MediaRegistry.getInstance().getPlaylist());
		((ListView) findViewById(R.id.listview_audio_songs_list)).setAdapter(songAdapter);
		new ImageLoader(this).into(R.id.ImageViewPlaylist)
				.load(new File(MainActivity.contentPath + "other/"+MainActivity.database.getPlaylistImage(true)), 0);
		LinearLayout t = (LinearLayout)findViewById(R.id.LayoutBottom);
		
		RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(this,R.anim.rotation_music_title);
        // Keeps the bottom layout at the animation's end rotation instead of snapping back.
        anim.setFillAfter(true);  
		t.setAnimation(anim);
		
		((TextView)findViewById(R.id.textViewArtistName)).setTypeface(MainActivity.boycottFont);
		((TextView)findViewById(R.id.textViewAlbumName)).setTypeface(MainActivity.boycottFont);
		
	}
}
