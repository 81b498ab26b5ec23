/*
 * Applies a date chosen in a picker to the start date of the row open in the edit pane. It follows
 * the same steps as the target-date listener but writes startDate and dateEditText.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.OnDateSetListener;

import java.text.DateFormat;

final class StartDateSetListener implements OnDateSetListener {

    final DdayEditFragment editor;

    StartDateSetListener(DdayEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        DebugLog.logInfo("DdayEditFragment", "onDateSet: " + year + "-" + month + "-" + day);
        // Marks the form as changed; its other edits are already in the row, so the update below
        // keeps them.
        editor.syncRow();

        // The picker's year, month and day go as given into the startDate holder, which the text
        // field and the row then read.
        editor.startDate.setDate(year, month, day);
        // The text uses the default locale's long date style.
        editor.dateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(editor.startDate.getCalendar().getTime()));
        editor.row.startDate = editor.startDate.getDate();
        DdayTable.getInstance(editor.context).update(editor.context, editor.row);
        // Called last, once startDate and the saved row hold the new day.
        editor.updateDateInfo();
    }
}
