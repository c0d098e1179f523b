package com.syvetia.icompx.system.monitor;

import java.util.List;
import java.util.Map;

/**
 * Provider to retrieve process information data. This is current aimed at
 * telling the view all the processes that are expected. In other words, given a
 * group of processes, provide a set of process names for all processes in that
 * group.
 * 
 */
public interface ProcessInfoProvider
{

	/**
	 * Returns a map of groups to process information objects
	 * ({@link ProcessInfo}).
	 * 
	 * @return a map of groups or an empty map if not set
	 */
	public Map<GroupInfo, List<ProcessInfo>> getProcesses();
}
