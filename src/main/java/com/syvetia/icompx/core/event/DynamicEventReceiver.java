package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.EventReceiver;

/**
 * Interface for dynamic (shared) event receivers. Some functionality might be used to
 * analyze external program behavior by injecting logging components at runtime.
 * 
 */
public interface DynamicEventReceiver extends EventReceiver, EventRouteBuilder {
}
