// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

/**
 * Answer to a button dialog (AlertDialogs.showDeleteAllDialog, showChoiceDialog). Exactly one
 * method is called per dialog, after the dialog has closed. In showChoiceDialog the neutral
 * button ("later") counts as not answered and calls onCancel.
 */
public interface DialogListener {

    void onPositive();

    void onNegative();

    void onCancel();
}
