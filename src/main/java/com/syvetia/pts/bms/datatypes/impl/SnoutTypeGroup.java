/*
 * Defines fixed lists of snout types for the UN, DN and CN families plus one combined list. As
 * interface fields they are implicitly final constants, but the lists they hold are ordinary
 * mutable lists.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.snoutManagement.api.SnoutType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.ListUtils;

public interface SnoutTypeGroup {
	public static List<SnoutType> SNOUT_ALLOWED_IN_UN = new ArrayList<SnoutType>(
		      Arrays.asList(new SnoutType[] {SnoutType.UN_SNOUT_S, SnoutType.UN_SNOUT_M,SnoutType.UN_SNOUT_L,SnoutType.UN_SNOUT_XL,SnoutType.UN_FLASH_SNOUT_S}));
	public static List<SnoutType> SNOUT_ALLOWED_IN_DN = new ArrayList<SnoutType>(
		      Arrays.asList(new SnoutType[] {SnoutType.DN_SNOUT_S, SnoutType.DN_SNOUT_M,SnoutType.DN_SNOUT_XL}));
	
	public static List<SnoutType> SNOUT_ALLOWED_IN_CN = new ArrayList<SnoutType>(
		      Arrays.asList(new SnoutType[] {SnoutType.CN_SNOUT_S, SnoutType.CN_SNOUT_M}));
	
	/**
	 * Built once at class initialisation by concatenating DN, then CN, then UN. Later changes to
	 * the family lists do not show here.
	 */
	public static List<SnoutType> ALL_SNOUT_ALLOWED = ListUtils.union(SnoutTypeGroup.SNOUT_ALLOWED_IN_DN, ListUtils.union(SnoutTypeGroup.SNOUT_ALLOWED_IN_CN, SnoutTypeGroup.SNOUT_ALLOWED_IN_UN));
	
}
