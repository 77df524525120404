package com.vallenix.artistapp.music;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.model.AlbumTrack;
import com.vallenix.artistapp.core.PlayerState;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mApp.a0000087.R;

/**
 * The Class MusicController.
 */
public final class MusicController {
	
	/** The prefs. */
	private SharedPreferences prefs;
	
	/** The prefs editor. */
	SharedPreferences.Editor prefsEditor;
	
	/** The audio manager. */
	AudioManager audioManager;
	
	/** The song count. */
	private int songCount;
	
	/** The play queue. */
	static List playQueue;
	
	/** The songs. */
	private List songs;
	
	/** The play index. */
	public static int playIndex = -1;
	
	/** The playing song id. */
	public static int playingSongId = -1;
	
	/** The volume level. */
	int volumeLevel;
	
	/** The max volume. */
	private int maxVolume;
	
	/** The volume touch idle. */
	boolean volumeTouchIdle;
	
	/** The progress tracking. */
	boolean progressTracking;
	
	/** The viewed duration. */
	int duration;
	
	/** The current position. */
	int currentPosition;
	
	/** The progress updater. */
	ProgressUpdater progressUpdater;
	
	/** The repeat button. */
	private Button repeatButton;
	
	/** The shuffle button. */
	private ToggleButton shuffleButton;
	
	/** The title view. */
	private TextView titleView;
	
	/** The progress bar. */
	private SeekBar progressBar;
	
	/** The callback. */
	private PlaybackListener callback;

	/** The playing. */
	boolean playing;
	
	/** The completion listener. */
	private MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
	
	/** The prepared listener. */
	private MediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener(this);
	
	/** The progress seek listener. */
	private SeekBar.OnSeekBarChangeListener progressSeekListener = new ProgressSeekListener(this);
	
	/** The shuffle listener. */
	private CompoundButton.OnCheckedChangeListener shuffleCheckListener = new ShuffleListener(this);

	/**
	 * Instantiates a new music controller.
	 *
	 * @param act the act
	 */
	public MusicController(Activity act) {
		// The volume listener is built here but never attached to any view, so volume changes only
		// reach the stream if another component registers it.
		SeekBar.OnSeekBarChangeListener volumeSeekListener = new VolumeSeekListener(this);
		audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		prefs  = MainActivity.preferences;
		prefsEditor = MainActivity.preferencesEditor;
		songs = MainActivity.database.getAlbumTracks(0);
		songCount = songs.size();
		// The queue is static and shared by every controller instance; it is only created once, so
		// a new controller keeps the previous queue.
		if (playQueue==null)
			playQueue = new ArrayList();
	}

	/**
	 * Gets the index of file song.
	 * 
	 * @param model
	 *            the model
	 * @return the index of file song
	 */
	static int indexOfSong(AlbumTrack model) {
		int playNo = 0;
		Log.d("Marlo", "song to find " + model.getTitle());
		// Matching needs file name, id and title to be equal, so two tracks differing in any one
		// of them count as different songs.
		for (AlbumTrack track : (List<AlbumTrack>) playQueue) {
			Log.d("Marlo", "song to compare " + track.getTitle());
			if (track.getFileName().equals(model.getFileName()) && track.getId() == model.getId() && track.getTitle().equals(model.getTitle())) {
				Log.d("Marlo", playNo + " found get sonng index on music list "+track.getTitle());
				return playNo;
			}
			playNo++;
		}
		Log.d("Marlo", "not found get sonng index on music list");
		// A missing track yields index 0 rather than a failure, so callers silently fall back to
		// the first queued song.
		return 0;
	}

	/**
	 * Build queue.
	 *
	 * @param shuffle the shuffle
	 * @param playNo the play no
	 * @return the model
	 */
	final AlbumTrack buildQueue(boolean shuffle, int playNo) {
		AlbumTrack modelInPlay = null;
		// The current track is looked up before the queue is rebuilt; an empty queue is first
		// filled in library order so the index still refers to a real track.
		if (playNo >= 0 && playNo < songCount) {
			if (playQueue.size() == 0) {
				playQueue.addAll(songs);
			}
			modelInPlay = (AlbumTrack) playQueue.get(playNo);
			Log.d("Marlo", "gen playlist modelNo " + modelInPlay.getTitle() + " playNo "+playNo);
		}
		// The queue is always rebuilt from the full song list, discarding any previous order.
		playQueue.clear();
		playQueue.addAll(songs);
		if (shuffle) {
			Collections.shuffle(playQueue);
			// After shuffling, the playing track is moved to the front so playback continues from
			// it and the shuffled rest follows.
			if (modelInPlay != null && playQueue.contains(modelInPlay)) {
				playQueue.remove(modelInPlay);
				playQueue.add(0, modelInPlay);
			}
		}
		return modelInPlay;
	}

