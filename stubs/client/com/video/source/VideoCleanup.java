// Stand-in for the client library of the outside video service, which can't be had.
package com.video.source;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Records played videos when the player closes.
 */
public final class VideoCleanup {
	/**
	 * Sets "viewed_" + id to true in the default shared preferences; a null id records nothing.
	 */
	public static void cleanUp(Context context, String videoId) {
		if (videoId != null)
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("viewed_" + videoId, true).apply();
	}
}
