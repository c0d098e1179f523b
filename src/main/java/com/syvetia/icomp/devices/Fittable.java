package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Interface marking implementations to be Fittable in a sense that devices
 * following this Interface must support a method called fit implementing
 * AutoFit functionality for a Generic device.
 * 
 * 
 * @see Device
 */
public interface Fittable extends PropertyChangeProvider {
	/**
	 * The state of the property <code>autoFit</code>.
	 */
	String AUTO_FIT_PROPERTY = "autoFit";

	/**
	 * The method issues the fitting process. Depending on the implementation this
	 * method can be called manually from outside to initialize the fitting
	 * process.
	 */
	void fit();

	/**
	 * The method sets the Auto-Fit state of the device.
	 * 
	 * @param pAutoFit
	 *          To be set attribute.
	 * @post {@link #isAutofit()} == pAutoFit
	 */
	void setAutoFit(boolean pAutoFit);

	/**
	 * Returns the actual state of the auto-fit property.
	 * 
	 * @return The auto-fit state, as set by {@link #setAutoFit(boolean)}.
	 */
	boolean isAutofit();
}
