// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

/**
 * Answer to AlertDialogs.showDatePickerDialog, called once for the positive button. The month is
 * 0-based (as Calendar.MONTH), the convention CalendarDate.setDate takes.
 */
public interface OnDateSetListener {

    void onDateSet(int year, int month, int dayOfMonth);
}
