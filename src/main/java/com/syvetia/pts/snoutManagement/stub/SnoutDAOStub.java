/*
 * In-memory SnoutDAO backed by a list. Lookups scan the list in insertion order and return ERROR
 * when nothing matches. addSnout, removeSnout and clear change the list, and there is no
 * synchronisation.
 */
package com.syvetia.pts.snoutManagement.stub;

import com.syvetia.pts.snoutManagement.api.SnoutDAO;
import com.syvetia.pts.snoutManagement.api.SnoutType;
import com.syvetia.pts.snoutManagement.impl.Snout;
import com.syvetia.pts.snoutManagement.impl.SnoutImpl;

import java.util.ArrayList;
import java.util.List;

public class SnoutDAOStub implements SnoutDAO {

	@Override
	public SnoutType getSnoutTypeById(String pId) {
		// The first matching entry wins, so with duplicate ids the earliest type is returned.
		for (Snout snout : snouts) {
			if (pId.equals(snout.getId())) return snout.getType();
		}
		return SnoutType.ERROR;
	}

	@Override
	public SnoutType getSnoutTypeByEbuttonCode(long pEbuttonCode) {
		for (Snout snout : snouts) {
			if (pEbuttonCode == snout.getEbuttonCode()) return snout.getType();
		}
		return SnoutType.ERROR;
	}

	public boolean addSnout(String pId, long pEbuttonCode, SnoutType pSnoutType) {
		// Reject an ID or e-button code already registered with a different type
		if (!"".equals(pId) && getSnoutTypeById(pId) != SnoutType.ERROR && 
		    		getSnoutTypeById(pId) != pSnoutType) {
			return false;
		}
		if (pEbuttonCode != 0  && getSnoutTypeByEbuttonCode(pEbuttonCode) != SnoutType.ERROR && 
				getSnoutTypeByEbuttonCode(pEbuttonCode) != pSnoutType) {
			return false;
		}
		// pEBC = 0 -> no snout
		snouts.add(new SnoutImpl(pId, pEbuttonCode, pSnoutType));
		return true;
	}
	
	public boolean removeSnout(String pId, long pEbuttonCode) {
		// Removal inside the for-each is followed at once by return, so the iterator is never
		// advanced after the list changes.
		for (Snout snout : snouts) {
			if (pId.equals(snout.getId()) && pEbuttonCode == snout.getEbuttonCode()) {
				snouts.remove(snout);
				return true;
			}
		}
		return false;
	}

	public void clear() {
		snouts.clear();
	}
	
	private final List<Snout> snouts = new ArrayList<Snout>();
}
