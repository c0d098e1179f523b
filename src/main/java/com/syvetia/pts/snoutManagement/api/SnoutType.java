package com.syvetia.pts.snoutManagement.api;

// NAMING
// - U: UN
// - C: CN
// - D: DN
// FLASH INDICATOR
// - FLASH, NO FLASH
// SIZE
// - _S: Small
// - _M: Medium
// - _L: Large
// - _XL: extra Large
public enum SnoutType {
	/**
	 * Ordinal positions may be relied on elsewhere, so new constants belong at the end.
	 */
	NONE,				// no snout id was requested
	NON_SNOUT,			// overlay images
	ERROR,				// snout will generate an image that is somehow wrong (like unknown snout)
	MLC,
	UN_SNOUT_S,			// small snout
	UN_SNOUT_M,			// medium snout
	UN_SNOUT_L,			// large snout
	UN_SNOUT_XL,		// extra large snout
	DN_SNOUT_S,			// small snout
	DN_SNOUT_M,			// medium snout
	DN_SNOUT_XL,		// extra large snout
	CN_SNOUT_S,			// small snout
	CN_SNOUT_M,			// medium snout
	UN_FLASH_SNOUT_S	// small snout
}
