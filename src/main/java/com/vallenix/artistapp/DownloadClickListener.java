/*
 * Starts downloading the first pending item when the download button is pressed, flipping the
 * ViewSwitcher to its next view first.
 */
package com.vallenix.artistapp;

import android.view.View;
import android.widget.ViewSwitcher;

import com.vallenix.api.model.Headline;
import com.vallenix.artistapp.core.TrackInfo;

import mApp.a0000087.R;

final class DownloadClickListener implements View.OnClickListener {
    private DownloadActivity downloadActivity;

    DownloadClickListener(DownloadActivity activity) {
        this.downloadActivity = activity;
    }

    public final void onClick(View v) {
        ((ViewSwitcher) this.downloadActivity.findViewById(R.id.ViewSwitchLayout)).showNext();
        Headline headline = (Headline) this.downloadActivity.database.getPendingItems().get(0);
        // Without a network connection no task starts and the exit-on-OK dialog appears, although
        // the switcher has already advanced.
        if (TrackInfo.isNetworkConnected(this.downloadActivity)) {
            // Argument order matters to DownloadTask: file name, URL, size, checksum, category.
            new DownloadTask(this.downloadActivity).execute(new String[]{headline.getFileName(), headline.getUrl(), String.valueOf(headline.getSize()), headline.getChecksum(), headline.getCategory()});
            return;
        }
        DownloadActivity.showDialog(this.downloadActivity, "現在、取得できません。", "通信状態をご確認の上、 \n再度更新したいメニューを押してください。");
    }
}
