/*
 * Exposes place, name, and a readable and settable formal status.
 */
package com.syvetia.icompx.system.monitor;

public interface Startable {
	String getPlace();

	String getName();

	Boolean isWithformalStatus();

	void setFormalStatus(boolean pStatus);

}
