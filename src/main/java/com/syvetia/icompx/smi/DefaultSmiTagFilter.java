package com.syvetia.icompx.smi;

import java.util.Map;
import java.util.Set;

/**
 * Accepts only generated events on objects whose component and property names are defined in configuration.
 * <p>
 * The filter is thread safe.
 */
public class DefaultSmiTagFilter
    implements SmiTagFilter {
    /**
     * Constructor. Create the filter with the defined tags.
     *
     * @param pTags accepted property names per component name.
     */
    public DefaultSmiTagFilter(Map<String, Set<String>> pTags) {
        mTags = pTags;
    }

    /**
     * @param pComponentName name of the component.
     * @param pPropertyName  name of the property.
     * @return true if property <code>pPropertyName</code> from component <code>pComponentName</code> should be accepted. False otherwise.
     */
    @Override
    public boolean accept(String pComponentName, String pPropertyName) {
        // A component missing from the map rejects every property.
        Set<String> properties = mTags.get(pComponentName);

        if (properties == null) {
            return false;
        }

        return properties.contains(pPropertyName);
    }

    /**
     * Acceptable property names per component name. The map does not change. It's safe to read values from concurrent threads.
     */
    private final Map<String, Set<String>> mTags;

}
