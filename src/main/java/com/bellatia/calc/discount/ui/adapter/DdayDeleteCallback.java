package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.db.DdayWidgetTable;
import com.bellatia.calc.discount.util.DdayImagePaths;
import com.bellatia.libjee.ui.OnDeleteListener;
import com.bellatia.libjee.utils.FileUtil;

/**
 * Confirm callback for deleting one D-day row and everything keyed by its id.
 */
final class DdayDeleteCallback implements OnDeleteListener {
    final DdayListAdapter owner;
    final DdayTable.DdayRow row;

    DdayDeleteCallback(DdayListAdapter owner, DdayTable.DdayRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onConfirmed() {
        // delete
        FileUtil.deleteFile(DdayImagePaths.getDdayImagePath(row.id));
        // The image file, the row and its widget link are all removed by the same id, so a
        // delete leaves no row-less image or widget entry.
        DdayTable.getInstance(owner.context).delete(owner.context, row.id);
        DdayWidgetTable.getInstance(owner.context).deleteWidgetRow(owner.context, row.id);

        // onDismiss is the owner's cue to refresh after the delete.
        if (owner.listener != null) {
            owner.listener.onDismiss();
        }
    }

    @Override
    public final void onDeclined() { }

    @Override
    public final void onCancelled() { }
}
