package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;

import java.util.Set;

/**
 * Component that asks the configured components to publish their properties.
 */
public class PublishComponent extends AbstractComponent {
    
    /** publish properties of all components in componentNames */
    @ComponentMethod
    public void askPublish(String pSubject, boolean pAll) {
        // pSubject and pAll are not used
        if (mComponentNames != null) {
            for (String name : mComponentNames) {
                getLogger().debug("Request %s to publish its properties.", name);
                publish(name);
            }
        }
        // Success is reported once, after every publish request has been issued.
        getCallback().callSucceeded();
    }

    // setter by component config
    public void setComponentNames(Set<String> pSet) {
        mComponentNames = pSet;
    }
    
    private Set<String> mComponentNames;
}
