/*
 * High and low markers: prefixes for algorithm config keys, suffixes for BSP names.
 */
package com.syvetia.pts.bms.common.config.constant;

public interface FlashConstants {

	String ALGO_CONFIG_HIGH_PREFIX	= "high_";

	String ALGO_CONFIG_LOW_PREFIX	= "low_";

	String BSP_HIGH_SUFFIX			= "-high";

	String BSP_LOW_SUFFIX			= "-low";

}
