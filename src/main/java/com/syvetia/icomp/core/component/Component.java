package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.EventReceiver;

/**
 * The most basic component available that is driven purely
 * from data events.<br/>
 * For easy usage, look at the {@link AbstractComponent} class that simplifies
 * certain aspects of implementation.
 */
public interface Component extends EventReceiver {

    /**
     * Returns the component name.
     *
     * @return name The component name.
     */
    String getName();
}
