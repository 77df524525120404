/*
 * Dialog button handler that closes its dialog whichever button index it receives.
 */
package com.vallenix.artistapp.core;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    DismissListener() {
    }

    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }

}
