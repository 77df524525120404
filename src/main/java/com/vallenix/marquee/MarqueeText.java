/*
 * Scrolls a single-line TextView horizontally when its text is wider than the view. The
 * constructor queues a MarqueeHandler measurement. Once overflow is known and running is set, step
 * moves the text 3 px and schedules a MarqueeTimer that calls step again after 40 ms. stop only
 * clears running, so the next scheduled step ends the loop.
 */
package com.vallenix.marquee;

import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public final class MarqueeText {
    int textWidth;
    TextView textView;
    int viewWidth;
    boolean running;
    private int scrollOffset;
    boolean overflowing;
    private boolean ready;
    private CountDownTimer timer;

    public MarqueeText(TextView textView) {
        this.textView = textView;
        this.textView.setHorizontalScrollBarEnabled(true);
        if (this.textView.getMovementMethod() == null) {
            this.textView.setMovementMethod(new ScrollingMovementMethod());
        }
        this.textView.setSingleLine();
        this.overflowing = false;
        this.textView.scrollTo(0, 0);
        this.scrollOffset = 0;
        new MarqueeHandler(this).obtainMessage().sendToTarget();
        this.ready = false;
    }

    public final void stop() {
        this.running = false;
    }

    /**
     * Scrolling begins at once only if measurement already found overflow; otherwise the handler
     * starts it after measuring. A step still pending from an earlier start is cancelled.
     */
    public final void start() {
        this.running = true;
        if (this.overflowing) {
            if (this.timer != null) {
                this.timer.cancel();
            }
            step();
        }
    }

    public final TextView getTextView() {
        return this.textView;
    }

    final void step() {
        if (this.running) {
            // For example, with textWidth 350 and viewWidth 220, offsets 0, 3, ..., 348 are shown.
            // Then 351 triggers a jump to -220, and counting resumes from there.
            if (this.scrollOffset < this.textWidth) {
                this.textView.scrollTo(this.scrollOffset, 0);
                this.scrollOffset = this.scrollOffset + 3;
            } else {
                this.textView.scrollTo(-this.viewWidth, 0);
                this.scrollOffset = -this.viewWidth;
            }
            this.timer = new MarqueeTimer(this, 40, 1).start();
        }
    }
}
