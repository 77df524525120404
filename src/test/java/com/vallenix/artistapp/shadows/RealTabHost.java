package com.vallenix.artistapp.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty shadow: replaces Robolectric's fake TabHost so the real one starts each tab's activity. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
