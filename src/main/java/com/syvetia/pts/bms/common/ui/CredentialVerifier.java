/*
 * Contract for requesting a user login for an action; results are published under the two property
 * names below.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface CredentialVerifier extends PropertyChangeProvider {
    String LOGIN_ICOMP_PROPERTY = "loginProperty";
    String LOGIN_JAVA_PROPERTY = "login";

    void requestLogin(String pActionKey);
}
