/*
 * Routing end point whose origins and targets are both the owner set of its io2 IoComponent, so
 * events flow to and from those owners.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.io2.IoComponent;

import java.util.Set;

/** 
 * Part of the event routing map of a component system.
 */
 
public class Io2EndPoint extends EndPoint {

    /** {@inheritDoc} */
    @Override
    public Set<String> getOrigins() {
        return getComponent().getOwners();
    }

    /** {@inheritDoc} */
    @Override
    public Set<String> getTargets() {
        return getComponent().getOwners();
    }
    
    /** {@inheritDoc} */
    @Override
    public IoComponent getComponent() {
        return (IoComponent) super.getComponent();
    }
    
    /** {@inheritDoc} */
    @Override
    public void setComponent(Component pComponent) {
        // Checked only when assertions are enabled; the IoComponent cast in getComponent relies on
        // this type.
        assert pComponent instanceof IoComponent;
        super.setComponent(pComponent);
    }
}
