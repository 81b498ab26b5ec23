package com.bellatia.calc.discount.ui.view;

/**
 * abstract interface to perform an Action (similar to Runnable but w/o threads)
 */
public interface Action {
    /**
     * performs the action
     */
    public void perform();
}
