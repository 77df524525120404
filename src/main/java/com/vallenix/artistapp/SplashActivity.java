/*
 * Shows a full-screen centred logo and, one second later, hands off to SplashRunnable. The logo is
 * loaded from the artist's other/ folder, using the file name the database stores under "loading".
 * The layout is built in code with fade transitions, and the database stays open from onCreate
 * until onDestroy.
 */
package com.vallenix.artistapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import com.vallenix.lib.image.ImageLoader;
import com.vallenix.artistapp.core.ArtistDatabaseHelper;

public class SplashActivity extends Activity {
    private ArtistDatabaseHelper database;
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        ImageView imageLogo = new ImageView(this);
        imageLogo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageLogo);
        this.database = new ArtistDatabaseHelper(this);
        // Only openDatabase is called here, with no prepareDatabase step first.
        this.database.openDatabase();
        // The path is .artist_<server>/<artist id>/other/ plus the stored file name, inside the
        // folder DownloadActivity fills.
        new ImageLoader(this).into(imageLogo).load(new File(Environment.getExternalStorageDirectory() + "/.artist_" + this.database.getArtistInfo().getServer() + "/" + this.database.getArtistInfo().getArtistId() + "/other/" + this.database.getOtherPicImage("loading")), 0);
        setContentView(layout);
    }

    protected void onDestroy() {
        this.database.closeDatabase();
        super.onDestroy();
    }

    /**
     * The delayed runnable is posted on each resume and removed on pause, so it runs only while
     * this screen is in front.
     */
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new SplashRunnable(this), 1000);
    }

    protected void onPause() {
        super.onPause();
        // Null removes every callback and message on this handler, not only the splash runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
