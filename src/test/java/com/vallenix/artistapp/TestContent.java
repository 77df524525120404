package com.vallenix.artistapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.vallenix.artistapp.core.MediaRegistry;
import com.vallenix.artistapp.core.PlayerState;
import com.vallenix.artistapp.music.MusicController;
import com.vallenix.host.ContentHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared set-up for the tests: the content host stand-in as the JVM's HTTP proxy, mounted
 * external storage, the catalogue's files laid out as a finished download, and the app's static
 * state back at its start (Robolectric keeps the app's statics between tests).
 */
public final class TestContent {
    /** The catalogue's files, as the stand-in serves them. */
    public static final Path SERVED = Paths.get("stubs/host/data/contents/87");
    /**
     * This is shared by every test in the JVM. stopHost sets it back to null, so the next
     * startHost starts a new server.
     */
    private static HttpServer host;

    private TestContent() {
    }

    /** Starts the stand-in once and points HTTP at it; returns its port. */
    public static synchronized int startHost() throws IOException {
        if (host == null) {
            // Port 0 lets the system pick a free port, which is read back below.
            host = ContentHost.start(0);
        }
        int port = host.getAddress().getPort();
        // This is set on every call, not only the first, so a server restarted after stopHost gets
        // its new port into the proxy settings.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** Stops answering, as a host that is down. */
    public static synchronized void stopHost() {
        if (host != null) {
            host.stop(0);
            host = null;
        }
    }

    /** The content folder, .artist_<server>/<artist_id>/, under mounted external storage. */
    public static File contentFolder() {
        // The mounted state is set on every call, so any path built from this folder is under
        // storage that reports itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new File(Environment.getExternalStorageDirectory(), ".artist_rion/87");
    }

    /** Lays the catalogue's files out in the content folder, as a finished download leaves them. */
    public static File install() throws IOException {
        File folder = contentFolder();
        // Files.walk yields a folder before its contents, so each folder exists before files are
        // copied into it. REPLACE_EXISTING lets a second install over the same folder succeed.
        try (Stream<Path> files = Files.walk(SERVED)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                // SERVED itself relativizes to an empty path and so maps to the content folder
                // itself.
                Path target = folder.toPath().resolve(SERVED.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return folder;
    }

    /** Resets the app's shared statics, then starts MainActivity over the installed content. */
    public static MainActivity startMain() throws IOException {
        install();
        // These statics outlive a test: playlist, play index, playing song and the shared
        // MediaPlayer. They are cleared so each test starts with nothing queued or playing.
        MediaRegistry.getInstance().getPlaylist().clear();
        MusicController.playIndex = -1;
        MusicController.playingSongId = -1;
        PlayerState.getInstance().setMediaPlayer(null);
        PlayerState.getInstance().setCurrentIndex(0);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** The shown row at this list position (0 is a pull-to-refresh list's header), once laid out. */
    public static View row(ListView list, int position) {
        // Idling first lets a pending layout pass place the rows.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only shown rows, so the list position is offset by the first visible
        // one. The result is null when that position is off screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Sends the view one touch event at x 100 and this y. */
    public static void touch(View view, int action, float y) {
        // Down time and meta state are 0. Callers vary only y.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    /**
     * Idles the main looper, without moving its clock, until the condition holds (up to 10 s):
     * background tasks and the image loader's threads post their results there.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s bound. The sleep gives other threads real time, and
        // idle() runs only work already due, so the looper clock stays put.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
