package com.vallenix.artistapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import com.vallenix.lib.image.ImageLoader;
import com.vallenix.artistapp.core.ArtistDatabaseHelper;

public class SplashActivity extends Activity {
    private ArtistDatabaseHelper database;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade in and out make the change of screens gentle.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        LinearLayout layout = new LinearLayout(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; gravity 17 centres the logo.
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layout.setGravity(17);
        ImageView imageLogo = new ImageView(this);
        imageLogo.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        imageLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageLogo);
        this.database = new ArtistDatabaseHelper(this);
        this.database.openDatabase();
        ((ImageLoader) new ImageLoader(this).into(imageLogo)).load(new File(Environment.getExternalStorageDirectory() + "/.artist_" + this.database.getArtistInfo().getMessage() + "/" + this.database.getArtistInfo().getCode() + "/other/" + this.database.getOtherPicImage("loading")), 0);
        setContentView(layout);
    }

    protected void onDestroy() {
        this.database.closeDatabase();
        super.onDestroy();
    }

    /**
     * The delayed runnable is posted on each resume, so it runs again after every return to this
     * screen.
     */
    protected void onResume() {
        super.onResume();
        // One second of splash before the runnable continues.
        new Handler().postDelayed(new SplashRunnable(this), 1000);
    }
}
