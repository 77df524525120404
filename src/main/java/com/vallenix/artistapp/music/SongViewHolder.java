/*
 * Caches the four row views so recycled rows skip findViewById lookups.
 */
package com.vallenix.artistapp.music;

import android.widget.ImageView;
import android.widget.TextView;

final class SongViewHolder {
    TextView nameView;
    TextView indexView;
    TextView durationView;
    ImageView trackView;
}
