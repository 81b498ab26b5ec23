package com.bellatia.calc.discount.ui.control;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press-and-hold repeat for keys that also have a click listener (delete, up/down arrows): while
 * the key is held, its click is performed again and again. Returns false, so the normal click on
 * release still fires.
 */
public final class KeyTouchListener implements View.OnTouchListener {

    /** Time the key must be held before repeating starts. */
    private static final long REPEAT_START_DELAY = 500;

    /** Time between two repeated clicks. */
    private static final long REPEAT_INTERVAL = 100;

    /**
     * Main-looper handler, so the repeated clicks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RepeatRunnable repeater;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any earlier repeater is stopped first, so a second down can never leave two
                // running.
                stopRepeat();
                repeater = new RepeatRunnable(this, view);
                handler.postDelayed(repeater, REPEAT_START_DELAY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRepeat();
                break;
            default:
                break;
        }
        // Returning false lets the view handle the touch too. Its pressed state is what
        // RepeatRunnable checks.
        return false;
    }

    private void stopRepeat() {
        if (repeater != null) {
            handler.removeCallbacks(repeater);
            repeater = null;
        }
    }

    /**
     * Clicks the held view and schedules itself again, as long as it is still the current
     * repeater and the view is still pressed.
     */
    private static final class RepeatRunnable implements Runnable {
        final KeyTouchListener owner;
        final View view;

        RepeatRunnable(KeyTouchListener owner, View view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void run() {
            // A runnable that was replaced or stopped but still queued quits here.
            if (owner.repeater != this) {
                return;
            }
            // Repeating ends once the key is released or disabled, even without an UP event
            // reaching this listener.
            if (!view.isPressed() || !view.isEnabled()) {
                owner.repeater = null;
                return;
            }
            view.performClick();
            // The first click comes after 500 ms, then one every 100 ms. Holding for 1 s gives 6
            // clicks.
            owner.handler.postDelayed(this, REPEAT_INTERVAL);
        }
    }
}
