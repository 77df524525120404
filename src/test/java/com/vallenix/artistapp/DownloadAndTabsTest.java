/*
 * Drives the download screen and the main tab host through Robolectric against the local content
 * host. One test runs a full download that opens the splash, and the next launch skips the
 * download screen. Another checks the error dialogs for missing storage, for a network lost before
 * or during the download, and for an HTTP error. The last checks that each tab starts its screen
 * and shows its warning popup only on the first visit.
 */
package com.vallenix.artistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallenix.artistapp.home.HomeActivity;
import com.vallenix.artistapp.live.LiveActivity;
import com.vallenix.artistapp.movie.MovieActivity;
import com.vallenix.artistapp.music.MusicActivityStack;
import com.vallenix.artistapp.profile.ProfileActivity;

import java.io.File;
import java.net.InetSocketAddress;

import mApp.a0000087.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndTabsTest {
    /**
     * These are the twelve paths, relative to the content folder, that a finished download must
     * leave non-empty.
     */
    private static final String[] FILES = {"music/track01.mp3", "music/track02.mp3",
        "music/track03.mp3", "photo/gallery01.png", "photo_thumb/gallery01.png", "home/home01.png",
        "home/home02.png", "vdo/vid0001.jpg", "vdo/vid0002.jpg", "other/loading.png",
        "other/playlist.png", "other/player.png"};

    @Test
    public void downloadFetchesTheCatalogueThenOpensTheSplash() throws Exception {
        TestContent.startHost();
        File folder = TestContent.contentFolder();
        // The label divides the byte total by 1024: 21,897 / 1024 = 21.38, shown with one decimal
        // as 21.4 KB.
        DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
        // The rows' sizes add up to 21,897 bytes.
        assertEquals("(Content Size 21.4 KB)", text(download, R.id.TextviewTotalSize));

        download.findViewById(R.id.ButtonDownload).performClick();
        // peekNextStartedActivity leaves the intent in place, so assertStarted below can still
        // take it once the start happens.
        TestContent.until(() -> shadowOf(download).peekNextStartedActivity() != null);
        assertEquals("100%", text(download, R.id.TextviewDownloadProgress));
        assertStarted(download, SplashActivity.class);
        for (String name : FILES) {
            // A length above zero shows that each file was written with content and not only
            // created.
            assertTrue(name, new File(folder, name).length() > 0);
        }
        // Every row is marked complete: the next launch goes straight to the splash.
        DownloadActivity again = Robolectric.setupActivity(DownloadActivity.class);
        assertStarted(again, SplashActivity.class);
        // The second launch finishes itself instead of staying on the download list.
        assertTrue(again.isFinishing());

        // A category string read at run time picks its folder by its content.
        new DownloadTask(again).execute(new String[] {"extra.png", "http://www.content-host.example/contents/87/home/home01.png", "0", "", new String("home")});
        // The file is named by the first argument and placed in the folder picked by the category
        // argument.
        TestContent.until(() -> new File(folder, "home/extra.png").exists());
    }

    @Test
    public void downloadWithoutNetworkOrStorageEndsInADialog() throws Exception {
        TestContent.startHost();
        // Unmounted storage alone brings up the "Error" dialog at launch, before any click.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.setupActivity(DownloadActivity.class);
        assertEquals("Error", dialogTitle());

        // The network is down at the click, or goes down while the first file downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (boolean downAtClick : new boolean[] {true, false}) {
            // The dialog shadow is cleared on each pass, so the wait below sees only this pass's
            // dialog.
            ShadowAlertDialog.reset();
            network(true);
            DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
            // The network is down at the click in the first pass and up in the second. It is cut
            // right after the click, so a started download loses it during the first file.
            network(!downAtClick);
            download.findViewById(R.id.ButtonDownload).performClick();
            network(false);
            TestContent.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("現在、取得できません。", dialogTitle());
            // Nothing is marked complete; only a started download has fetched the first file.
            assertEquals(11, download.database.getPendingItems().size());
            // photo/gallery01.png exists only when the click found the network up and the first
            // fetch finished.
            assertEquals(!downAtClick, new File(download.folderPath, "photo/gallery01.png").exists());
        }

        // A host that answers with an error stops at the first file, which stays pending.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("not found".getBytes());
            exchange.close();
        });
        failing.start();
        // Only the proxy port changes and the proxy host set by startHost stays, so all HTTP now
        // goes to the failing server.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        ShadowAlertDialog.reset();
        network(true);
        DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
        download.findViewById(R.id.ButtonDownload).performClick();
        TestContent.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server is stopped only after the dialog appears, so the failure comes from the 404
        // and not from a refused connection.
        failing.stop(0);
        assertEquals("現在、取得できません。", dialogTitle());
        assertEquals(11, download.database.getPendingItems().size());
        // A failed download must not open the splash.
        assertEquals(null, shadowOf(download).getNextStartedActivity());
    }

    @Test
    public void tabsStartTheirScreensAndWarnOncePerScreen() throws Exception {
        TestContent.startHost();
        Class<?>[] screens = {HomeActivity.class, MusicActivityStack.class, MovieActivity.class,
            LiveActivity.class, ProfileActivity.class};
        // Each entry is the text that a first-visit popup starts with, before "の内容". Null means
        // that tab shows no popup.
        String[] warned = {null, null, "Movie", "Live", "Profile"};
        // Each visit builds a new MainActivity through startMain. A popup seen in visit 0 must not
        // come back in visit 1, so the once-per-screen record outlives a single MainActivity.
        for (int visit = 0; visit < 2; visit++) {
            MainActivity main = TestContent.startMain();
            TabHost tabs = main.getTabHost();
            assertEquals(5, tabs.getTabWidget().getTabCount());
            for (int i = 0; i < 5; i++) {
                // The dialog shadow is reset before each tab switch, so warning() sees only this
                // tab's dialogs.
                ShadowDialog.reset();
                tabs.setCurrentTab(i);
                // Idling lets the chosen tab's activity start and post its popup before the
                // checks.
                shadowOf(Looper.getMainLooper()).idle();
                Activity current = main.getCurrentActivity();
                assertEquals(screens[i], current.getClass());
                String text = warning();
                if (visit == 0 && warned[i] != null) {
                    assertTrue(text, text.startsWith(warned[i] + "の内容"));
                } else {
                    // The failure message names the screen and the visit.
                    assertEquals(screens[i] + " visit " + visit, null, text);
                }
            }
        }
    }

    /** The text of the one warning popup shown since the last reset, or null. */
    private static String warning() {
        String shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.textViewDescription);
            if (text != null) {
                // Only dialogs that hold a textViewDescription view count, and finding a second
                // one fails here.
                assertEquals(null, shown);
                shown = text.getText().toString();
            }
        }
        return shown;
    }

    private static void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Toggles the shadow ConnectivityManager's default-network flag, which these tests use to
        // bring the network up or down.
        shadowOf(manager).setDefaultNetworkActive(up);
    }

    private static String dialogTitle() {
        // String.valueOf turns a null title into "null" instead of throwing, so a missing title
        // fails as a plain mismatch.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call checks a later
        // start. A missing start makes next null and fails on getComponent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

}
