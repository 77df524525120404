/*
 * Installs itself as touch listener on attached marquee text views and returns true from onTouch,
 * so every touch on those views is consumed here. detach also stops the scrolling and drops the
 * text from the list.
 */
package com.vallenix.marquee;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public final class MarqueeTouchManager implements View.OnTouchListener {
    private ArrayList texts = new ArrayList();

    public final void attach(MarqueeText text) {
        text.getTextView().setOnTouchListener(this);
        this.texts.add(text);
    }

    public final void detach(MarqueeText text) {
        text.stop();
        text.getTextView().setOnTouchListener(null);
        this.texts.remove(text);
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
