/*
 * Shows the time left until a target date, redrawn once a second by a tick runnable that reposts
 * itself on a main-thread handler. startCountdown and reattaching each drop any queued tick before
 * running one at once, so a single chain runs. Detaching drops the chain, and the chain also stops
 * once no time is left.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Date;
import java.util.Locale;

/**
 * Counts down to a date, once a second, as days, hours, minutes and seconds ("2d 04:05:06"); shows
 * 00:00:00 once the date is reached. startCountdown replaces a running countdown.
 */
public class CountdownClock extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Date target;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A null target or a past date gives 0, so the text reads 00:00:00 and no further tick
            // is queued.
            long left = target == null ? 0 : Math.max(0, target.getTime() - System.currentTimeMillis());
            setText(format(left));
            // A tick on a detached view does not requeue; onAttachedToWindow restarts the chain.
            if (left > 0 && isAttachedToWindow()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownClock(Context context) {
        super(context);
    }

    public CountdownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown(Date date) {
        target = date;
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (target != null) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    static String format(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        // Hours wrap at 24 because whole days go in front: 101,106,000 ms is 101,106 s, which is 1
        // day and 04:05:06, giving "1d 04:05:06".
        String clock = String.format(Locale.US, "%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
        return days > 0 ? days + "d " + clock : clock;
    }
}
