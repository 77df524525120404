/*
 * Binds LiveItem entries from the given list to item_live rows, reusing views through an
 * ItemViewHolder kept in each row's tag. Rows whose item has no title show the no-data layout
 * instead. Other rows show the item's fields, a status badge and a scrolling title, collapsed to
 * single lines unless the item is selected. Each bind attaches an ItemClickListener for its
 * position; its selection change calls notifyDataSetChanged, which rebinds the rows in their new
 * state.
 */
package com.vallenix.artistapp.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.api.model.LiveItem;
import com.vallenix.api.model.LiveList;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.marquee.MarqueeText;

import java.util.List;

import mApp.a0000087.R;

public final class LiveAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private int[] colors = null;
	private boolean useBackground = false;
	/**
	 * The same list object the caller passes in, so the caller's edits show on the next
	 * notifyDataSetChanged; ItemClickListener reads it directly.
	 */
	List items;

	public LiveAdapter(Activity activity, Context context, List items, boolean useBackground, int[] colors) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder holder;
		// A new row inflates item_live and looks up every view once; recycled rows take the holder
		// from their tag, so the lookups are not repeated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_live, null);
			holder = new ItemViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.dateLabel = (TextView) convertView.findViewById(R.id.date_label);
			holder.placeLabel = (TextView) convertView.findViewById(R.id.place_label);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.showTime = (TextView) convertView.findViewById(R.id.show_time);
			holder.inqueryNameLabel = (TextView) convertView.findViewById(R.id.inqueryname_label);
			holder.detailLabel = (TextView) convertView.findViewById(R.id.detail_label);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.inqueryName = (TextView) convertView.findViewById(R.id.inqueryname);
			holder.status = (ImageView) convertView.findViewById(R.id.img_status);
			holder.rootContent = (RelativeLayout) convertView.findViewById(R.id.root_content);
			holder.noData = (LinearLayout) convertView.findViewById(R.id.LinearlayoutNodata);

			// The labels and title get the bold tahomaFont only when the row is created, and
			// recycled rows keep it.
			Typeface typeface = MainActivity.tahomaFont;
			TextView[] textViewArray = new TextView[] { holder.title, holder.dateLabel, holder.placeLabel, holder.inqueryNameLabel, holder.detailLabel };
			final int length = textViewArray.length;

			for (int i = 0; i < length; i++)
				textViewArray[i].setTypeface(typeface, Typeface.BOLD);

			convertView.setTag(holder);
		} else
			holder = (ItemViewHolder) convertView.getTag();

		if (useBackground) {
			convertView.setBackgroundResource(colors[position % colors.length]);
		} else if (colors != null && colors.length > 0)
			convertView.setBackgroundColor(colors[position % colors.length]);

		// A null title marks the placeholder entry, which hides the content and shows the no-data
		// layout.
		if (((LiveItem) items.get(position)).getTitle() != null) {
			holder.rootContent.setVisibility(View.VISIBLE);
			holder.noData.setVisibility(View.GONE);
			// Escaped ampersands in the data are shown as a plain &, both in detail and in place.
			holder.detail.setText(((LiveItem) items.get(position)).getDetail().replace("&amp;", "&"));
			holder.inqueryName.setText(((LiveItem) items.get(position)).getInquiryName());

			// Selected rows show the full place text and a multi-line detail and inquiry name,
			// fading those two in.
			if (((LiveItem) items.get(position)).isSelected()) {
				holder.date.setText(((LiveItem) items.get(position)).getDate());
				holder.place.setText(((LiveItem) items.get(position)).getPlace().replace("&amp;", "&"));
				holder.detail.setSingleLine(false);
				holder.inqueryName.setSingleLine(false);
				holder.place.setSingleLine(false);
				holder.detail.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
				holder.inqueryName.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
				holder.detail.setEllipsize(null);
				holder.inqueryName.setEllipsize(null);
			} else {
				// Unselected rows show only the first line of place plus "...", so "Hall A\nEast
				// gate" becomes "Hall A...". The suffix is added even to one-line places, and
				// detail and inquiry name are cut to one ellipsized line.
				holder.place.setText(((LiveItem) items.get(position)).getPlace().split("\n")[0].replace("&amp;", "&") + "...");
				holder.detail.setEllipsize(TextUtils.TruncateAt.END);
				holder.inqueryName.setEllipsize(TextUtils.TruncateAt.END);
				holder.detail.setSingleLine(true);
				holder.inqueryName.setSingleLine(true);
				holder.place.setSingleLine(true);
			}

			holder.date.setText(((LiveItem) items.get(position)).getDate());
			holder.showTime.setText(((LiveItem) items.get(position)).getTimeRange());

			int drawable = LiveList.indexForStatus(((LiveItem) items.get(position)).getStatus(), R.drawable.status_new, R.drawable.status_update, R.drawable.status_soldout, R.drawable.status_cancelled);
			// When indexForStatus returns 0, the badge is hidden with INVISIBLE, which keeps its
			// space so the row layout does not shift.
			if (drawable != 0) {
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setImageResource(drawable);
			} else
				holder.status.setVisibility(View.INVISIBLE);

			holder.title.setText(((LiveItem) items.get(position)).getTitle());
			final TextView textView = holder.title;
			// A recycled title still carries its previous item's MarqueeText in its tag. That
			// marquee is stopped and detached from the shared touch listener before a new one
			// starts, so only one marquee runs per title view.
			if (textView.getTag() != null) {
				MarqueeText mt = (MarqueeText) textView.getTag();
				mt.stop();
				MainActivity.marqueeTouchListener.detach(mt);
			}

			MarqueeText mt = new MarqueeText(textView);
			MainActivity.marqueeTouchListener.attach(mt);
			mt.start();
			textView.setTag(mt);

			// A new listener is attached on each bind, because a recycled row may now show a
			// different position.
			convertView.setOnClickListener(new ItemClickListener(this, position));
		} else {
			holder.rootContent.setVisibility(View.GONE);
			holder.noData.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
