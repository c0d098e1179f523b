/*
 * Accepts only MonitoredContainer objects that report a non-empty process name; anything else,
 * including null, fails.
 */
package com.syvetia.icompx.system.monitor;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

/**
 * Matcher to decide if a container shall be monitored.
 * 
 */
public class MonitoredContainerMatcher extends BaseMatcher<MonitoredContainer>
{

    @Override
    public boolean matches(Object pItem)
    {
        if (pItem instanceof MonitoredContainer == false)
        {
            return false;
        }

        MonitoredContainer mc = (MonitoredContainer) pItem;

        // Example: a null or empty process name is rejected, while any other text, even a single
        // space, is accepted.
        if (mc.getProcessName() == null || mc.getProcessName().isEmpty())
            return false;
        return true;
    }

    @Override public void describeTo(Description pDescription) { pDescription.appendText("MonitoredContainer with valid process name"); }

}
