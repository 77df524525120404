/*
 * Closes the load task's player activity when the error dialog is clicked, whichever button was
 * pressed.
 */
package com.vallenix.artistapp.movie;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

	ErrorDialogListener(VideoLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	private VideoLoadTask loadTask;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loadTask.activity.finish();
	}
}
