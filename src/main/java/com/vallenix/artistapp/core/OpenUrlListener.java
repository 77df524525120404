/*
 * Dialog button handler that opens a stored URL with an ACTION_VIEW intent, or shows a short toast
 * when URLUtil rejects the URL.
 */
package com.vallenix.artistapp.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.Toast;

final class OpenUrlListener implements DialogInterface.OnClickListener {

    private final String url;
    private final Activity activity;

    OpenUrlListener(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int arg1) {
        if (URLUtil.isValidUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Invalid URL specified", Toast.LENGTH_SHORT).show();
        }

        // Reached on both branches, so the dialog closes whether or not the URL was opened.
        dialog.dismiss();
    }

}
