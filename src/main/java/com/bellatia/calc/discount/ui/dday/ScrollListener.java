/*
 * The scroll listener attached to the D-day list; both methods are empty, so scrolling triggers
 * nothing here.
 */
package com.bellatia.calc.discount.ui.dday;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {

    final DdayFragment fragment;

    ScrollListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
