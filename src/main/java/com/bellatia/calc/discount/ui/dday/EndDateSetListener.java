/*
 * Applies a date chosen in a picker to the target date of the row open in the edit pane. It sets
 * the editor's date holder and text field, writes the row back to DdayTable and refreshes the
 * derived date info.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.OnDateSetListener;

import java.text.DateFormat;

final class EndDateSetListener implements OnDateSetListener {

    final DdayEditFragment editor;

    EndDateSetListener(DdayEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        DebugLog.logInfo("DdayEditFragment", "onDateSet: " + year + "-" + month + "-" + day);
        // Marks the form as changed; its other edits are already in the row.
        editor.syncRow();

        editor.targetDate.setDate(year, month, day);
        // The text uses the default locale's long date style.
        editor.targetDateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(editor.targetDate.getCalendar().getTime()));
        // The text field and the row both read from targetDate, so they show the same day.
        editor.row.targetDate = editor.targetDate.getDate();
        DdayTable.getInstance(editor.context).update(editor.context, editor.row);
        // Called last, once the row holds the new date.
        editor.updateDateInfo();
    }
}
