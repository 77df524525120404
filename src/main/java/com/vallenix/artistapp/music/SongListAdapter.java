/*
 * Binds the shared playlist to the song ListView, recycling rows through SongViewHolder. Each row
 * gets an alternating background. Entries with track number 0 become invisible, disabled rows
 * without a click listener. The rest show index, title and duration in the asset typeface, turn
 * green when their track number equals PlayerState's current index, and get a SongClickListener
 * for their position.
 */
package com.vallenix.artistapp.music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.artistapp.core.PlayerState;
import com.vallenix.artistapp.core.TrackInfo;

import java.util.ArrayList;

import mApp.a0000087.R;

public final class SongListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Typeface typeface;

	MusicActivity activity;
	/**
	 * The list reference passed in, so additions to the playlist show up after
	 * notifyDataSetChanged.
	 */
	ArrayList songs;

	public SongListAdapter(MusicActivity activity, ArrayList songs) {
		super();
		this.activity = activity;
		this.songs = songs;
		Log.e("size", songs.size() + "::");
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter rather than per row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "BOYCOTT_.TTF");
	}

	@Override
	public final int getCount() {
		return songs.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the track.
		return position;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		
		
		
		SongViewHolder viewHolder;

        if (convertView == null) {
            
        	// Views are looked up only when a row is inflated; recycled rows reuse the holder
        	// stored in the tag.
        	convertView = inflater.inflate(R.layout.music_list_item, null);
            viewHolder = new SongViewHolder();
            
            viewHolder.indexView = (TextView) convertView.findViewById(R.id.text_audio_song_index);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_audio_song_name);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.text_audio_song_duration);
            viewHolder.trackView = (ImageView) convertView.findViewById(R.id.TrackNo);
            
            viewHolder.indexView.setTypeface(typeface);
            viewHolder.nameView.setTypeface(typeface);
            viewHolder.durationView.setTypeface(typeface);
            
            
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SongViewHolder) convertView.getTag();
        }

        viewHolder.trackView.setImageResource(R.drawable.bg_music_track2);
        // Even positions use bg_music_item and odd ones bg_music_item2; for example, row 3 gets
        // the second.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_music_item : R.drawable.bg_music_item2);
        
        if(((TrackInfo) songs.get(position)).getTrackNumber() != 0){
        // PlayerState's current index is compared with track numbers, so after AudioFocusListener
        // resets it to 0 no visible row is highlighted.
        if (((TrackInfo) songs.get(position)).getTrackNumber() == PlayerState.getInstance().getCurrentIndex()) {
        	viewHolder.indexView.setTextColor(Color.parseColor("#30ff00"));
        	viewHolder.nameView.setTextColor(Color.parseColor("#30ff00"));
        	viewHolder.durationView.setTextColor(Color.parseColor("#30ff00"));
        } else {
        	// Set explicitly because a recycled row may still carry the green of an earlier
        	// highlight.
        	viewHolder.indexView.setTextColor(Color.parseColor("#ffffff"));
        	viewHolder.nameView.setTextColor(Color.parseColor("#ffffff"));
        	viewHolder.durationView.setTextColor(Color.parseColor("#ffffff"));
        }
            // Pads to two digits, so track 3 reads "03." and track 12 reads "12.".
            viewHolder.indexView.setText(String.format("%02d.", ((TrackInfo) songs.get(position)).getTrackNumber()));
            viewHolder.nameView.setText(((TrackInfo) songs.get(position)).getTitle());
            viewHolder.durationView.setText(((TrackInfo) songs.get(position)).getDuration()+"");
            
            // A new listener is set on each bind, since a recycled view may have served another
            // position.
            convertView.setOnClickListener(new SongClickListener(this, position));
            
            // Everything the hidden branch turns off is turned back on here, since the view may
            // have been a hidden row before.
            viewHolder.trackView.setVisibility(View.VISIBLE);
            viewHolder.indexView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.durationView.setVisibility(View.VISIBLE);
            convertView.setFocusableInTouchMode(true);
            convertView.setFocusable(true);
            convertView.setClickable(true);
            convertView.setEnabled(true);
            
        }else{
        	viewHolder.indexView.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setVisibility(View.INVISIBLE);
            viewHolder.durationView.setVisibility(View.INVISIBLE);
            viewHolder.trackView.setVisibility(View.INVISIBLE);
            convertView.setFocusableInTouchMode(false);
            convertView.setFocusable(false);
            convertView.setClickable(false);
            convertView.setEnabled(false);
            // Clearing the listener keeps a recycled row from opening an earlier position's song.
            convertView.setOnClickListener(null);
        }
		return convertView;
	}

}
