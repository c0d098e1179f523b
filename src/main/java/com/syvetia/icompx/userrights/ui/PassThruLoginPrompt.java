/*
 * Implements LoginPrompt without asking the user anything: every logIn returns a LoginInfo for one
 * shared placeholder user, in the global LanguageManager's current language, with the
 * ADMINISTRATION session. logOut returns true every time.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.LoginInfo;
import com.syvetia.icompx.userrights.api.LoginSession;
import com.syvetia.icompx.userrights.impl.UserImpl;

import java.util.Date;

/**
 * This class simply logs in as Administration mode.
 */
public class PassThruLoginPrompt implements LoginPrompt
{
    /**
     * A single instance is built when the class loads, so both of its dates record that moment and
     * every login shares it.
     */
    private static final UserImpl USER;

    static
    {
        USER = new UserImpl();
        USER.setComments("No comments");
        USER.setCreationDate(new Date());
        USER.setEnabled(true);
        USER.setFullName("Dummy user");
        USER.setLastChangedDate(new Date());
        USER.setLoginName("Dummy");
    }

    /**
     * Used to simply return ADMINISTRATION mode
     * 
     * @param pInitialLanguage
     *            ignored
     */
    @Override
    public LoginInfo logIn(LanguageManager.Language pInitialLanguage)
    {
        // The initial language argument is not used; the language comes from the LanguageManager
        // that ResourceManager provides.
        return new LoginInfo(USER, ResourceManager.getLanguageManagerInstance().getLanguage(), LoginSession.ADMINISTRATION);
    }

    /**
     * Always succeeds
     * 
     * @see com.syvetia.icompx.userrights.ui.LoginPrompt#logOut()
     */
    @Override
    public boolean logOut()
    {
        return true;
    }

}
