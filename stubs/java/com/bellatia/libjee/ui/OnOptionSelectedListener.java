// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

/**
 * Answer to a list dialog (AlertDialogs.showListDialog). The dialog is closed before either
 * method is called.
 */
public interface OnOptionSelectedListener {

    /** An item was tapped; index is its 0-based position in the items array. */
    void onOptionSelected(int index);

    /** The list was closed without a choice (Back or a touch outside). */
    void onCancel();
}
