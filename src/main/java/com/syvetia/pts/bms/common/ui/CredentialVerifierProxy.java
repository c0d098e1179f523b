/*
 * Forwards requestLogin to the component and, as a listener method, receives each published
 * LoginOperationResult, logs its outcome and re-fires it locally under the Java property name.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ProxyListenerMethod;

public class CredentialVerifierProxy extends AbstractProxy implements CredentialVerifier {

    @Override
    @ComponentMethod
    public void requestLogin(String pActionKey) {
        proxyRequest("requestLogin", pActionKey);
    }

    @ProxyListenerMethod
    private void fireLoginProperty(LoginOperationResult pResult) {
        getLogger().info("Login operation %s", pResult.getLoginResult() ? "succeeded" : "failed");
        firePropertyChange(LOGIN_JAVA_PROPERTY, null, pResult);
    }
}
