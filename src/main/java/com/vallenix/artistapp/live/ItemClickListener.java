/*
 * Single-selection toggle for a live list row. Tapping the selected row clears every selection;
 * tapping any other row clears all and selects only that one. The adapter is then redrawn.
 */
package com.vallenix.artistapp.live;

import android.view.View;

import com.vallenix.api.model.LiveItem;

final class ItemClickListener implements View.OnClickListener {
	private LiveAdapter adapter;
	private final int position;

	ItemClickListener(LiveAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Clicking row 2 while row 2 is selected leaves no row selected.
		if (((LiveItem) adapter.items.get(position)).isSelected()) {
			for (int i = 0; i < adapter.items.size(); i++)
				((LiveItem) adapter.items.get(i)).setSelected(false);
		} else {
			for (int i = 0; i < adapter.items.size(); i++)
				((LiveItem) adapter.items.get(i)).setSelected(false);
			((LiveItem) adapter.items.get(position)).setSelected(true);
		}
		adapter.notifyDataSetChanged();
	}
}
