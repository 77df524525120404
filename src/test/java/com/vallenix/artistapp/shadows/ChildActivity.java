package com.vallenix.artistapp.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's ShadowActivity answers getParent() with null; the stack's screens need their group. */
@Implements(Activity.class)
public class ChildActivity extends ShadowActivity {
    @RealObject private Activity real;

    @Implementation
    protected Activity getParent() {
        // Returns the framework's own mParent field, which stays null for an activity started
        // without a parent.
        return ReflectionHelpers.getField(real, "mParent");
    }
}
