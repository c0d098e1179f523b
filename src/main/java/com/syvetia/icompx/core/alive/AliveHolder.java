package com.syvetia.icompx.core.alive;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 *
 * This interface contains the definition of the <code>alive</code> component that
 * must be eventually published by the holder.
 *
 */
public interface AliveHolder extends PropertyChangeProvider {

	/**
	 * Default value for the keep alive period.
	 */
	long DEFAULT_KEEP_ALIVE_PERIOD = 500L;

	/**
	 * The name of the "alive" time property (time of the last keep alive).
	 */
	String ALIVE_TIME_PROPERTY_NAME = "aliveTime";

	/**
	 * The name of the boolean alive property.
	 */
	String ALIVE__PROPERTY_NAME = "alive";

	/**
	 * The name of the alive component.
	 */
	String ALIVE_COMPONENT_NAME = "IComP";

}
