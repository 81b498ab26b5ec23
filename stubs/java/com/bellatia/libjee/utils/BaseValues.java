// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

/**
 * Base of the app's constant-holder classes (Dimens).
 */
public abstract class BaseValues {

    protected BaseValues() {
    }
}
