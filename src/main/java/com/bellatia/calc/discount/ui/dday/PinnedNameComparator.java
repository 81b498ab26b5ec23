package com.bellatia.calc.discount.ui.dday;

import com.bellatia.libjee.utils.StringUtils;

import java.util.Comparator;

public final class PinnedNameComparator
    implements Comparator
{
    final ExchangeFragment screen;

    public PinnedNameComparator(ExchangeFragment paramExchangeFragment)
    {
        screen = paramExchangeFragment;
    }

    /**
     * Orders pinned items first, then names that StringUtils.sortsLast does not flag, then by name
     * ignoring case; a null name throws.
     */
    public final int compare(Object obj1, Object obj2)
    {
        NamedItem namedItem1 = (NamedItem)obj1;
        NamedItem namedItem2 = (NamedItem)obj2;
        if (namedItem1.pinned && !namedItem2.pinned)
            return -1;
        if (!namedItem1.pinned && namedItem2.pinned)
            return 1;
        boolean bool1 = StringUtils.sortsLast(namedItem1.name);
        boolean bool2 = StringUtils.sortsLast(namedItem2.name);
        if (!bool1 && bool2)
            return -1;
        if (bool1 && !bool2)
            return 1;
        return namedItem1.name.compareToIgnoreCase(namedItem2.name);
    }
}
