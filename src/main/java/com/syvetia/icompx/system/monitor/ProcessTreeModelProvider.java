/*
 * Declares how to get a ProcessTreeModel and how to reset it.
 */
package com.syvetia.icompx.system.monitor;

public interface ProcessTreeModelProvider {

	ProcessTreeModel getProcessTreeModel();

	void resetModel();

}
