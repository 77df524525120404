package com.vallenix.artistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallenix.artistapp.home.HomeActivity;

import mApp.a0000087.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndTabsTest {

    @Test
    public void downloadScreenShowsCatalogueSizeThenTabsStartTheirScreens() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
        String size = ((TextView) download.findViewById(R.id.TextviewTotalSize)).getText().toString();
        assertTrue(size, size.matches("\\(Content Size [0-9.,]+ KB\\)"));

        MainActivity main = TestContent.startMain();
        TabHost tabs = main.getTabHost();
        assertEquals(5, tabs.getTabWidget().getTabCount());
        Activity current = main.getCurrentActivity();
        assertTrue(String.valueOf(current), current instanceof HomeActivity);
    }
}
