package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.userrights.api.LoginInfo;

/**
 * Prompts the user for login.
 */
public interface LoginPrompt
{

    /**
     * Logs a user in, starting with the given language.
     * 
     * @return the login information
     */
    public LoginInfo logIn(LanguageManager.Language pInitialLanguage);

    /**
     * Log out user
     */
    public boolean logOut();
}
