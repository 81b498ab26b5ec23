/*
 * Callback with no arguments that signals some unit of work has finished.
 */
package com.bellatia.calc.discount.util;

public interface FinishedListener {
    void onFinished();
}
