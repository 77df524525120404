package com.vallenix.artistapp.live;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a live row's child views so recycled rows skip the findViewById lookups.
 */
final class ItemViewHolder {
	/**
	 * Fields are package-private and mutable so code in this package can fill them once for a row
	 * view and read them on every bind.
	 */
	TextView title;
	TextView dateLabel;
	TextView placeLabel;
	TextView place;
	TextView date;
	TextView showTime;
	TextView inqueryNameLabel;
	TextView detailLabel;
	TextView detail;
	TextView inqueryName;
	ImageView status;
	RelativeLayout rootContent;
	LinearLayout noData;
}
