/*
 * Checks that the splash shows other/loading.png from the installed content, then opens
 * MainActivity exactly one second after it starts and finishes itself.
 */
package com.vallenix.artistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.artistapp.core.ArtistDatabaseHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashShowsLoadingPictureThenOpensMainAfterOneSecond() throws Exception {
        // install copies the catalogue into the content folder, so this is the same file the
        // splash is expected to show.
        File loading = new File(TestContent.install(), "other/loading.png");
        // The launcher has put the catalogue database in place before the splash runs.
        new ArtistDatabaseHelper(RuntimeEnvironment.getApplication()).prepareDatabase();
        ShadowChoreographer.setPaused(true); // frames must not move the clock
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The logo is taken as the first child of the layout's root view.
        ImageView logo = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The image loader decodes on its own threads; wait for it without moving the clock.
        TestContent.until(() -> logo.getDrawable() != null);
        // sameAs compares the bitmaps' sizes, configuration and pixels, so the logo must hold this
        // file's decoded picture and not just any bitmap.
        assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeFile(loading.getPath())));

        // After 999 ms there is still no start, and one more millisecond brings it, so the delay
        // is exactly 1000 ms on the paused clock.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that the splash also called finish after starting MainActivity.
        assertTrue(splash.isFinishing());
    }
}
