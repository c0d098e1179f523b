/*
 * Adds fetching, listing, creating and deleting of single snouts to the type lookups, each snout
 * keyed by id together with e-button code.
 */
package com.syvetia.pts.snoutManagement.impl;

import com.syvetia.pts.snoutManagement.api.SnoutDAO;
import com.syvetia.pts.snoutManagement.api.SnoutType;

import java.util.List;

public interface AdvancedSnoutDAO extends SnoutDAO {

	abstract Snout getSnout(String pId, long pEbuttonCode);

	abstract List<Snout> listAllSnouts();

	abstract Snout createSnout(SnoutType pType, String pId, long pEbuttonCode, String pCurrentUser);

	abstract boolean deleteSnout(String pId, long pEbuttonCode);
}
