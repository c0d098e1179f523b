package com.syvetia.icompx.smi;

/**
 * A tag filter that accepts every component and property.
 */
public class SmiTagFilterBypass implements SmiTagFilter
{
    /**
     * Returns true for any input, including null names.
     */
    @Override
    public boolean accept(String pComponentName, String pPropertyName)
    {
        return true;
    }
}
