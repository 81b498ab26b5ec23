/*
 * Holds one list entry's key, display name and pinned flag, which starts false.
 */
package com.bellatia.calc.discount.ui.dday;

public final class NamedItem {
    public String key;
    public String name;
    public boolean pinned;

    public NamedItem(String _key, String _name) {
        this.key = _key;
        this.name = _name;
    }
}
