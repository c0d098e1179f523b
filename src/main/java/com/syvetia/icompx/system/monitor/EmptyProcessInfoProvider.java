package com.syvetia.icompx.system.monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmptyProcessInfoProvider implements ProcessInfoProvider
{

	/**
	 * Returns an empty map.
	 * 
	 * @return an empty map
	 */
	@Override
	public Map<GroupInfo, List<ProcessInfo>> getProcesses()
	{
		// A new map is returned on each call, so callers may change it without affecting later
		// calls.
		return new HashMap<GroupInfo, List<ProcessInfo>>();
	}

}
