/*
 * Looks up a snout type by snout id or e-button code.
 */
package com.syvetia.pts.snoutManagement.api;

public interface SnoutDAO {

	SnoutType getSnoutTypeById(String pId);

	SnoutType getSnoutTypeByEbuttonCode(long pEbuttonCode);
}
