/*
 * Collects C-FIND item results in the order they are added and hands them out as an array.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.scu.CFindItemResult;
import com.garberex.dicom.scu.MultiCFindResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of MultiCFindResult interface.
 */
public class BasicMultiCFindResult implements MultiCFindResult {

	private List results = new ArrayList();
	
	/**
	 * Adds a C-Find result
	 */
	public void addResult(CFindItemResult item) {
		results.add(item);
	}
	
	/**
	 * Builds a new array on each call, so changing the array does not affect the stored list.
	 */
	public CFindItemResult[] getResults() {
		CFindItemResult[] items = new CFindItemResult[results.size()];
		results.toArray(items);
		return items;
	}
	
}
