/*
 * Caches the four child views of one movie row, so each inflated row looks them up only once.
 */
package com.vallenix.artistapp.movie;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	ImageView coverBorderView;
	ImageView previewView;
	Button playButton;
}
