/*
 * One-shot 40 ms timer created by MarqueeText.step; on finish it calls step again if the marquee
 * is still running, and ticks do nothing.
 */
package com.vallenix.marquee;

import android.os.CountDownTimer;

final class MarqueeTimer extends CountDownTimer {
    private MarqueeText marquee;

    MarqueeTimer(MarqueeText theMarquee, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.marquee = theMarquee;
    }

    public final void onFinish() {
        if (this.marquee.running) {
            this.marquee.step();
        }
    }

    public final void onTick(long millisUntilFinished) {
    }
}
