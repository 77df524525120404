package com.vallenix.artistapp.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The SDK sandbox service is absent under Robolectric, so LocalActivityManager's check of each
 * child intent fails; no intent here is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Every intent counts as an ordinary activity intent, so LocalActivityManager goes on to
        // start it.
        return false;
    }
}
