/*
 * Mirrors the value of one configured property definition as a read-only value model fed by
 * events. receive passes the property set of a properties-changed or properties-value event to
 * processValues. That method finds the first property with a matching definition and fires a value
 * change with its value. Other events are ignored.
 */
package com.syvetia.icompx.ui.binding;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Logger;
import com.jgoodies.binding.value.AbstractValueModel;

import java.util.Set;

public class PropertyValueModel extends AbstractValueModel
        implements EventReceiver {
    public void setPropertyDefinition(PropertyDefinition pPropertyDefinition) {
        mPropertyDefinition = pPropertyDefinition;
    }

    @Override
    public Object getValue() {
        return mValue;
    }

    @Override
    public void setValue(Object pNewValue) {
    }

    @Override
    public void receive(Event pEvent) {
        LOGGER.debug(toString() + " received event " + pEvent);
        if (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent) {
            // Both event types are read through the PropertySetHolder interface to get their
            // property set.
            processValues(((PropertySetHolder) pEvent).getProperties());
        }
    }

    private void processValues(Set<Property<?>> pSet) {
        for (Property<?> p : pSet) {
            if (p.getPropertyDefinition().equals(mPropertyDefinition)) {
                updatePropertyValue(p);
                // Only the first matching property is used; later entries in the set are not
                // examined.
                break;
            }
        }
    }

    private void updatePropertyValue(Property<?> pProperty) {
        LOGGER.debug(toString() + " received new value for " + pProperty);
        // The old value is read before the assignment in the argument list, so the event carries
        // both old and new values.
        firePropertyChange("value", mValue, mValue = pProperty.getValue());
    }

    private PropertyDefinition mPropertyDefinition;
    private Object mValue;

    private static final Logger LOGGER = Logger.getLogger();
    private static final long serialVersionUID = 1999735073525521690L;
}
