/*
 * Tests the live schedule tab against the local content host, which is restarted around every
 * test. openLive selects tab 3, and loadedLive polls until four items are loaded. The tests then
 * drive the pull-to-refresh header with synthetic touches, tap a row to expand and collapse its
 * venue text, stop the host to check that the cached schedule and a warning appear, and rewrite
 * the stored artist id to check the no-data row.
 */
package com.vallenix.artistapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallenix.api.model.LiveItem;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.TestContent;
import com.vallenix.artistapp.core.ArtistDatabaseHelper;
import com.vallenix.artistapp.core.UiMessages;
import com.vallenix.marquee.MarqueeText;

import java.lang.reflect.Field;
import java.time.Duration;

import mApp.a0000087.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private static final String FIRST = "リオ・エヌ 春のワンマンライブ2024「First Light」";
    private static final String TOUR = "リオ・エヌ 全国ツアー2024「Blue Morning」〜夜明けの歌をあなたへ〜 追加公演 大阪・名古屋・東京 ファイナル決定";

    /**
     * Running this after each test as well restarts the host even when a test stopped it.
     */
    @Before
    @After
    public void host() throws Exception {
        TestContent.startHost();
    }

    private static LiveActivity openLive(MainActivity main) {
        main.getTabHost().setCurrentTab(3);
        return (LiveActivity) main.getCurrentActivity();
    }

    private static LiveActivity loadedLive() throws Exception {
        LiveActivity live = openLive(TestContent.startMain());
        // Loading is asynchronous, so until polls until the adapter holds all four schedule items.
        TestContent.until(() -> live.items.size() == 4);
        return live;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertWarning(LiveActivity live) throws Exception {
        // Polls until the latest alert dialog's message is exactly the "no live information"
        // warning string.
        TestContent.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && live.getString(R.string.warn_live_no_information).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void scheduleLoadsExpandsOnTapAndRefreshesOnPull() throws Exception {
        LiveActivity live = loadedLive();
        // Row 0 is the pull header, so row 1 shows items[0].
        TextView title = TestContent.row(live.listView, 1).findViewById(R.id.title);
        assertEquals(FIRST, title.getText().toString());
        // The title's tag holds its MarqueeText, which must wrap this same TextView, and all
        // titles share one touch listener.
        MarqueeText marquee = (MarqueeText) title.getTag();
        assertSame(title, marquee.getTextView());
        assertSame(MainActivity.marqueeTouchListener, shadowOf(title).getOnTouchListener());

        TextView header = (TextView) TestContent.row(live.listView, 0);
        Object first = live.items.get(0);
        TestContent.touch(live.listView, MotionEvent.ACTION_DOWN, 100);
        // A 5 px drag only shows the pull text, while a 300 px drag passes the point where
        // releasing triggers a reload.
        TestContent.touch(live.listView, MotionEvent.ACTION_MOVE, 105);
        assertEquals(UiMessages.pullMessage, header.getText().toString());
        TestContent.touch(live.listView, MotionEvent.ACTION_MOVE, 400);
        assertEquals(UiMessages.releaseMessage, header.getText().toString());
        TestContent.touch(live.listView, MotionEvent.ACTION_UP, 400);
        assertEquals(UiMessages.loadingMessage, header.getText().toString());
        // The new first item being a different object shows the list was reloaded, not just
        // redrawn.
        TestContent.until(() -> live.items.size() == 4 && live.items.get(0) != first);
        assertTrue(header.getPaddingTop() >= 0);
        // One second after loading, the header returns to the pull text and hides again through
        // negative top padding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(UiMessages.pullMessage, header.getText().toString());
        assertTrue(header.getPaddingTop() < 0);

        // Scrolls so that row 2 is laid out before it is clicked.
        live.listView.setSelection(2);
        TestContent.row(live.listView, 2).performClick();
        View row = TestContent.row(live.listView, 2);
        assertEquals(TOUR, text(row, R.id.title));
        assertEquals(":大阪城音楽堂\n大阪府大阪市中央区大阪城3-1\n（大阪城公園内）", text(row, R.id.place));
        // After a click the place text is expanded to its full three lines.
        assertTrue(((TextView) row.findViewById(R.id.place)).getMaxLines() > 1);
        // A second click collapses the place text to one line, cut with an ellipsis.
        row.performClick();
        row = TestContent.row(live.listView, 2);
        assertEquals(":大阪城音楽堂...", text(row, R.id.place));
        assertEquals(1, ((TextView) row.findViewById(R.id.place)).getMaxLines());
    }

    @Test
    public void cachedScheduleShowsOnNextStartAndWhenHostIsDown() throws Exception {
        loadedLive();
        TestContent.stopHost();
        // With the host stopped, the second start must show the four items saved by the first
        // load.
        LiveActivity again = openLive(TestContent.startMain());
        assertEquals(4, again.items.size());
        assertEquals(TOUR, ((LiveItem) again.items.get(1)).getTitle());
        assertWarning(again);
        // The failed request and its warning leave the cached items in place.
        assertEquals(4, again.items.size());
        assertEquals(FIRST, text(TestContent.row(again.listView, 1), R.id.title));
    }

    @Test
    public void unknownArtistGetsWarningAndNoDataRow() throws Exception {
        MainActivity main = TestContent.startMain();
        // The helper's SQLite handle is private, so it is reached by reflection.
        Field db = ArtistDatabaseHelper.class.getDeclaredField("database");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(MainActivity.database)).execSQL("UPDATE m_info SET artist_id = 99");
        LiveActivity live = openLive(main);
        assertWarning(live);
        View row = TestContent.row(live.listView, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.LinearlayoutNodata).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.root_content).getVisibility());
    }
}
