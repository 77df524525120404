/*
 * Measures the marquee text once, on the message MarqueeText's constructor sends, and records text
 * width, view width and whether the text overflows.
 */
package com.vallenix.marquee;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

final class MarqueeHandler extends Handler {
    private MarqueeText marquee;

    MarqueeHandler(MarqueeText theMarquee) {
        this.marquee = theMarquee;
    }

    // Measures the text against the view width and starts scrolling when it does not fit.
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Rect bounds = new Rect();
        Paint textPaint = this.marquee.textView.getPaint();
        String text = this.marquee.textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        this.marquee.textWidth = bounds.width();
        this.marquee.viewWidth = this.marquee.textView.getWidth();
        if (this.marquee.textWidth > this.marquee.viewWidth) {
            // The extra 20 pixels move the restart point: with a 200 px view, step later jumps
            // back to -220, so the text re-enters from 20 px past the right edge.
            this.marquee.viewWidth = this.marquee.viewWidth + 20;
            this.marquee.overflowing = true;
            if (this.marquee.running) {
                this.marquee.step();
            }
        }
    }
}
