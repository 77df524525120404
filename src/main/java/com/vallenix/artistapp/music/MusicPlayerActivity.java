/*
 * Player screen. onCreate builds a MusicController, registers this activity as its
 * PlaybackListener, hands it the title, seek bar, shuffle and repeat views, and then calls
 * startFromIntent. Button clicks map to controller calls, and both listener callbacks return to
 * the song list through the parent MusicActivityStack. The visible flag, set in onResume and
 * cleared in onPause, lets that return happen only while this screen is in front.
 */
package com.vallenix.artistapp.music;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallenix.lib.image.ImageLoader;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.core.PlayerState;

import java.io.File;

import mApp.a0000087.R;

public class MusicPlayerActivity extends Activity implements OnClickListener, PlaybackListener {

    /* (non-Javadoc)
     * @see com.vallenix.artistapp.music.PlaybackListener#onPlaylistRequested()
     */
    @Override
    public final void onPlaylistRequested() {
        gotoPlaylist();
    }

    /* (non-Javadoc)
     * @see com.vallenix.artistapp.music.PlaybackListener#onPlaybackInterrupted()
     */
    @Override
    public final void onPlaybackInterrupted() {
        // Reached from AudioFocusListener after it releases the player on focus loss.
        gotoPlaylist();
    }

	private boolean visible;
	private ToggleButton playToggle;
	private MusicController playerController;

	/**
	 * Refreshes the list so the highlighted row matches PlayerState, then pops this screen. While
	 * hidden nothing happens; onResume catches up because it then sees a null player.
	 */
	private void gotoPlaylist() {
		Log.d("Orlenna", "call goto playlist click ::: visibleon screen = " + visible);
		if (visible) {
			MusicActivity.songAdapter.notifyDataSetChanged();
			((MusicActivityStack) getParent()).popActivity();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonPlay:
			Log.d("Orlenna", "play bt click isPlaying " + playerController.isPlaying());
			if (playerController.isPlaying()) {
				// The toggle is set from the state before the call: checked when pausing a playing
				// track, unchecked when resuming.
				playToggle.setChecked(playerController.isPlaying());
				playerController.pause();
				playerController.stopProgressUpdates();
			} else {
				playToggle.setChecked(playerController.isPlaying());
				playerController.resume();
				playerController.startProgressUpdates();
			}
			break;
		case R.id.buttonPrew:
			Log.d("Orlenna", "prev bt click isPlaying " + playerController.isPlaying());
			// Above 3000 the current track restarts; for example, 4500 replays while 2000 steps to
			// the previous track.
			if (playerController.getCurrentPosition() > 3000) {
				playerController.replay();
			} else {
				playerController.previous(true);
			}
			break;
		case R.id.buttonNext:
			Log.d("Orlenna", "next bt click isPlaying " + playerController.isPlaying());
			playerController.next(true);
			break;
		case R.id.buttonRepleat:
			playerController.toggleRepeat();
			break;
		case R.id.buttonBacktoPlayList:
			gotoPlaylist();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player_layout);
		
		RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(this,R.anim.rotation_music_title2);
        anim.setFillAfter(true);  
		((TextView)findViewById(R.id.textViewMusicTitle)).setAnimation(anim);
		
		((TextView)findViewById(R.id.textViewMusicTitle)).setTypeface(MainActivity.boycottFont);
		
		playerController = new MusicController(this);

		playerController.setCallback(this);

		
		String fileName = MainActivity.database.getOtherPicImage("music_player");
		ImageLoader loader = new ImageLoader(this).into(R.id.image_audio_bg);
		// The background image is loaded at the display width.
		loader.load(new File(MainActivity.contentPath + "other/"+fileName), getWindowManager().getDefaultDisplay().getWidth());

		// set controllers used by the view controller
		SeekBar seekerView = (SeekBar) findViewById(R.id.seekbar_music_seekbar);
		playToggle = (ToggleButton) findViewById(R.id.buttonPlay);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewMusicTitle);
		ToggleButton shuffleToggle = (ToggleButton) findViewById(R.id.toggleRandom);
		View backToPlaylistView = findViewById(R.id.buttonBacktoPlayList);
		Button repeatView = (Button) findViewById(R.id.buttonRepleat);
		View nextView = findViewById(R.id.buttonNext);
		View prevView = findViewById(R.id.buttonPrew);
		// The first two view slots are passed as null; only shuffle, title and seek bar go here,
		// and the repeat button is set separately.
		playerController.setViews(null, null, shuffleToggle, textViewTitle, seekerView);
		playerController.setRepeatButton(repeatView);

		// add listeners
		backToPlaylistView.setOnClickListener(this);
		repeatView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		prevView.setOnClickListener(this);
		playToggle.setOnClickListener(this);
		seekerView.setOnSeekBarChangeListener(playerController.getProgressSeekListener());
		shuffleToggle.setOnCheckedChangeListener(playerController.getShuffleListener());

		// Runs after every view and listener is wired.
		playerController.startFromIntent(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Volume keys reach the controller only while the play toggle is unchecked; super handles
		// every key either way.
		if (playToggle.isChecked() == false) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				playerController.volumeUp();
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				playerController.volumeDown();
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops progress updates while hidden; onResume restarts them if the player is still
		// playing.
		playerController.stopProgressUpdates();
		visible = false;
		Log.d("Orlenna", "on pause ::: visibleon screen = " + visible);
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			playerController.syncVolume();
			visible = true;
			Log.d("Orlenna", "on resume ::: visibleon screen = " + visible);
			MediaPlayer mediaPlayer = PlayerState.getInstance().getMediaPlayer();
			Log.d("Orlenna", " player is null? " + (mediaPlayer == null));
			// A null player, as left by AudioFocusListener after a focus loss, sends the screen
			// back to the list.
			if (mediaPlayer == null) {
				gotoPlaylist();
			} else if (mediaPlayer.isPlaying()) {
				playerController.startProgressUpdates();
			}
		} catch (Exception e) {
			// Any failure here pops this screen directly, bypassing the visible check.
			e.printStackTrace();
			((MusicActivityStack) getParent()).popActivity();
		}
		super.onResume();
	}
}
