/*
 * Handles the answer to a delete confirmation for the row open in the edit pane. On confirm it
 * removes that row's image file and table row, then has the editor sync and load the last
 * remaining entry before firing the editor's callback.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.util.DdayImagePaths;
import com.bellatia.libjee.ui.OnDeleteListener;
import com.bellatia.libjee.utils.FileUtil;

final class DdayDeleteConfirmListener implements OnDeleteListener {

    final DdayEditFragment editor;

    DdayDeleteConfirmListener(DdayEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onConfirmed() {
        // If no row is loaded there is nothing to delete, and the callback is not fired.
        if (editor.row == null)
            return;
        // The image is deleted first while row.id is still at hand, and the row itself is deleted
        // just after.
        FileUtil.deleteFile(DdayImagePaths.getDdayImagePath(editor.row.id));
        DdayTable.getInstance(editor.context).delete(editor.context, editor.row.id);
        editor.syncRow();
        editor.loadLastDday();

        if (editor.callback != null)
            editor.callback.onAction();
    }

    /**
     * Declining or cancelling leaves the row and the edit pane untouched.
     */
    @Override
    public void onDeclined() {
    }

    @Override
    public void onCancelled() {
    }
}
