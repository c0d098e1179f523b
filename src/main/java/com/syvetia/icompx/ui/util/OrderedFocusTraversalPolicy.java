/*
 * Moves keyboard focus through a fixed array of components in the order given to the constructor,
 * wrapping from last to first and back. It reports a separately chosen component as the default,
 * and no method uses its container argument.
 */
package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.util.Assert;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus manager that traverse the object in the given order. The given default component has to be visible and
 * enabled after the dialog has been visualized.
 */
public class OrderedFocusTraversalPolicy extends FocusTraversalPolicy
{
    private Component mDefaultComponent;
    private Component[] mComponentOrder;

    public OrderedFocusTraversalPolicy(Component pDefaultComponent, Component... pComponentOrder)
    {
        Assert.notNull(pDefaultComponent, "The default component.");
        Assert.notNull(pComponentOrder, "The component order must be defined.");

        this.mDefaultComponent = pDefaultComponent;
        this.mComponentOrder = pComponentOrder;
    }

    private int indexOf(Component pComponent)
    {
        for (int i = 0; i < mComponentOrder.length; i++)
        {
            if (mComponentOrder[i] == pComponent)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Component getComponentAfter(Container pContainer, Component pComponent)
    {
        // A component not in the array gives index -1, so the next one is the first; with three
        // components, index 2 wraps to 0.
        return mComponentOrder[(indexOf(pComponent) + 1) % mComponentOrder.length];
    }

    @Override
    public Component getComponentBefore(Container pContainer, Component pComponent)
    {
        // Adding the length before subtracting keeps the sum non-negative: with three components,
        // index 0 gives (0+3-1)%3 = 2, the last.
        return mComponentOrder[(indexOf(pComponent) + mComponentOrder.length - 1) % mComponentOrder.length];
    }

    @Override
    public Component getDefaultComponent(Container pContainer)
    {
        return mDefaultComponent;
    }

    @Override
    public Component getFirstComponent(Container pContainer)
    {
        return mComponentOrder[0];
    }

    @Override
    public Component getLastComponent(Container pContainer)
    {
        return mComponentOrder[mComponentOrder.length - 1];
    }
}
