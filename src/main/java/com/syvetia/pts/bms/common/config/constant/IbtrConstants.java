/*
 * 30 and 90 markers: prefixes for algorithm config keys, suffixes for BSP names.
 */
package com.syvetia.pts.bms.common.config.constant;

public interface IbtrConstants {

	String ALGO_CONFIG_IBTR30_PREFIX	= "30_";

	String ALGO_CONFIG_IBTR90_PREFIX	= "90_";

	String BSP_IBTR30_SUFFIX			= "-30";

	String BSP_IBTR90_SUFFIX			= "-90";

}
