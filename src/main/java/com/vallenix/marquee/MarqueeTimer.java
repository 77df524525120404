package com.vallenix.marquee;

import android.os.CountDownTimer;

final class MarqueeTimer extends CountDownTimer {
    private MarqueeText marquee;

    MarqueeTimer(MarqueeText theMarquee, long millisInFuture, long countDownInterval) {
        // The constructor arguments are ignored; the timer always runs 40 ms with 1 ms ticks.
        super(40, 1);
        this.marquee = theMarquee;
    }

    /**
     * Each finished timer drives one step, and step() creates the next timer while running stays
     * true.
     */
    public final void onFinish() {
        if (this.marquee.running) {
            this.marquee.step();
        }
    }

    public final void onTick(long millisUntilFinished) {
    }
}
