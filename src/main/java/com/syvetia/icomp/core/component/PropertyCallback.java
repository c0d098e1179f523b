package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.Property;

/**
 * An interface for callback control allowing to listen for property changes.
 * 
 */
public interface PropertyCallback {

    /**
     * This method is called when the property value has changed.
     * 
     * @param pComponent
     *            The component at which the change occurred.
     * @param pProperty
     *            The property which has changed.
     */
    void onPropertyValueChange(ComponentWithProperties pComponent,
            Property<?> pProperty);

}
