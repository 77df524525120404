/*
 * Resolves the stream URL of the first video source off the main thread and publishes a status
 * message before each step. Progress updates arrive on the main thread, where they are written
 * into the activity's progress_prepare text. The result goes to onPostExecute, which either starts
 * the activity's video view or shows an error dialog.
 */
package com.vallenix.artistapp.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.video.source.VideoSource;

import java.io.IOException;

import mApp.a0000087.R;

/**
 * Resolves the stream URL of a video source, showing each step on the loading overlay, then
 * starts playback; with no URL an error dialog closes the player.
 */
final class VideoLoadTask extends AsyncTask<VideoSource, VideoToken, String> {

	/**
	 * The owning screen, read for its message strings and video view and written with the resolved
	 * video id.
	 */
	YoutubeWebview activity;

	VideoLoadTask(YoutubeWebview activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(VideoSource... sources) {
		try {
			publishProgress(new VideoToken(activity.detectingMessage));
			NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// Wi-Fi gets the high quality stream, any other or no network the low one.
			boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
			if (sources[0].isPlaylist())
				publishProgress(new VideoToken(activity.playlistMessage));
			String id = sources[0].getVideoId();
			// The id is stored before the URL lookup, so the activity keeps it even when
			// getStreamUrl then throws.
			activity.videoId = id;
			publishProgress(new VideoToken(activity.tokenMessage));
			publishProgress(new VideoToken(wifi ? activity.highBandwidthMessage : activity.lowBandwidthMessage));
			// Only sources[0] is used, and the quality argument follows the same Wi-Fi test as the
			// message above.
			return sources[0].getStreamUrl(id, wifi ? "high" : "low");
		} catch (IOException e) {
			// Any I/O failure becomes a null result, which onPostExecute turns into the error
			// dialog instead of playback.
			Log.e("Marlow", "error", e);
			return null;
		}
	}

	@Override
	protected final void onProgressUpdate(VideoToken... tokens) {
		View progressView = activity.findViewById(R.id.progress_prepare);
		// The instanceof check also rejects a null lookup, so a layout without that view just
		// skips the update.
		if (progressView instanceof TextView)
			((TextView) progressView).setText(tokens[0].token);
	}

	@Override
	protected final void onPostExecute(String url) {
		// A cancelled task leaves the player untouched, even when a URL was resolved.
		if (isCancelled())
			return;
		if (url != null) {
			activity.videoView.setVideoURI(Uri.parse(url));
			// The listeners are built around this task and set before start(), so they are in
			// place for the first callbacks.
			activity.videoView.setOnPreparedListener(new PreparedListener(this));
			activity.videoView.setOnCompletionListener(new CompletionListener(this));
			activity.videoView.requestFocus();
			activity.videoView.start();
		} else
			new AlertDialog.Builder(activity).setTitle(activity.errorTitle).setMessage(activity.errorMessage)
					.setPositiveButton("OK", new ErrorDialogListener(this)).show();
	}
}
