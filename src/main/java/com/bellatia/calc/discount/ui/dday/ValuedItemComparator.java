package com.bellatia.calc.discount.ui.dday;

import com.bellatia.libjee.utils.StringUtils;

import java.util.Comparator;

public final class ValuedItemComparator
    implements Comparator
{
    final ExchangeFragment screen;

    public ValuedItemComparator(ExchangeFragment paramExchangeFragment)
    {
        screen = paramExchangeFragment;
    }

    /**
     * Same order as PinnedNameComparator: pinned first, then non-sortsLast names, then
     * case-insensitive name; value is ignored.
     */
    public final int compare(Object obj1, Object obj2)
    {
        ValuedItem valuedItem1 = (ValuedItem)obj1;
        ValuedItem valuedItem2 = (ValuedItem)obj2;
        if (valuedItem1.pinned && !valuedItem2.pinned)
            return -1;
        if (!valuedItem1.pinned && valuedItem2.pinned)
            return 1;
        boolean bool1 = StringUtils.sortsLast(valuedItem1.name);
        boolean bool2 = StringUtils.sortsLast(valuedItem2.name);
        if (!bool1 && bool2)
            return -1;
        if (bool1 && !bool2)
            return 1;
        return valuedItem1.name.compareToIgnoreCase(valuedItem2.name);
    }
}
