/*
 * Orders NamedItem entries: pinned entries first, then names that StringUtils.sortsLast does not
 * flag before flagged ones, with remaining ties broken by case-insensitive name order.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.libjee.utils.StringUtils;

import java.util.Comparator;

public final class PinnedNameComparator
    implements Comparator
{
    final ExchangeFragment screen;

    public PinnedNameComparator(ExchangeFragment fragment)
    {
        screen = fragment;
    }

    /**
     * Both arguments are cast, so any other type throws ClassCastException; a pinned "Zeta" sorts
     * before an unpinned "Alpha" before names are ever compared.
     */
    public final int compare(Object first, Object second)
    {
        NamedItem namedItem1 = (NamedItem)first;
        NamedItem namedItem2 = (NamedItem)second;
        if (namedItem1.pinned && !namedItem2.pinned)
            return -1;
        if (!namedItem1.pinned && namedItem2.pinned)
            return 1;
        boolean sortsLast1 = StringUtils.sortsLast(namedItem1.name);
        boolean sortsLast2 = StringUtils.sortsLast(namedItem2.name);
        if (!sortsLast1 && sortsLast2)
            return -1;
        if (sortsLast1 && !sortsLast2)
            return 1;
        return namedItem1.name.compareToIgnoreCase(namedItem2.name);
    }
}
