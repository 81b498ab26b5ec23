// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

/**
 * Another name the app implements for the text input answer; it is an OnTextInputListener, so the
 * text input dialogs take it as one.
 */
public interface TextInputListener extends OnTextInputListener {
}
