package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMap;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMapElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A PBS map that keeps a copy of the elements computed by the physics model, so that its elements
 * can be set back to them after they were changed.
 */
public class PbsEquipmentMap extends PbsMap {

	private static final long serialVersionUID = -2086510973155925417L;

	private final List<PbsMapElement> mElementsForPhysics;

	/**
	 * @param pElementsForPhysics the elements given by the physics model; they are also the map's
	 *        first elements
	 */
	public PbsEquipmentMap(Collection<? extends PbsMapElement> pElementsForPhysics) {
		// The list is copied first, so later edits through getElements leave the physics list
		// unchanged.
		this.mElementsForPhysics = new ArrayList<PbsMapElement>(pElementsForPhysics);
		// Only the list is copied: both lists start with the same element objects.
		getElements().addAll(pElementsForPhysics);
	}

	/**
	 * @return the elements given by the physics model, read-only
	 */
	public Collection<PbsMapElement> getElementsForPhysics() {
		return Collections.unmodifiableList(this.mElementsForPhysics);
	}
}
