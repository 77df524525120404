/*
 * Builds one list row per VideoInfo, with a full-width 4:3 preview image, the title and detail
 * text, and a play button. Rows are inflated once, and their child views are cached in a
 * ViewHolder stored as the view's tag. Each later bind reuses that holder. PlayClickListener reads
 * the public items and activity fields back to launch the player for a row.
 */
package com.vallenix.artistapp.movie;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.model.VideoInfo;
import com.vallenix.lib.image.ImageLoader;

import java.util.List;

import mApp.a0000087.R;

public final class MovieListAdapter extends BaseAdapter {

	public MovieListAdapter(MovieActivity activity, List items,Activity context) {
		this.activity = activity;
		this.items = items;
		this.inflater = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.display = activity.getWindowManager().getDefaultDisplay();
		imageLoader = new ImageLoader(context);
	}

	MovieActivity activity;
	private LayoutInflater inflater = null;
	List items;
	private Display display;
	private ImageLoader imageLoader;


	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position itself, not the VideoInfo. PlayClickListener reads the video straight
	 * from items by index instead.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// children are looked up once. Otherwise the holder is taken from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.movie_item, null);
			holder = new ViewHolder();
			holder.titleView = ((TextView) convertView.findViewById(R.id.textViewTitle));
			holder.playButton = ((Button) convertView.findViewById(R.id.buttonPlay));
			holder.previewView = ((ImageView) convertView.findViewById(R.id.MoviePreview));
			holder.coverBorderView = ((ImageView) convertView.findViewById(R.id.ImageviewCoverBorder));
			holder.titleView.setTypeface(MainActivity.boycottFont);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The preview is sized to the display width, with a height of three quarters of it. For
		// example, a 1080-pixel-wide display gives 1080 × 810, a 4:3 frame.
		ViewGroup.LayoutParams layoutParams = holder.previewView.getLayoutParams();
		layoutParams.width = display.getWidth();
		layoutParams.height = (int) (0.75d * display.getWidth());
		holder.previewView.setLayoutParams(layoutParams);
		holder.previewView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The border gets the same LayoutParams object, so it always matches the preview's size.
		holder.coverBorderView.setLayoutParams(layoutParams);
		imageLoader.into(holder.previewView).loadImage(((VideoInfo) items.get(position)).getImageUrl(), false, true);
		holder.titleView.setText(((VideoInfo) items.get(position)).getTitle() + "  " + ((VideoInfo) items.get(position)).getDetail());
		// A new listener is attached on every bind, so a recycled row's button plays the position
		// it currently shows, not the one it was first built for.
		holder.playButton.setOnClickListener(new PlayClickListener(this,position));
		return convertView;
	}
}
