package com.vallenix.artistapp.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Empty shadow: replaces Robolectric's fake ActivityGroup so its LocalActivityManager runs. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
