/*
 * Click handler that closes the dialog it was constructed with whenever the attached view is
 * clicked.
 */
package com.vallenix.artistapp;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