	/**
	 * Update repeat icon.
	 * 
	 * @param repeatMode
	 *            the repeat mode
	 */
	private void updateRepeatIcon(int repeatMode) {
		// Array order matches repeat modes 0 (off), 1 (single) and 2 (all); any other stored value
		// throws.
		int[] repeatIcon = { R.drawable.btn_player_repeat, R.drawable.btn_player_repeat_one, R.drawable.btn_player_repeat_all };
		repeatButton.setBackgroundResource(repeatIcon[repeatMode]);
	}

	/**
	 * Log playlist.
	 *
	 * @param queue the queue
	 * @param playNo the play no
	 * @param message the message
	 */
	final void logPlaylist(List queue, int playNo, String message) {
		Log.e("Marlo", message+"                         ");
		boolean shuffle = prefs.getBoolean("key_suffle_songs", false);
		String log = "======play list=========\n\n";
		log += "shuffle mode is " + shuffle + "\n";
		int repeatMode = prefs.getInt("key_repeate_songs", 0);
		if (repeatMode == 2)
			log += "repeat mode ALL\n\n";
		else if (repeatMode == 0)
			log +="repeat mode OFF\n\n";
		else if (repeatMode == 1)
			log +="repeat mode SINGLE\n\n";
		int i = 0;
		int qSize = queue.size();
		for (; i < qSize; i++) {
			AlbumTrack track = (AlbumTrack) queue.get(i);
			String marker = "      ";
			if (playNo == i)
				marker = "--> ";
			Log.e("Marlo", marker + track.getId()+" "+track.getTitle());
			log += marker+ " "+track.getTitle() + "\n"; 
		}
	}

	/**
	 * Read audio position.
	 *
	 * @param parent the parent
	 * @return the int
	 */
	private static int readAudioPosition(Activity parent){
		int position;
		try {
			Bundle extras = parent.getIntent().getExtras();
			// Intent positions are 1-based; a missing extras bundle or position yields position 0.
			position  = extras.getInt("audioPosition", 1) - 1;
		} catch (NullPointerException e) {
			position = 0;
		}
		return position;
	}
	
