package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.io.Serializable;

/**
 * Sent to remote listeners, so it must stay serializable.
 */
@ParameterCompatible(XStreamCompatible.class)
public class LoginOperationResult implements Serializable {
    private static final long serialVersionUID = 4681053794124572615L;
    private final String mActionKey;
    private final boolean mLoginResult;

    public LoginOperationResult(String pActionKey, boolean pLoginResult) {
        this.mActionKey = pActionKey;
        this.mLoginResult = pLoginResult;
    }

    /**
     * @return the action key to which this result is bound.
     */
    public String getActionKey() {
        return mActionKey;
    }

    /**
     * @return true if login is OK, false otherwise
     */
    public boolean getLoginResult() {
        return mLoginResult;
    }
}
