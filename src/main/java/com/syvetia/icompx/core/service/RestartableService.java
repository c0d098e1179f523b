/*
 * Holds a service name and its connected flag. The name is fixed at construction, and only the
 * flag can change afterwards.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

@ParameterCompatible(XStreamCompatible.class)
public class RestartableService {
    private final String mName;
    private boolean mConnected;
    
    /**
     * Gives an empty name and a flag set to false.
     */
    public RestartableService() {
        mName = "";
        mConnected = false;
    }

    public RestartableService(String pName, boolean pConnected) {
        mName = pName;
        mConnected = pConnected;
    }

    public String getName() {
        return mName;
    }

    public boolean isConnected() {
        return mConnected;
    }
    
    public void setConnected(boolean pConnected) {
        mConnected = pConnected;
    }    
}
