// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

/**
 * Answer to a two-button confirmation (AlertDialogs.showConfirmDialog, showDeleteAllDialog).
 * The name is historical: it is the general confirm callback. Exactly one method is called per
 * dialog, after the dialog has closed.
 */
public interface OnDeleteListener {

    /** The positive button was pressed. */
    void onConfirmed();

    /** The negative button was pressed. */
    void onDeclined();

    /** The dialog was closed without an answer (Back or a touch outside). */
    void onCancelled();
}
