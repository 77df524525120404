package com.vallenix.artistapp.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.vallenix.artistapp.music.AudioFocusManager;
import com.vallenix.artistapp.music.MusicController;
import com.vallenix.artistapp.core.PlayerState;
import com.video.source.PlaylistSource;
import com.video.source.VideoCleanup;
import com.video.source.VideoIdSource;
import com.video.source.VideoSource;

import mApp.a0000087.R;

/**
 * Plays one video whose ID comes from the intent URI, with a tap-to-show console, a play/pause
 * toggle and a seek bar scaled 0 to 100.
 */
public class YoutubeWebview extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private ToggleButton playToggle;
	protected VideoView videoView;
	protected SeekBar seekBar;
	private View consoleView;
	private View fullscreenView;
	TextView durationView;
	TextView currentTimeView;

	// Task that loads the video
	private VideoLoadTask videoLoadTask;
	
	// Control variables
	boolean userSeeking;
	private boolean controlsVisible;
	boolean resumed;
	
	// Initialization messages
	protected String detectingMessage = "Detecting Bandwidth";
	protected String playlistMessage = "Determining Latest Video in YouTube Playlist";
	protected String tokenMessage = "Retrieving YouTube Video Token";
	protected String lowBandwidthMessage = "Buffering Low-bandwidth Video";
	protected String highBandwidthMessage = "Buffering High-bandwidth Video";
	protected String errorTitle = "Communications Error";
	protected String errorMessage = "An error occurred during the retrieval of the video.  This could be due to network issues or YouTube protocols.  Please try again later.";
	protected String videoId = null;

	// Updates the seek progress periodically
	Runnable progressUpdater = new ProgressUpdater(this);
	private AudioManager audioManager;

	public static void noOp() {
	}

	/**
	 * Called when the checked status of the controlling toggle button is changed.
	 * 
	 * @param toggle The toggle dispatching the event.
	 * @param checked The checked status.
	 */
	public void onCheckedChanged(CompoundButton toggle, boolean checked) {
		// Checked means paused; audio focus is requested again before each resume so other players
		// stop.
		if (checked)
			videoView.pause();
		else{
			AudioFocusManager.getInstance().requestAudioFocus(audioManager, null, null);
			videoView.start();
		}
	}

	/**
	 * Called when the Activity is clicked to toggle the visible controls.
	 * 
	 * @param clickedView The clicked view.
	 */
	public void onClick(View clickedView) {
		Log.e("Marlow","click");
		switch (clickedView.getId()) {
		case R.id.clickable:
			// The first tap only reveals the console; later taps flip play and pause.
			if (!controlsVisible) {
				controlsVisible = true;
				userSeeking = false;
				consoleView.setVisibility(View.VISIBLE);
			}
			else if (playToggle.isChecked())
				playToggle.setChecked(false);
			else
				playToggle.setChecked(true);
			break;
		// Hiding the console sets userSeeking so the progress updater stops moving the seek bar
		// while it is hidden.
		case R.id.fullscreen:
			controlsVisible = false;
			userSeeking = true;
			consoleView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Called when the Activity is created.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		seekBar = (SeekBar) findViewById(R.id.youtube_seek);
		videoView = (VideoView) findViewById(R.id.video);
		durationView = (TextView) findViewById(R.id.duration);
		currentTimeView = (TextView) findViewById(R.id.current);
		playToggle = (ToggleButton) findViewById(R.id.play);
		fullscreenView = findViewById(R.id.fullscreen);
		consoleView = findViewById(R.id.console);
		
		// Set listeners
		findViewById(R.id.clickable).setOnClickListener(this);
		fullscreenView.setOnClickListener(this);
		playToggle.setOnCheckedChangeListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		
		// Retrieve application-specific messages
		Intent intent = getIntent();
		String value = intent.getStringExtra("com.keyes.video.msg.detect");
		if (value != null)
			detectingMessage = value;
		
		value = intent.getStringExtra("com.keyes.video.msg.playlist");
		if (value != null)
			playlistMessage = value;
		
		value = intent.getStringExtra("com.keyes.video.msg.token");
		if (value != null)
			tokenMessage = value;
		
		value = intent.getStringExtra("com.keyes.video.msg.loband");
		if (value != null)
			lowBandwidthMessage = value;
		
		value = intent.getStringExtra("com.keyes.video.msg.hiband");
		if (value != null)
			highBandwidthMessage = value;
		
		value = intent.getStringExtra("com.keyes.video.msg.error.title");
		if (value != null)
			errorTitle = value;
		
		value = intent.getStringExtra("com.keyes.video.msg.error.msg");
		if (value != null)
			errorMessage = value;
		
		// Don't let the screen go to sleep
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Set up for playback
		Uri videoURI = getIntent().getData();
		// A URI is required; with none the activity closes before any loading starts.
		if (videoURI == null) {
			Log.i(getClass().getSimpleName(), "No video ID was specified in the intent.  Closing video activity.");
			finish();
			return;
		}
		
		// Retrieve the video ID from the URI
		String scheme = videoURI.getScheme();
		String id = videoURI.getEncodedSchemeSpecificPart();
		if (id == null) {
			Log.i(getClass().getSimpleName(), "No video ID was specified in the intent.  Closing video activity.");
			finish();
			return;
		}
		if (id.startsWith("//")) {
			if (id.length() > 2)
				id = id.substring(2);
			else {
				Log.i(getClass().getSimpleName(), "No video ID was specified in the intent.  Closing video activity.");
				finish();
				return;
			}
		} 

		// Get the correct extractor from the URI scheme
		VideoSource extractor = null;
		// Only the "ytpl" (playlist) and "ytv" (single video) schemes are accepted, in any letter
		// case; any other or missing scheme closes the activity.
		if (scheme != null && scheme.equalsIgnoreCase("ytpl"))
			extractor = new PlaylistSource(id);
		else if (scheme != null && scheme.equalsIgnoreCase("ytv"))
			extractor = new VideoIdSource(id);
		
		if (extractor == null) {
			Log.i(getClass().getSimpleName(), "Unable to extract video ID from the intent.  Closing video activity.");
			finish();
			return;
		}
		
		videoLoadTask = new VideoLoadTask(this);
		videoLoadTask.execute(extractor);

		// Stops and releases any music track that is playing and resets the music state to index 0
		// with no player; failures are only logged so the video still loads.
		try {
			if (PlayerState.getInstance().getMediaPlayer().isPlaying()) {
				PlayerState.getInstance().getMediaPlayer().pause();
				PlayerState.getInstance().getMediaPlayer().release();
				MusicController.playIndex = -1;
				MusicController.playingSongId = -1;
				PlayerState.getInstance().onTrackChanged(0);
				PlayerState.getInstance().setCurrentIndex(0);
				PlayerState.getInstance().setMediaPlayer(null);
			}

		} catch (Exception e) {
			Log.e("Marlow", "error", e);
		}
		AudioFocusManager.getInstance().requestAudioFocus(audioManager, null, null);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleanup runs before the task is cancelled and the view released.
		VideoCleanup.cleanUp(this, videoId);
		if (videoLoadTask != null)
			videoLoadTask.cancel(true);
		if (videoView != null)
			videoView.stopPlayback();
		
		// Let the screen go to sleep again
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Clean up variables
		videoLoadTask = null;
		videoView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		Log.e("keyCode", keyCode+":");
		// Past 3000 ms Back rewinds to the start instead of leaving; otherwise the content is
		// blanked before the normal handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (videoView.getCurrentPosition() > 3000) {
				videoView.seekTo(0);
				seekBar.setProgress(0);
				result = true;
			}
			else {
				View clearView = new View(this);
				this.setContentView(clearView);
				
				result = super.onKeyDown(keyCode, event);
			}
		}
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Called when the Activity is paused.
	 */
	@Override
	protected void onPause() {
		resumed = false;
		finish();
		super.onPause();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// noOp
	}

	/**
	 * Called when resumed.
	 */
	@Override
	protected void onResume() {
		// Setting resumed lets the progress updater keep rescheduling itself.
		resumed = true;
		userSeeking = false;
		controlsVisible = true;
		super.onResume();
	}

	/**
	 * Called when started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Called when the user starts dragging the seek bar.
	 * 
	 * @param seekBar
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		userSeeking = true;
	}

	/**
	 * Called when stopped.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Seeks the video to the selected position when the user releases the seek bar.
	 * 
	 * @param seekBar
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is a percentage: at 40 on a 250000 ms video this seeks to 100000 ms. The
		// product is an int, so very long durations can overflow.
		int progress = seekBar.getProgress();
		videoView.seekTo(progress * videoView.getDuration() / 100);
		userSeeking = false;
	}
}
