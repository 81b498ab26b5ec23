// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

/**
 * Answer to a text input dialog (AlertDialogs.showInputDialog). Called only for the positive
 * button, with the text as typed (not trimmed, possibly empty).
 */
public interface OnTextInputListener {

    void onTextInput(String text);
}
