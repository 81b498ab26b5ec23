/*
 * Callbacks for setting the from or to currency and for favorite changes.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface RateListListener {
    void onSetFrom(String code);

    void onSetTo(String code);

    void onFavoriteAdded(String code);

    void onFavoriteRemoved(String code);
}
