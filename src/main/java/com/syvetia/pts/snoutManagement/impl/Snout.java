/*
 * Read-only view of a snout: id, e-button code and type.
 */
package com.syvetia.pts.snoutManagement.impl;

import com.syvetia.pts.snoutManagement.api.SnoutType;

public interface Snout {
	String getId();

	long getEbuttonCode();

	SnoutType getType();
}
