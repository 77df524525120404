/*
 * Tests the music tab's track list, player screen, controls, shuffle and audio focus.
 * PreparedAtOnce makes prepare() call onPrepared synchronously, so playback starts only if the
 * listener was set before prepare(). Before each test every media source reports a length of
 * 123456 ms, and the music tab is opened on `stack`, whose current local activity is either the
 * list or the player. tap, click, player and top read that shared state and idle the looper after
 * each action. PlayerState's current index is the 1-based track id, while
 * MusicController.playIndex is the 0-based queue position.
 */
package com.vallenix.artistapp.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.TestContent;
import com.vallenix.artistapp.core.MediaRegistry;
import com.vallenix.artistapp.core.PlayerState;
import com.vallenix.artistapp.core.TrackInfo;
import com.vallenix.artistapp.model.AlbumTrack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import mApp.a0000087.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayerTest.PreparedAtOnce.class)
public class MusicPlayerTest {
    /**
     * ShadowMediaPlayer (like a device) posts onPrepared to the looper, so listeners set just after
     * prepare() still hear it; delivering it inside prepare() shows whether playSong set them first.
     */
    @Implements(MediaPlayer.class)
    public static class PreparedAtOnce extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void prepare() {
            invokePreparedListener();
        }
    }

    private MusicActivityStack stack;

    @Before
    public void openMusicTab() throws Exception {
        // Every media source reports a 123456 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(123456, 0));
        // Cleared so a focus request left by an earlier test cannot carry over.
        AudioFocusManager.focusRequested = false;
        MainActivity main = TestContent.startMain();
        main.getTabHost().setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        stack = (MusicActivityStack) main.getCurrentActivity();
    }

    @Test
    public void listShowsCatalogueTracksNumberedWithDurationsAndPlaylistPicture() throws Exception {
        assertTrue(top() instanceof MusicActivity);
        assertEquals("01. Blue Morning 03:12", row(0));
        assertEquals("02. Night Drive 04:05", row(1));
        assertEquals("03. Paper Moon 02:58", row(2));
        // Position 3, after the three catalogue tracks, gives a disabled non-track view.
        assertFalse(MusicActivity.songAdapter.getView(3, null, list()).isEnabled());
        // Replacing playlist entry 2 shows that the row number comes from the track's own number
        // (12), zero-padded to two digits.
        MediaRegistry.getInstance().getPlaylist().set(2, new TrackInfo("A", "", "", "", "05:00", 12, "", "", "", "Twelve", ""));
        MusicActivity.songAdapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals("12. Twelve 05:00", row(2));
        ImageView picture = top().findViewById(R.id.ImageViewPlaylist);
        TestContent.until(() -> picture.getDrawable() != null);
    }

    @Test
    public void tappedTrackPlaysAndTheControlsFollowTheQueue() throws Exception {
        MediaPlayer first = tap(1);
        assertTrue(first.isPlaying());
        // List position 1 is the second track, so the current index is 2.
        assertEquals(2, PlayerState.getInstance().getCurrentIndex());
        assertEquals("Night Drive", ((TextView) top().findViewById(R.id.textViewMusicTitle)).getText().toString());
        SeekBar bar = top().findViewById(R.id.seekbar_music_seekbar);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The bar shows percent of the duration: 4 s of 123456 ms is about 3.24 %, so the progress
        // is 3.
        assertEquals(3, bar.getProgress());

        click(R.id.buttonBacktoPlayList);
        assertTrue(top() instanceof MusicActivity);
        // The playing track's number is drawn in green and the other rows in white.
        assertEquals(Color.parseColor("#30ff00"), ((TextView) list().getChildAt(1).findViewById(R.id.text_audio_song_index)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list().getChildAt(0).findViewById(R.id.text_audio_song_index)).getCurrentTextColor());
        // Tapping the track that is already playing returns the same MediaPlayer and does not
        // restart it.
        assertSame(first, tap(1));
        assertTrue(first.isPlaying());

        click(R.id.buttonPlay);
        assertFalse(first.isPlaying());
        click(R.id.buttonPlay);
        assertTrue(first.isPlaying());

        bar = top().findViewById(R.id.seekbar_music_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50);
        drag.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        // Dragging to 50 % seeks to 123456 * 50 / 100 = 61728 ms.
        assertEquals(61728, first.getCurrentPosition());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(R.id.buttonPrew); // past 3 s: restarts the track
        assertEquals(2, PlayerState.getInstance().getCurrentIndex());
        assertEquals(0, player().getCurrentPosition());
        // Pressed within 3 s of the restart, Prev moves to the previous track instead.
        click(R.id.buttonPrew);
        assertEquals(1, PlayerState.getInstance().getCurrentIndex());
        click(R.id.buttonNext);
        // Two Next presses from track 1 reach track 3, the last one.
        click(R.id.buttonNext);
        assertEquals(3, PlayerState.getInstance().getCurrentIndex());

        click(R.id.buttonRepleat); // one
        MediaPlayer last = player();
        // 124 s is longer than the 123456 ms track, so it ends. Repeat-one then starts a fresh
        // MediaPlayer on the same track.
        ShadowLooper.idleMainLooper(124, TimeUnit.SECONDS);
        assertNotSame(last, player());
        assertTrue(player().isPlaying());
        assertEquals(3, PlayerState.getInstance().getCurrentIndex());
        click(R.id.buttonRepleat); // all
        // With repeat-all, Next from the last track wraps to track 1.
        click(R.id.buttonNext);
        assertEquals(1, PlayerState.getInstance().getCurrentIndex());

        click(R.id.buttonRepleat); // off
        click(R.id.buttonNext);
        click(R.id.buttonNext);
        MediaPlayer end = player();
        // With repeat off, Next past the last track releases the player (END state), clears it and
        // returns to the list.
        click(R.id.buttonNext);
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(end).getState());
        assertTrue(top() instanceof MusicActivity);
    }

    @Test
    public void playerOpenedWithoutATrackNumberPlaysTheFirstTrack() throws Exception {
        // The intent carries only a title and no track number, so playback falls back to track 1.
        stack.pushActivity("musicPlayer", new Intent(stack, MusicPlayerActivity.class).putExtra("audiotitle", "Blue Morning"));
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof MusicPlayerActivity);
        assertTrue(player().isPlaying());
        assertEquals(1, PlayerState.getInstance().getCurrentIndex());
    }

    @Test
    public void shuffleKeepsThePlayingTrackFirstAndPlaysOnInShuffledOrder() throws Exception {
        // 100 tracks, so a shuffle that loses the playing track or keeps library order shows at once.
        SQLiteDatabase db = ReflectionHelpers.getField(MainActivity.database, "database");
        // The recursive query adds ids 4 to 100, giving 100 tracks with the three catalogue ones.
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 4 UNION ALL SELECT i + 1 FROM n WHERE i < 100) INSERT INTO m_music"
                + " (album_title, title, album_path, album_trak_no) SELECT 'A', 'Song ' || i, 'track01.mp3', i FROM n");
        tap(1);
        click(R.id.buttonBacktoPlayList);
        tap(1); // the queue still holds the first player screen's tracks
        // Shuffling puts the playing track (id 2) at queue position 0.
        click(R.id.toggleRandom);
        assertEquals(0, MusicController.playIndex);
        List<Integer> ids = new ArrayList<>();
        for (Object track : MusicController.playQueue) {
            ids.add(((AlbumTrack) track).getId());
        }
        assertEquals(2, (int) ids.get(0));
        assertEquals(100, new HashSet<>(ids).size());
        // The shuffled ids must all be distinct and must not be in ascending order.
        assertNotEquals(ids, new ArrayList<>(new TreeSet<>(ids)));
        click(R.id.buttonNext);
        // Next plays the second id in the shuffled queue.
        assertEquals((int) ids.get(1), PlayerState.getInstance().getCurrentIndex());

        click(R.id.toggleRandom);
        // Turning shuffle off restores library order, where track id n sits at position n - 1, so
        // playIndex points at the current track.
        assertEquals(ids.get(1) - 1, MusicController.playIndex);
        assertEquals(1, ((AlbumTrack) MusicController.playQueue.get(0)).getId());
    }

    @Test
    public void audioFocusLossStopsPlaybackAndReturnsToList() throws Exception {
        // A permanent focus loss must release the player, abandon focus with the same listener,
        // reset playIndex to -1 and return to the list.
        MediaPlayer playing = tap(0);
        assertTrue(playing.isPlaying());
        ShadowAudioManager audio = shadowOf((AudioManager) top().getSystemService(Activity.AUDIO_SERVICE));
        // The listener is taken from the recorded focus request, so this is the exact listener the
        // player registered.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        ShadowLooper.idleMainLooper();
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
        assertEquals(-1, MusicController.playIndex);
        assertTrue(top() instanceof MusicActivity);
    }

    private MediaPlayer tap(int position) {
        // Asserts the row handled the click, then idles until the player screen is on top.
        assertTrue(list().getChildAt(position).performClick());
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof MusicPlayerActivity);
        return player();
    }

    private void click(int id) {
        top().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static MediaPlayer player() {
        return PlayerState.getInstance().getMediaPlayer();
    }

    private Activity top() {
        return stack.getLocalActivityManager().getCurrentActivity();
    }

    private ListView list() {
        return top().findViewById(R.id.listview_audio_songs_list);
    }

    /**
     * Joins the row's number, name and duration with single spaces, as in "01. Blue Morning
     * 03:12".
     */
    private String row(int position) {
        View row = list().getChildAt(position);
        return ((TextView) row.findViewById(R.id.text_audio_song_index)).getText() + " "
                + ((TextView) row.findViewById(R.id.text_audio_song_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.text_audio_song_duration)).getText();
    }
}
