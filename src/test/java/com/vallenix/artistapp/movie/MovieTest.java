package com.vallenix.artistapp.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.TestContent;

import java.io.File;

import mApp.a0000087.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    private static ActivityController<YoutubeWebview> player(String uri) throws Exception {
        TestContent.startHost();
        return Robolectric.buildActivity(YoutubeWebview.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    private static ShadowVideoView video(YoutubeWebview player) {
        return shadowOf(player.videoView);
    }

    /** Starts the player and waits until the stream URL reaches the VideoView. */
    private static YoutubeWebview playing(String uri) throws Exception {
        YoutubeWebview player = player(uri).get();
        // The stream URL arrives asynchronously, so this polls the VideoView until a URI has been
        // set.
        TestContent.until(() -> video(player).getVideoURIString() != null);
        return player;
    }

    @Test
    public void listShowsTitleLengthAndCachedPreviewAndPlayOpensPlayer() throws Exception {
        TestContent.startHost();
        MainActivity main = TestContent.startMain();
        main.getTabHost().setCurrentTabByTag("movie");
        MovieActivity movies = (MovieActivity) main.getCurrentActivity();
        ListView list = movies.findViewById(R.id.listview_movie_list);
        // Idling runs the posted layout so the list has child rows to inspect.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // Title and play length are joined with two spaces.
        assertEquals("Live at Hall  03:45", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        ImageView preview = row.findViewById(R.id.MoviePreview);
        TestContent.until(() -> preview.getDrawable() != null);
        String url = "http://www.content-host.example/contents/87/vdo/vid0001.png";
        // The preview is cached on external storage under the hex string of its URL's
        // String.hashCode.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                ".artist_rion/cache/" + Integer.toHexString(url.hashCode())).isFile());

        row.findViewById(R.id.buttonPlay).performClick();
        Intent started = shadowOf(movies).getNextStartedActivity();
        assertEquals(YoutubeWebview.class.getName(), started.getComponent().getClassName());
        assertEquals("ytv://vid0001", started.getDataString());
    }

    @Test
    public void playerStartsStreamPreparedShowsDurationEndClosesAndCloseRecordsViewed() throws Exception {
        ActivityController<YoutubeWebview> controller = player("ytv://vid0001");
        YoutubeWebview player = controller.get();
        TestContent.until(() -> video(player).getVideoURIString() != null);
        // With no Wi-Fi network set up, the low-quality stream is chosen.
        assertEquals("http://video.content-host.example/media/vid0001-low.mp4", video(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

        // 125000 ms is 2 min 5 s, shown as "/02:05".
        video(player).setDuration(125000);
        video(player).getOnPreparedListener().onPrepared(null);
        // Once prepared, the progress and click-blocking overlays are removed from the layout, so
        // lookups return null.
        assertNull(player.findViewById(R.id.progress_prepare));
        assertNull(player.findViewById(R.id.unclick_prepare));
        assertEquals("/02:05", player.durationView.getText().toString());
        video(player).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // The viewed flag is written as the activity is torn down, under "viewed_" plus the video
        // id.
        controller.pause().stop().destroy();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(player).getBoolean("viewed_vid0001", false));
    }

    @Test
    public void playlistPlaysNewestVideoInHighQualityOnWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active Wi-Fi connection, under which the playlist's newest video plays in its
        // high-quality stream.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        YoutubeWebview player = playing("ytpl://PL87");
        assertEquals("http://video.content-host.example/media/vid0002-high.mp4", video(player).getVideoURIString());
    }

    @Test
    public void unknownVideoShowsErrorThatClosesAndOtherSchemeClosesAtOnce() throws Exception {
        YoutubeWebview player = player("ytv://vid9999").get();
        // An unknown id ends with an error dialog, and the player stays open until the dialog is
        // answered.
        TestContent.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(player.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());

        // An http URI is not a known scheme, so the player finishes during setup.
        assertTrue(player("http://vid0001").get().isFinishing());
    }

    @Test
    public void consoleTapsToggleAndBackKeyRewindsOrLeaves() throws Exception {
        YoutubeWebview player = playing("ytv://vid0001");
        View console = player.findViewById(R.id.console);
        View clickable = player.findViewById(R.id.clickable);
        // Fullscreen hides the console. The first tap on the video brings it back without pausing,
        // and later taps toggle between pause and start.
        player.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.GONE, console.getVisibility());
        clickable.performClick();
        assertEquals(View.VISIBLE, console.getVisibility());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        clickable.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
        clickable.performClick();
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

        player.videoView.seekTo(5000);
        player.seekBar.setProgress(50);
        // The first back press at 5 s rewinds the video and seek bar to zero and stays open.
        back(player);
        assertEquals(0, player.videoView.getCurrentPosition());
        assertEquals(0, player.seekBar.getProgress());
        assertFalse(player.isFinishing());
        // A back press at position zero removes the video view and closes the player.
        back(player);
        assertNull(player.findViewById(R.id.video));
        assertTrue(player.isFinishing());
    }

    /**
     * Sends a full down/up key pair, then idles so any work they post runs before the asserts.
     */
    private static void back(YoutubeWebview player) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
