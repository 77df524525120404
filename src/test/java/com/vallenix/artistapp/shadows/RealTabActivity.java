package com.vallenix.artistapp.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Empty shadow: replaces Robolectric's fake TabActivity so the real one runs; Robolectric still needs its activity shadow. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
