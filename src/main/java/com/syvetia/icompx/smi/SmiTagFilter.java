/*
 * Decides by name whether a component's property is accepted.
 */
package com.syvetia.icompx.smi;

public interface SmiTagFilter
{
    boolean accept(String pComponentName, String pPropertyName);

}
