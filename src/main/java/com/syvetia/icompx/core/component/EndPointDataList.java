/*
 * A typed list of EndPointData snapshots, marked for XStream-compatible parameter use, that adds
 * only ArrayList's empty and initial-capacity constructors.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.util.ArrayList;

@ParameterCompatible(XStreamCompatible.class)
public class EndPointDataList extends java.util.ArrayList<EndPointData>
{
	private static final long serialVersionUID = 1L;

	public EndPointDataList() {
		super();
	}
	
	public EndPointDataList(int nInitialCapacity) {
		super(nInitialCapacity);
	}

}