	/**
	 * Play song.
	 * 
	 * @param model
	 *            the model
	 */
	private void playSong(AlbumTrack model) {
		// The old player is released first so only one player holds the audio output at a time.
		releasePlayer(playing);
		MusicMediaPlayer player = new MusicMediaPlayer();

		player.setController(this);
		PlayerState.getInstance().setMediaPlayer(player);
		
		player.reset();
		File file = new File(MainActivity.contentPath+"music/"+model.getFileName());
		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			// The stream is passed as a descriptor and closed only after prepare, once the player
			// has read what it needs.
			player.setDataSource(fileInputStream.getFD());
			// Listeners are set before the synchronous prepare, so the prepared callback fires for
			// this load and reads the new track's duration.
			player.setOnPreparedListener(preparedListener);
			player.setOnCompletionListener(completionListener);
			player.prepare();
		} catch (Exception e) {
			Log.e("Marlo", "error", e);
		}
		showTitle(model);
		// Reads the track at playIndex, not the model argument, so callers must set playIndex
		// before calling.
		PlayerState.getInstance().onTrackChanged(((AlbumTrack) playQueue.get(playIndex)).getId());
		PlayerState.getInstance().setCurrentIndex(((AlbumTrack) playQueue.get(playIndex)).getId());
	}

	/**
	 * Show title.
	 *
	 * @param model the model
	 */
	private void showTitle(AlbumTrack model) {
		titleView.setText(model.getTitle());
	}

	/**
	 * Release player.
	 */
	private void releasePlayer(boolean playing) {
		this.playing = playing;
		MediaPlayer mplayer = PlayerState.getInstance().getMediaPlayer();
		if (mplayer != null) {
			mplayer.release();
			PlayerState.getInstance().setMediaPlayer(null);
		}
	}

	/**
	 * Update progress.
	 */
	final void updateProgress() {
		int seekInt;
		MediaPlayer mp = PlayerState.getInstance().getMediaPlayer();
		if (mp != null) {
			currentPosition = mp.getCurrentPosition();
			if (!progressTracking) {
				// Progress is a percentage: 30000 ms into a 120000 ms track gives 25. Updates are
				// skipped while the user drags the bar.
				seekInt = (int)(((float) currentPosition / duration) * 100);
				progressBar.setProgress(seekInt);
			}
			// Reschedules itself every 500 ms while a player exists; the updater's running flag
			// stops the chain.
			progressBar.postDelayed(progressUpdater, 500);
		}
	}

	/**
	 * Play previous.
	 */
	private void playPrevious() {
		Log.d("Marlo", "previous repeat=normal");
		playIndex--;
		if (playIndex >= 0) {
			playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();
			playSong((AlbumTrack) playQueue.get(playIndex));
		} else {
			playingSongId = -1;
			// Running off the start of the queue stops playback and reports track 0 to the shared
			// state.
			PlayerState.getInstance().onTrackChanged(0);
			PlayerState.getInstance().setCurrentIndex(0);
			releasePlayer(false);
			callback.onPlaylistRequested();

		}
	}

	/**
	 * Play next.
	 */
	private void playNext() {
		Log.d("Marlo", "next repeat=normal random="+prefs.getBoolean("key_suffle_songs", false));
		playIndex++;
		// Compared against the library size, which equals the queue size because the queue is
		// always built from the full song list.
		if (playIndex < songCount) {
			playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();
			playSong((AlbumTrack) playQueue.get(playIndex));
		} else {
			playingSongId = -1;
			PlayerState.getInstance().onTrackChanged(0);
			PlayerState.getInstance().setCurrentIndex(0);
			releasePlayer(false);
			callback.onPlaylistRequested();

		}
	}

	/**
	 * Resume.
	 */
	public final void resume() {
		if (PlayerState.getInstance().getMediaPlayer() != null) {
			playing = true;
			PlayerState.getInstance().getMediaPlayer().start();
		} else{
			pause();
		}
	}

	/**
	 * Start from intent.
	 *
	 * @param parent the parent
	 */
	public final void startFromIntent(Activity parent) {
		int extraPosition = readAudioPosition(parent);
		Log.d("Marlo", "read extra = "+extraPosition + " cur = " + extraPosition + " play no = " + playingSongId);

		// The stored song id is 1-based like the intent position, so equality means the requested
		// song is already playing and only the view is reattached.
		if (extraPosition != playingSongId - 1) {
			playIndex = extraPosition;
			playQueue.clear();
			playing = true;

			boolean shuffle = prefs.getBoolean("key_suffle_songs", false);
			AlbumTrack model = buildQueue(shuffle, playIndex);
			playIndex = indexOfSong(model);
			playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();

			playSong((AlbumTrack) playQueue.get(playIndex));
		} else {
			// Uses playingSongId - 1 as an index into the library list, which assumes ids run
			// 1..songCount in library order.
			playIndex = indexOfSong((AlbumTrack) songs.get(playingSongId -1));
			playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();
			showTitle(((AlbumTrack) playQueue.get(playIndex)));
			MediaPlayer musicPlayer = PlayerState.getInstance().getMediaPlayer();
			// The existing player is used directly here, so a player must already exist whenever
			// this branch is taken.
			duration = musicPlayer.getDuration();
			musicPlayer.setOnCompletionListener(completionListener);
			playing = true;
			if (!musicPlayer.isPlaying()) {
				musicPlayer.start();
				if (progressUpdater != null)
					progressUpdater.cancel();
				progressUpdater = new ProgressUpdater(this);
				updateProgress();
			}
		}
		logPlaylist(playQueue, playIndex, "oncreate");

	}

	/**
	 * Sets the repeat button.
	 * 
	 * @param repeatButton
	 *            the new repeat button
	 */
	public final void setRepeatButton(Button repeatButton) {
		this.repeatButton = repeatButton;
		int repeatMode = prefs.getInt("key_repeate_songs", 0);
		boolean shuffle = prefs.getBoolean("key_suffle_songs", false);
		updateRepeatIcon(repeatMode);
		shuffleButton.setChecked(shuffle);
	}

	/**
	 * Sets the views.
	 *
	 * @param currentTime the current time
	 * @param playerDuration the player duration
	 * @param shuffle the shuffle
	 * @param title the title
	 * @param bar the bar
	 */
	public final void setViews(TextView currentTime, TextView playerDuration, ToggleButton shuffle, TextView title, SeekBar bar) {
		titleView = title;
		shuffleButton = shuffle;

		progressBar = bar;
	}

	/**
	 * Sets the callback.
	 *
	 * @param callback the new callback
	 */
	public final void setCallback(PlaybackListener callback) {
		this.callback = callback;
	}

	/**
	 * Play previous music song song.
	 * 
	 */
	public final void previous(boolean isByUser) {
		int repeatMode = prefs.getInt("key_repeate_songs", 0);
		if (repeatMode == 0) {
			playPrevious();
		} else if (repeatMode == 1) {
			Log.d("Marlo", "previous repeat=single byUser");
			playPrevious();
		} else if (repeatMode == 2) {
			Log.d("Marlo", "previous repeat=all random="+prefs.getBoolean("key_suffle_songs", false));
			playIndex--;
			// Repeat-all wraps from the first track to the last.
			if (playIndex < 0) {
				playIndex = songCount - 1;
			}
			playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();
			playSong((AlbumTrack) playQueue.get(playIndex));
		}
		logPlaylist(playQueue, playIndex, "previous");
	}

	/**
	 * Pause.
	 */
	public final void pause() {
		playing = false;
		if (PlayerState.getInstance().getMediaPlayer() != null){
			PlayerState.getInstance().getMediaPlayer().pause();
		}
	}

	/**
	 * Next music song play next song.
	 * 
	 */
	public final void next(boolean isByUser) {
		int repeatMode = prefs.getInt("key_repeate_songs", 0);
		if (repeatMode == 0) {
			playNext();
		} else if (repeatMode == 1 && isByUser) {
			Log.d("Marlo", "next repeat=single byuser");
			playNext();
		} else if (repeatMode == 1 && !isByUser) {
			Log.d("Marlo", "next repeat=single not byuser");
			replay();
		} else if (repeatMode == 2) {
			Log.d("Marlo", "next repeat=all random="+prefs.getBoolean("key_suffle_songs", false));
			playIndex++;
			if (playIndex < songCount) {
				playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();
				playSong((AlbumTrack) playQueue.get(playIndex));
			} else {
				// Repeat-all wraps from the last track back to the first.
				playIndex = 0;
				playingSongId = ((AlbumTrack) playQueue.get(playIndex)).getId();
				playSong((AlbumTrack) playQueue.get(playIndex));
			}
		}
		logPlaylist(playQueue, playIndex, "next");
	}

	/**
	 * Checks if is playing.
	 * 
	 * @return true, if is playing
	 */
	public final boolean isPlaying() {
		return playing;
	}

	/**
	 * Start progress updates.
	 */
	public final void startProgressUpdates() {
		if (progressUpdater != null)
			progressUpdater.cancel();
		progressUpdater = new ProgressUpdater(this);
		updateProgress();
	}

	/**
	 * Stop progress updates.
	 */
	public final void stopProgressUpdates() {
		if (progressUpdater != null)
			progressUpdater.cancel();
	}

	/**
	 * Toggle repeat.
	 */
	public final void toggleRepeat() {
		int repeatMode = prefs.getInt("key_repeate_songs", 0);
		// Cycles the repeat mode 0 → 1 → 2 → 0.
		repeatMode = repeatMode < 2 ? repeatMode + 1 : 0;
		prefsEditor.putInt("key_repeate_songs", repeatMode);
		prefsEditor.commit();
		updateRepeatIcon(repeatMode);
		logPlaylist(playQueue, playIndex, "repeat click");
	}

	/**
	 * Replay.
	 */
	public final void replay() {
		playSong((AlbumTrack) playQueue.get(playIndex));
	}

	public final int getCurrentPosition() {
		return currentPosition;
	}

	public final SeekBar.OnSeekBarChangeListener getProgressSeekListener() {
		return progressSeekListener;
	}

	public final CompoundButton.OnCheckedChangeListener getShuffleListener() {
		return shuffleCheckListener;
	}

	public final void volumeUp() {
		volumeLevel++;
		// The level is clamped to 0..maxVolume but is only stored here, not applied to the stream.
		if (volumeLevel >= maxVolume) {
			volumeLevel = maxVolume;
		}
		
	}

	public final void volumeDown() {
		volumeLevel--;
		if (volumeLevel <= 0) {
			volumeLevel = 0;
		}
	}

	public final void syncVolume() {
		// Marks the volume bar as not being dragged so programmatic updates don't write the stream
		// volume.
		volumeTouchIdle = true;
		volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public final void attachControls() {
		AudioFocusManager.getInstance().requestAudioFocus(audioManager, progressUpdater, callback);
	}
}
