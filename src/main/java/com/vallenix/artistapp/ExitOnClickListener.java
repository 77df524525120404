/*
 * Closes the dialog and then terminates the whole process with System.exit, whichever button was
 * pressed.
 */
package com.vallenix.artistapp;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
