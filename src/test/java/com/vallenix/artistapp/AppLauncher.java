package com.vallenix.artistapp;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the launcher activity in Robolectric, its host here, with the
 * content host stand-in as the HTTP proxy, and prints the texts the screen shows, top to bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestContent.startHost();
        // Storage must read as mounted, or the launcher shows its "Error" dialog instead of the
        // screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadActivity activity = Robolectric.setupActivity(DownloadActivity.class);
        // Runs posted main-thread work so the printout includes what was set after onCreate.
        ShadowLooper.idleMainLooper();
        print(activity.getWindow().getDecorView());
        TestContent.stopHost();
    }

    private static void print(View view) {
        // isShown also checks ancestors, so hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth first, each parent before its children, which gives the screen's top-to-bottom
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
