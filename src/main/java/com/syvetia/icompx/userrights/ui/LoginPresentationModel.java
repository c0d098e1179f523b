/*
 * Holds the login form's state as bean properties and serves as its own bean, so the JGoodies
 * value models that LoginPanel binds read and write these getters and setters. Setters fire
 * property changes so bound widgets refresh, and a WidgetRepository localizes the label properties
 * and the two actions' texts through the LanguageManager. The OK action calls UserAccess.login,
 * keeps the returned user and sets done; a failure goes to the exception handler and clears the
 * password. Cancel clears the inputs and also sets done, so getLoginInfo returning null tells a
 * cancel apart from a login. setLanguageManager and setUserAccess must be called before the
 * language getters or the OK action are used.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.Version;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icomp.core.util.handler.LogExceptionHandler;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.LanguageManager.Language;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.i18n.WidgetRepository;
import com.syvetia.icompx.userrights.api.BadCredentialException;
import com.syvetia.icompx.userrights.api.InsufficientRightsException;
import com.syvetia.icompx.userrights.api.LoginInfo;
import com.syvetia.icompx.userrights.api.LoginSession;
import com.syvetia.icompx.userrights.api.User;
import com.syvetia.icompx.userrights.api.UserAccess;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueHolder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.MetaDataAccessException;

public class LoginPresentationModel extends PresentationModel<LoginPresentationModel> {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTYNAME_LANGUAGE_LABEL = "languageLabel";
    public static final String PROPERTYNAME_PASSWORD_LABEL = "passwordLabel";
    public static final String PROPERTYNAME_USER_LABEL = "userLabel";

    public static final String PROPERTYNAME_AVAILABLE_LANGUAGES = "availableLanguages";
    public static final String PROPERTYNAME_SELECTED_LANGUAGE = "selectedLanguage";
    public static final String PROPERTYNAME_PASSWORD = "password";
    public static final String PROPERTYNAME_USER = "user";
    public static final String PROPERTYNAME_DONE = "done";
    public static final String PROPERTYNAME_SESSION_LABEL = "sessionModeLabel";
    public static final String PROPERTYNAME_SESSION_MODES = "sessionModes";
    public static final String PROPERTYNAME_SELECTED_SESSION = "selectedSession";
    public static final String PROPERTYNAME_VERSION = "version";

    private static final String DICTIONARY = "icompx/userrights/userRights";

    // ///////////////////
    // Construction
    // ///////////////////
    public LoginPresentationModel() {
        // Uses the default dictionary key for the OK button's text.
        this("icomp.extensions.login.options.ok");
    }

    /**
     * pDefaultKey is the dictionary key for the OK action's text, so callers can relabel that
     * button.
     */
    public LoginPresentationModel(String pDefaultKey) {
        super(new ValueHolder(null, true));
        // After this call the bean channel holds this instance, so getModel(name) below adapts
        // this object's own properties.
        setBean(this);

        mWidgetRepository = new WidgetRepository();
        mWidgetRepository.addValueModel(getModel(PROPERTYNAME_USER_LABEL), DICTIONARY, "icomp.extensions.login.userName");
        mWidgetRepository.addValueModel(getModel(PROPERTYNAME_PASSWORD_LABEL), DICTIONARY, "icomp.extensions.login.password");
        mWidgetRepository.addValueModel(getModel(PROPERTYNAME_LANGUAGE_LABEL), DICTIONARY, "icomp.extensions.login.language");
        mWidgetRepository.addValueModel(getModel(PROPERTYNAME_SESSION_LABEL), DICTIONARY, "icomp.extensions.login.session");

        // Both actions are field initializers, which run after super() and before this body, so
        // they already exist here.
        mWidgetRepository.addAction(mOKAction, DICTIONARY, pDefaultKey);
        mWidgetRepository.addAction(mCancelAction, DICTIONARY, "icomp.extensions.login.options.cancel");
        
        Version ptsVersion = Version.getPtsVersion();
        // Falls back to a fixed text when no version is available. Example: if neither version is
        // found, mVersion becomes "<html><center>Development version<br />Development
        // config</center></html>", which a JLabel shows as two centred lines.
        String ptsVersionStr = ptsVersion == null ? "Development version" : "Software " + ptsVersion.getVersion();
        Version configVersion = Version.getSiteVersion();
        String configVersionStr = configVersion == null ? "Development config"
                : "Config " + Version.getSiteVersion().getVersion();
        
        mVersion = "<html><center>" + ptsVersionStr + "<br />" + configVersionStr + "</center></html>";
    }

    public WidgetRepository getWidgetRepository() {
        return mWidgetRepository;
    }

    // ///////////////
    // Attributes
    // ///////////////
    private boolean mDone = false;
    private String mUser = "";
    private String mPassword = "";

    private String mUserLabel = "User";
    private String mPasswordLabel = "Password";
    private String mLanguageLabel = "Language";

    /**
     * Arrays.asList gives a fixed-size list, so callers should replace it through
     * setAvailableLanguages rather than add to it.
     */
    private List<Language> mAvailableLanguages = Arrays.asList(Language.ENGLISH, Language.FRENCH, Language.ITALIAN);

    private LanguageManager mLanguageManager;
    private List<LoginSession> mSessionModes = new ArrayList<LoginSession>();

    private String mSessionModeLabel = "Session";
    private LoginSession mSelectedSession;
    private String mVersion;

    private ResourceDictionary mDictionary;
    protected final WidgetRepository mWidgetRepository;

    private UserAccess mUserAccess;

    /**
     * Used until LoginPanel installs its dialog-showing handler.
     */
    private ExceptionHandler mExceptionHandler = new LogExceptionHandler();

    /**
     * Set only by a login that returns without an exception, and cleared by resetInputs;
     * getLoginInfo keys off it.
     */
    private User mLoggedInUser;

    private final Logger mLogger = Logger.getLogger(LoginPresentationModel.class);

    // ///////////////////////////////////////////////////////////////////////////
    // Public methods
    // ///////////////////////////////////////////////////////////////////////////
    void setLanguageManager(LanguageManager pLanguageManager) {
        mLanguageManager = pLanguageManager;
        // The dictionary and the widget repository both come from this manager, which must be
        // non-null. The language getter and setter also delegate to it.
        mDictionary = mLanguageManager.getDictionary(DICTIONARY);
        mWidgetRepository.setLanguageManager(mLanguageManager);
    }

    public void setUserAccess(UserAccess pUserAccess) {
        mUserAccess = pUserAccess;
    }

    public void setExceptionhandler(ExceptionHandler pExceptionHandler) {
        mExceptionHandler = pExceptionHandler;
    }

    /**
     * Copies the given list and preselects its first entry. Example: [A, B] gives sessions [A, B]
     * with A selected, and an empty list gives no selection. No property change is fired here.
     */
    public void setSessionModes(List<LoginSession> pSessions) {
        mSelectedSession = null;
        mSessionModes = new ArrayList<LoginSession>();
        for (LoginSession session : pSessions) {
            if (mSelectedSession == null) {
                mSelectedSession = session;
            }
            mSessionModes.add(session);
        }
    }

    // ///////////////
    // Getter/Setter
    // ///////////////
    public String getUser() {
        return mUser;
    }

    public void setUser(String pUser) {
        mUser = pUser;
        // The old value is passed as null, so listeners never receive the previous value; each
        // setter below follows the same pattern.
        firePropertyChange(PROPERTYNAME_USER, null, mUser);
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String pPassword) {
        mPassword = pPassword;
        firePropertyChange(PROPERTYNAME_PASSWORD, null, mPassword);
    }

    public String getUserLabel() {
        return mUserLabel;
    }

    public void setUserLabel(String pUserLabel) {
        mUserLabel = pUserLabel;
        firePropertyChange(PROPERTYNAME_USER_LABEL, null, mUserLabel);
    }

    public String getPasswordLabel() {
        return mPasswordLabel;
    }

    public void setPasswordLabel(String pPasswordLabel) {
        mPasswordLabel = pPasswordLabel;
        firePropertyChange(PROPERTYNAME_PASSWORD_LABEL, null, mPasswordLabel);
    }

    public String getLanguageLabel() {
        return mLanguageLabel;
    }

    public void setLanguageLabel(String pLanguageLabel) {
        mLanguageLabel = pLanguageLabel;
        firePropertyChange(PROPERTYNAME_LANGUAGE_LABEL, null, mLanguageLabel);
    }

    public List<Language> getAvailableLanguages() {
        return mAvailableLanguages;
    }

    /**
     * Fires no property change. LoginPanel reads the size of this list only once, when it builds
     * the input panel.
     */
    public void setAvailableLanguages(List<Language> pAvailableLanguages) {
        mAvailableLanguages = pAvailableLanguages;
    }

    public Language getSelectedLanguage() {
        // No field backs this property; the current language lives in the LanguageManager, so it
        // fails until setLanguageManager has run.
        return mLanguageManager.getLanguage();

    }

    public void setSelectedLanguage(Language pLanguage) {
        // The event carries the language the manager reports after the change, not the argument
        // itself.
        mLanguageManager.setLanguage(pLanguage);
        firePropertyChange(PROPERTYNAME_SELECTED_LANGUAGE, null, mLanguageManager.getLanguage());
    }

    public String getSessionModeLabel() {
        return mSessionModeLabel;
    }

    public void setSessionModeLabel(String pSessionModeLabel) {
        mSessionModeLabel = pSessionModeLabel;
        firePropertyChange(PROPERTYNAME_SESSION_LABEL, null, mSessionModeLabel);
    }

    public List<LoginSession> getSessionModes() {
        return mSessionModes;
    }

    public void setSelectedSession(LoginSession pSession) {
        mSelectedSession = pSession;
        firePropertyChange(PROPERTYNAME_SELECTED_SESSION, null, mSelectedSession);
    }

    public LoginSession getSelectedSession() {
        return mSelectedSession;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String pVersion) {
        mVersion = pVersion;
        firePropertyChange(PROPERTYNAME_VERSION, null, mVersion);
    }

    public boolean isDone() {
        return mDone;
    }

    /**
     * Both a successful OK and Cancel set this to true; listeners check getLoginInfo to tell which
     * one happened.
     */
    public void setDone(boolean pDone) {
        mDone = pDone;
        firePropertyChange(PROPERTYNAME_DONE, null, Boolean.valueOf(mDone));
    }

    public LoginInfo getLoginInfo() {
        // Null after Cancel, after a failed login, or before any login. Otherwise it combines the
        // user, the manager's current language and the chosen session.
        if (mLoggedInUser == null) {
            return null;
        }
        return new LoginInfo(mLoggedInUser, getSelectedLanguage(), mSelectedSession);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Actions
    // ///////////////////////////////////////////////////////////////////////////
    public Action getOKAction() {
        return mOKAction;
    }

    public Action getCancelAction() {
        return mCancelAction;
    }

    /**
     * Clears the password through its setter, so the bound field empties. The user name is kept so
     * it can be retyped less often.
     */
    public void resetInputs() {
        setPassword("");
        mLoggedInUser = null;
    }

    /**
     * cancel action.
     */
    private final AbstractAction mCancelAction = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent pEvent) {
            // Resets before setting done, so anyone reacting to done sees a null getLoginInfo.
            resetInputs();
            setDone(true);
        }
    };

    /**
     * OK action.
     */
    private final AbstractAction mOKAction = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        // //////////////////////////////////////////////////////////////////////////
        // Private methods
        // //////////////////////////////////////////////////////////////////////////
        private void handle(Exception e, String pMessageKey) {
            // Special handling - display message to user
            mExceptionHandler.handle(LoginPresentationModel.this, pMessageKey, e, mLanguageManager);
            // Clears the password and any previous user after every failure, so a retry needs the
            // password typed again and getLoginInfo stays null.
            resetInputs();
        }

        @Override
        public void actionPerformed(ActionEvent pEvent) {
            try {
                // Reads the fields directly; the text fields commit on every edit, so they hold
                // what is on screen. mUserAccess must have been set, and the session may be null.
                mLoggedInUser = mUserAccess.login(mUser, mPassword, mSelectedSession);

                // The log line is written only when a session is selected.
                if (mSelectedSession != null) {
                    mLogger.info("User %s is logged in for session %s.", mUser, mSelectedSession);
                }

                // Reached only when login threw nothing, so mLoggedInUser is set before done
                // listeners run.
                setDone(true);
            } catch (BadCredentialException e) {
                mLogger.warn("Bad credential given for user %s", mUser);
                handle(e, "icomp.extensions.login.failed.badUserNamePassword");
            } catch (InsufficientRightsException e) {
                mLogger.warn("Insufficient rights for user %s", mUser);
                handle(e, "icomp.extensions.login.failed.invalidRights");
            } catch (MetaDataAccessException | DataAccessException e) {
                mLogger.warn("Insufficient rights for user %s", mUser);
                handle(e, "icomp.extensions.login.failed.systemError");
            }
        }
    };
}
