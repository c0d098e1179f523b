/*
 * Event that additionally exposes an SmiTag, a five-part name.
 */
package com.syvetia.icomp.core.smi;

import com.syvetia.icomp.core.event.Event;

public interface SmiEvent extends Event {


    public SmiTag getTag();

}
