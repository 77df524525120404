package com.vallenix.artistapp.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Empty shadow: replaces Robolectric's fake TabSpec so the real one builds the tab content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
