package com.bellatia.calc.discount.ui.dday;

/**
 * Reloads the exchange rates on the main thread once a download has finished.
 */
final class RatesReloadRunnable implements Runnable {
    /**
     * Kept until the runnable runs; reloadRates is called with no further check.
     */
    final ExchangeFragment host;

    RatesReloadRunnable(ExchangeFragment frag) {
        host = frag;
    }

    @Override
    public void run() {
        host.reloadRates();
    }
}
