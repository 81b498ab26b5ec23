/*
 * Holds an entry's key, name, pinned flag and value; the last two start false and zero.
 */
package com.bellatia.calc.discount.ui.dday;

public final class ValuedItem
{
    public String key;
    public String name;
    public boolean pinned;
    public double value;


    public ValuedItem(String _key, String _name)
    {
        key = _key;
        name = _name;
    }
}
