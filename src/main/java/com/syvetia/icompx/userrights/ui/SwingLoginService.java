/*
 * Starts the application by showing a login prompt on the Swing event thread, and stops it again
 * if the login is refused. On success, the LanguageManager switches to the language chosen at
 * login before the window is shown. Stopping sets mStopping first, then queues a logout on the
 * event thread before the superclass stop runs.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.service.SwingInterfaceService;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.userrights.api.LoginInfo;

import javax.swing.SwingUtilities;

import org.springframework.beans.factory.annotation.Required;

public class SwingLoginService extends SwingInterfaceService {

    private LoginPrompt mLoginPrompt;
    private boolean mStopping;
    private LanguageManager mLanguageManager;


    @Required
    public void setLoginPrompt(final LoginPrompt pLoginPrompt) {
        mLoginPrompt = pLoginPrompt;
    }

    @Required
    public void setLanguageManager(final LanguageManager pLanguageManager) {
        mLanguageManager = pLanguageManager;
    }

    protected void loginFailed() {
        // Skipped while stopping, so a prompt that returns null during shutdown doesn't trigger a
        // second stop.
        if(!mStopping) {
            internalStop();
        }
    }

    protected void loginSucceeded() {
        showWindow();
    }

    @Override
    protected void doStart() throws Exception {
        mStopping = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final LoginInfo info = mLoginPrompt.logIn(mLanguageManager.getLanguage());
                if (info == null) {
                    loginFailed();
                } else {
                    mLanguageManager.setLanguage(info.getLanguage());
                    loginSucceeded();
                }
            }
        });
    }

    @Override
    protected void doStop() throws Exception {
        mStopping = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                mLoginPrompt.logOut();
            }
        });
        super.doStop();
    }
}
