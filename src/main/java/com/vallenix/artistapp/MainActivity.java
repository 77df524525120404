/*
 * Sets up the tabbed main screen and the static state other code reads: preferences, fonts, the
 * opened database, the content path, the shared marquee touch listener, the API base URI and the
 * image cache limits. onCreate fills all of these before adding the five tabs, so each tab
 * activity, created later by the TabHost, finds them in place. onDestroy stops playback, empties
 * the MediaRegistry lists, closes the database and ends the process.
 */
package com.vallenix.artistapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallenix.api.ApiService;
import com.vallenix.api.model.StatusInfo;
import com.vallenix.lib.image.cache.ConcurrencyConfig;
import com.vallenix.lib.image.cache.CacheLimits;
import com.vallenix.lib.image.storage.DiskCache;
import com.vallenix.artistapp.core.ArtistDatabaseHelper;
import com.vallenix.artistapp.core.MediaRegistry;
import com.vallenix.artistapp.core.PlayerState;
import com.vallenix.artistapp.core.UiMessages;
import com.vallenix.artistapp.home.HomeActivity;
import com.vallenix.artistapp.live.LiveActivity;
import com.vallenix.artistapp.movie.MovieActivity;
import com.vallenix.artistapp.music.MusicActivityStack;
import com.vallenix.artistapp.profile.ProfileActivity;
import com.vallenix.marquee.MarqueeTouchManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import mApp.a0000087.R;

public class MainActivity extends TabActivity {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static ArtistDatabaseHelper database;
    public static Typeface tahomaFont;
    public static String contentPath;
    public static Typeface boycottFont;
    public static MarqueeTouchManager marqueeTouchListener;
    private static TabHost tabHost;

    /**
     * Shows a centred custom dialog with the given icon and the internet_server_path string, with
     * serverUrl placed in its format placeholder. Its button is wired to a DismissClickListener
     * holding this dialog.
     */
    public static void showWarning(Activity activity, int iconId, String serverUrl) {
        Dialog dialog = new Dialog(activity, R.style.CustomTheme);
        dialog.setContentView(R.layout.popup_waring);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((LinearLayout) dialog.findViewById(R.id.Linearlayout)).setBackgroundResource(R.drawable.bg_alert);
        Spanned displayText = Html.fromHtml(String.format(activity.getString(R.string.internet_server_path), new Object[]{serverUrl}));
        ((TextView) dialog.findViewById(R.id.textViewDescription)).setText(Html.fromHtml(displayText.toString()));
        ((ImageView) dialog.findViewById(R.id.imageView1)).setImageResource(iconId);
        ((Button) dialog.findViewById(R.id.button1)).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Each tab runs an activity of class cls inside the TabHost. The indicator is inflated with
     * the tab widget as parent for its layout params but is not attached, because addTab attaches
     * it. Tabs appear in call order.
     */
    private void addTab(String tabId, int iconResId, Class<?> cls) {
        tabHost = getTabHost();
        Intent intent = new Intent(this, cls);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabId);
        View newTabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        ((ImageView) newTabView.findViewById(R.id.icon)).setImageResource(iconResId);
        tabSpec.setIndicator(newTabView);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor is created here and shared through the static field.
        preferencesEditor = preferences.edit();
        tahomaFont = Typeface.createFromAsset(getAssets(), "font/tahoma.ttf");
        try {
            // setSelection runs before the URI is built, so it takes effect even if
            // URISyntaxException is thrown and the base URI is left unset.
            MediaRegistry.getInstance().setSelection("http://www.content-host.example/");
            ApiService.setBaseUri(new URI("http://www.content-host.example/api/index.php"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        marqueeTouchListener = new MarqueeTouchManager();
        database = new ArtistDatabaseHelper(this);
        // openDatabase is in finally, so the database opens even when prepareDatabase throws
        // IOException.
        try {
            database.prepareDatabase();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            database.openDatabase();
        }
        UiMessages.setTimeRange(getString(R.string.live_showtime), getString(R.string.live_showend));
        UiMessages.setMessages(getString(R.string.loading_message), getString(R.string.pull_to_refresh), getString(R.string.release_to_refresh), getString(R.string.tap_to_refresh));
        UiMessages.setDateLabels(getString(R.string.label_year), getString(R.string.label_month), getString(R.string.label_day), getString(R.string.label_private));
        StatusInfo artistInfo = database.getArtistInfo();
        // The image disk cache sits beside the content folder under the same .artist_<server>
        // directory.
        DiskCache.setDirectory(new File(Environment.getExternalStorageDirectory() + "/.artist_" + artistInfo.getServer() + "/", "cache"));
        // Matches the folderPath that DownloadActivity builds and, like it, ends in a slash.
        contentPath = Environment.getExternalStorageDirectory() + "/.artist_" + artistInfo.getServer() + "/" + artistInfo.getArtistId() + "/";
        // These cache settings are applied before any tab is added, so the tab activities start
        // with these limits.
        ConcurrencyConfig.setPoolSize(8);
        CacheLimits.setMaxMemoryItems(20);
        CacheLimits.setMaxDiskItems(40);
        CacheLimits.setMaxBitmapBytes(160000);
        CacheLimits.setMaxDiskBytes(2000000);
        boycottFont = Typeface.createFromAsset(getAssets(), "BOYCOTT_.TTF");
        // The first tab added, home, is the one shown when the screen opens.
        addTab("home", R.drawable.tab_home, HomeActivity.class);
        addTab("music", R.drawable.tab_music, MusicActivityStack.class);
        addTab("movie", R.drawable.tab_movie, MovieActivity.class);
        addTab("Live", R.drawable.tab_live, LiveActivity.class);
        addTab("about", R.drawable.tab_info, ProfileActivity.class);
    }

    protected void onDestroy() {
        try {
            // The player is stopped and released only while it is playing; any exception from
            // reaching it is swallowed so the cleanup below still runs.
            if (PlayerState.getInstance().getMediaPlayer().isPlaying()) {
                PlayerState.getInstance().getMediaPlayer().stop();
                PlayerState.getInstance().getMediaPlayer().release();
            }
        } catch (Exception e) {
        }
        MediaRegistry.getInstance().getPlaylist().clear();
        MediaRegistry.getInstance().getPendingDownloads().clear();
        MediaRegistry.getInstance().getPlayedTracks().clear();
        database.closeDatabase();
        // System.exit does not return, so super.onDestroy below is not reached.
        System.exit(0);
        super.onDestroy();
    }

    /**
     * Only forwards the low-memory callback to CacheLimits.clearMemory; the base onLowMemory is
     * not called.
     */
    public void onLowMemory() {
        CacheLimits.clearMemory();
    }
}
