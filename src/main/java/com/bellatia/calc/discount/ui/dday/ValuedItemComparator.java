/*
 * Orders ValuedItem entries by the same rules as the named-item ordering: pinned first, then names
 * StringUtils.sortsLast does not flag, then case-insensitive name order; value plays no part.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.libjee.utils.StringUtils;

import java.util.Comparator;

public final class ValuedItemComparator
    implements Comparator
{
    final ExchangeFragment screen;

    public ValuedItemComparator(ExchangeFragment fragment)
    {
        screen = fragment;
    }

    /**
     * Both arguments are cast, so any other type throws ClassCastException; two unpinned,
     * unflagged items named "euro" and "Dollar" compare by name, putting "Dollar" first.
     */
    public final int compare(Object first, Object second)
    {
        ValuedItem valuedItem1 = (ValuedItem)first;
        ValuedItem valuedItem2 = (ValuedItem)second;
        if (valuedItem1.pinned && !valuedItem2.pinned)
            return -1;
        if (!valuedItem1.pinned && valuedItem2.pinned)
            return 1;
        boolean sortsLast1 = StringUtils.sortsLast(valuedItem1.name);
        boolean sortsLast2 = StringUtils.sortsLast(valuedItem2.name);
        if (!sortsLast1 && sortsLast2)
            return -1;
        if (sortsLast1 && !sortsLast2)
            return 1;
        return valuedItem1.name.compareToIgnoreCase(valuedItem2.name);
    }
}
