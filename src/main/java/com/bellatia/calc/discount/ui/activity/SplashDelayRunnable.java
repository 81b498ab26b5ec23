package com.bellatia.calc.discount.ui.activity;

/**
 * Runs on its own thread after the first Back press: once the "press again to exit" toast has
 * gone (about 2 seconds), a further Back no longer exits.
 */
final class SplashDelayRunnable implements Runnable {

    final MainActivity activity;

    SplashDelayRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            // An interrupt cuts the wait short, and the flag is still cleared.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        activity.backPressed = false;
    }
}
