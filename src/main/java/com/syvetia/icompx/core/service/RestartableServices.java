/*
 * List of RestartableService entries that, like its element type, carries the XStream
 * parameter-compatibility annotation. It adds only constructors to ArrayList.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.util.ArrayList;

@ParameterCompatible(XStreamCompatible.class)
public class RestartableServices extends ArrayList<RestartableService> {
    private static final long serialVersionUID = 1L;

    public RestartableServices() {
    }
    
    /**
     * The argument is the initial capacity.
     */
    public RestartableServices(int nSize) {
        super(nSize);
    }
}
