/*
 * Tests the profile tab against the content host, which is restarted around every test. The first
 * test waits for one loaded profile. It then checks the name, the HTML detail in the web view and
 * the social icons, and that external links ask for confirmation before a VIEW intent is started
 * or an invalid-URL toast is shown. It also checks that the avatar is scaled to the screen width
 * and dropped from the memory cache on low memory, and that a pull-to-refresh with the host down
 * warns but keeps the cached profile. The second test starts with the host down and no cache.
 */
package com.vallenix.artistapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.api.model.Profile;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.TestContent;
import com.vallenix.artistapp.core.UiMessages;
import com.vallenix.lib.image.cache.CacheLimits;

import java.time.Duration;

import mApp.a0000087.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Key under which the avatar bitmap is expected in the memory bitmap cache.
     */
    private static final String AVATAR = "http://www.content-host.example/contents/87/profile/avatar.png#0";

    @Before
    @After
    public void host() throws Exception {
        TestContent.startHost();
    }

    private static ProfileActivity openProfile(MainActivity main) {
        main.getTabHost().setCurrentTab(4);
        return (ProfileActivity) main.getCurrentActivity();
    }

    /** Presses OK (the negative button) on the browser question. */
    private static void confirmBrowser() throws Exception {
        dialogSaying("ブラウザを別で開きます").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the work started by the button run before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialogSaying(String text) throws Exception {
        // Polls until the latest alert dialog's message contains the given text, then returns that
        // dialog.
        TestContent.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(text));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void profileShowsDetailLinksAndAvatarAndRefreshes() throws Exception {
        MainActivity main = TestContent.startMain();
        // The 240x240 avatar is over the app's 160000-byte cap; a higher cap lets it stay in memory.
        CacheLimits.setMaxBitmapBytes(1 << 20);
        ProfileActivity profile = openProfile(main);
        // Waits until the single loaded item carries an artist name.
        TestContent.until(() -> profile.items.size() == 1 && ((Profile) profile.items.get(0)).getArtistName() != null);
        View row = TestContent.row(profile.listView, 1);
        assertEquals("リオ・エヌ", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        WebView web = row.findViewById(R.id.webview1);
        // The detail is loaded into the web view as HTML data, with the mail address turned into a
        // mailto link.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<a href='mailto:contact@rion-music.example'>"));
        for (int id : new int[] {R.id.imageViewFacebook, R.id.imageViewBlogger, R.id.imageViewTwitter})
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());

        row.findViewById(R.id.imageViewTwitter).performClick();
        confirmBrowser();
        Intent intent = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://twitter.com/rion_music", intent.getDataString());
        // A link without a scheme still asks for confirmation but then fails with an invalid-URL
        // toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "www.rion-music.example");
        confirmBrowser();
        assertEquals("Invalid URL specified", ShadowToast.getTextOfLatestToast());

        ImageView avatar = row.findViewById(R.id.ImageProfil);
        TestContent.until(() -> avatar.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The avatar is scaled to the screen width with a 4:3 shape: a width of 480, for example,
        // gives a height of 360.
        int width = main.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, shown.getWidth());
        assertEquals(width * 3 / 4, shown.getHeight()); // the 400x300 mask's shape
        assertNotNull(CacheLimits.getBitmap(AVATAR));
        // Low memory empties the bitmap cache, so the avatar is no longer found.
        main.onLowMemory();
        assertNull(CacheLimits.getBitmap(AVATAR));

        // With the host stopped, the pull's request fails. The warning appears and the items are
        // replaced by a new object built from the cached profile.
        TestContent.stopHost();
        TextView header = (TextView) TestContent.row(profile.listView, 0);
        Object loaded = profile.items.get(0);
        TestContent.touch(profile.listView, MotionEvent.ACTION_DOWN, 100);
        TestContent.touch(profile.listView, MotionEvent.ACTION_MOVE, 400);
        TestContent.touch(profile.listView, MotionEvent.ACTION_UP, 400);
        dialogSaying(profile.getString(R.string.warn_profile_no_information));
        assertNotSame(loaded, profile.items.get(0));
        assertEquals("リオ・エヌ", ((Profile) profile.items.get(0)).getArtistName());
        assertEquals(UiMessages.loadingMessage, header.getText().toString());
        // One second after loading, the header returns to the pull text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(UiMessages.pullMessage, header.getText().toString());
    }

    @Test
    public void hostDownWithoutCacheShowsWarningAndEmptyRow() throws Exception {
        // Stopping the host before the first start means there is no cached profile, so the row's
        // name is blank and its Twitter icon is hidden.
        TestContent.stopHost();
        ProfileActivity profile = openProfile(TestContent.startMain());
        dialogSaying(profile.getString(R.string.warn_profile_no_information));
        View row = TestContent.row(profile.listView, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.imageViewTwitter).getVisibility());
    }
}
