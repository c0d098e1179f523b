/*
 * Asks the user to sign in for a named action through a SignHandler dialog owned by a hidden
 * frame, then publishes a LoginOperationResult that carries the action key and the outcome. The
 * result goes out both as a component property for proxies and as a Java property for local
 * listeners. The handler must be set before requestLogin is called, and the frame is disposed when
 * the container stops.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icompx.userrights.api.LoginInfo;
import com.syvetia.icompx.userrights.ui.SignHandler;

import javax.swing.JFrame;

import org.springframework.beans.factory.annotation.Required;

public class CredentialVerifierComponent extends AbstractComponent implements CredentialVerifier {
    private static final String DICTIONARY_LOCATION = "bms/common/ui/CredentialVerifier";
    private SignHandler mSignHandler;

    @Required
    public void setSignHandler(SignHandler pSignHandler) {
        this.mSignHandler = pSignHandler;
    }

    @Override
    @ComponentMethod
    public void requestLogin(String pActionKey) {
        LoginInfo loginInfo = mSignHandler.builder()
                .actionDictionary(DICTIONARY_LOCATION)
                .actionKey(pActionKey)
                .sign(this.mFrame, null);
        // A null LoginInfo is published as a failed login; the callback succeeds in both cases,
        // and the outcome travels only in the published result.
        if (loginInfo != null) {
            getLogger().info("LoginInfo: %s / %s / %s", loginInfo.getUser().getLoginName(), loginInfo.getSession(), loginInfo.getLanguage());
            publishResultLoginOperation(new LoginOperationResult(pActionKey, true));
        } else {
            publishResultLoginOperation(new LoginOperationResult(pActionKey, false));
        }
        getCallback().callSucceeded();
    }

    private void publishResultLoginOperation(LoginOperationResult pResult) {
        fire(LOGIN_ICOMP_PROPERTY, pResult);
        firePropertyChange(LOGIN_JAVA_PROPERTY, null, pResult);
    }

    @Override
    protected void containerStopping() {
        mFrame.setVisible(false);
        mFrame.dispose();
    }

    private JFrame mFrame = new JFrame();
}
