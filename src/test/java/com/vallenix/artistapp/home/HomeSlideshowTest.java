/*
 * Tests the home screen slideshow with Robolectric. Frame callbacks are paused and the main looper
 * is advanced by hand to the millisecond. newPhoto works out which image file the switcher has
 * just received by decoding each file in `images` and comparing pixels. The `seen` set is shared
 * across calls within a test, so each call reports only drawables it has not reported before. The
 * second test removes the home folder and expects no images and no photo.
 */
package com.vallenix.artistapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.TestContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeSlideshowTest {
    /**
     * Drawables that newPhoto has already reported. `add` returns false for a drawable already in
     * the set, so each drawable is reported only the first time it appears.
     */
    private final Set<Drawable> seen = new HashSet<>();

    @Test
    public void homePhotosShowInNameOrderNextEveryFourSecondsWrappingRound() throws Exception {
        // Frames must not move the clock on their own, or the fades would shift the timing.
        ShadowChoreographer.setPaused(true);
        HomeActivity home = (HomeActivity) TestContent.startMain().getCurrentActivity();
        String folder = MainActivity.contentPath + "home/";
        assertEquals(Arrays.asList(folder + "home01.png", folder + "home02.png"), home.images);

        // Start: photo 0 (onCreate) stays, onResume only schedules; then each photo once a round.
        assertEquals(0, newPhoto(home));
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Advancing 3999 ms and then 1 ms shows the switch happens exactly at 4000 ms and not
            // a tick earlier.
            ShadowLooper.idleMainLooper(3999, TimeUnit.MILLISECONDS);
            assertEquals(-1, newPhoto(home));
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            shown.add(newPhoto(home));
        }
        // With two images the index goes 0, 1, 0, 1, so the three rounds show 1, then 0
        // (wrapping), then 1.
        assertEquals(Arrays.asList(1, 0, 1), shown);
    }

    @Test
    public void missingHomeFolderLeavesTheSlideshowEmpty() throws Exception {
        File home = new File(TestContent.install(), "home");
        // The photos are deleted first because File.delete does not remove a directory that still
        // has entries.
        for (File photo : home.listFiles()) {
            photo.delete();
        }
        home.delete();
        HomeActivity screen = (HomeActivity) Robolectric.setupActivity(MainActivity.class).getCurrentActivity();
        // Eight seconds covers two four-second switch intervals, so any scheduled switch would
        // have fired.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(screen.images.isEmpty());
        assertEquals(-1, newPhoto(screen));
    }

    /** Index in images of the photo put in the switcher since the last call, -1 if none. */
    private int newPhoto(HomeActivity home) {
        int found = -1;
        for (int c = 0; c < home.imageSwitcher.getChildCount(); c++) {
            Drawable drawable = ((ImageView) home.imageSwitcher.getChildAt(c)).getDrawable();
            if (drawable != null && seen.add(drawable)) {
                // -2 marks a new drawable that matches no file, which keeps it distinct from -1
                // (nothing new). If several children are new, the last one found decides the
                // result.
                found = -2;
                for (int i = 0; i < home.images.size(); i++) {
                    if (((BitmapDrawable) drawable).getBitmap()
                            .sameAs(BitmapFactory.decodeFile((String) home.images.get(i)))) {
                        found = i;
                    }
                }
            }
        }
        return found;
    }
}
