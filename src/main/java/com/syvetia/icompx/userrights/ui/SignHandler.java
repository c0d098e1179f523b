/*
 * Asks a user to confirm, or sign, an action by entering credentials in a modal dialog, and
 * returns the resulting LoginInfo. SignBuilder collects which action to show; its sign method then
 * builds a LoginPresentationModel and a SignPanel, wraps them in a JDialog kept in mDialog, and
 * blocks until that dialog closes. The model's "done" property change copies its LoginInfo into a
 * holder and disposes the dialog, which ends the wait. The two convenience sign methods go through
 * the builder, and setUserAccess supplies the UserAccess that every sign call hands to its model.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.util.Holder;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.BadCredentialException;
import com.syvetia.icompx.userrights.api.InsufficientRightsException;
import com.syvetia.icompx.userrights.api.LoginInfo;
import com.syvetia.icompx.userrights.api.LoginSession;
import com.syvetia.icompx.userrights.api.User;
import com.syvetia.icompx.userrights.api.UserAccess;
import com.syvetia.icompx.userrights.impl.UserImpl;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.MetaDataAccessException;

public class SignHandler {

    private static final String DICTIONARY = "icompx/userrights/userRights";

    private UserAccess mUserAccess;
    private JDialog mDialog;

    public class SignBuilder {
        public SignBuilder actionComponent(final JComponent pActionComponent) {
            mActionComponent = pActionComponent;
            return this;
        }

        public SignBuilder action(final String pAction) {
            mAction = pAction;
            return this;
        }

        public SignBuilder actionDictionary(final String pActionDictionary) {
            mActionDictionary = pActionDictionary;
            return this;
        }

        public SignBuilder actionKey(final String pActionKey) {
            mActionKey = pActionKey;
            return this;
        }

        /**
         * Takes the first source that is set, in this order: a ready component, then plain text,
         * then a dictionary and key pair translated now. For example, with only actionDictionary
         * and actionKey set, the translated text goes into a read-only text area. With none set,
         * or with only one of key and dictionary, it throws IllegalArgumentException.
         */
        private JComponent getActionToSign() {
            if (mActionComponent != null) {
                return mActionComponent;
            } else if (mAction != null) {
                final JTextArea jta = new JTextArea(mAction);
                jta.setEditable(false);
                return jta;
            } else if (mActionDictionary != null && mActionKey != null) {
                final JTextArea jta = new JTextArea(mLanguageManager.getTranslated(mActionDictionary, mActionKey));
                jta.setEditable(false);
                return jta;
            } else {
                throw new IllegalArgumentException("No action specified.");
            }
        }

        public LoginInfo sign(final Window pParent, final User pUser) {
            // Resolved first, so a builder with no action fails before any dialog is built.
            final JComponent actionToSign = getActionToSign();
            final Holder<LoginInfo> res = new Holder<LoginInfo>();
            final LanguageManager languageManager = ResourceManager.getLanguageManagerInstance();
            final LoginPresentationModel model = new LoginPresentationModel("icomp.extensions.userrights.sign");
            // A given user prefills the login name; with null, the name is left to the model.
            if (pUser != null) {
                model.setUser(pUser.getLoginName());
            }
            model.setUserAccess(mUserAccess);
            model.setLanguageManager(ResourceManager.getLanguageManagerInstance());
            final ResourceDictionary dictionary = languageManager.getDictionary(DICTIONARY);
            final SignPanel panel = new SignPanel();
            panel.setActionToConfirm(actionToSign);
            panel.setPresentationModel(model);
            // Stored in the outer field, so each sign call replaces the dialog that getDialog
            // returns.
            mDialog = new JDialog(pParent, dictionary.getString("icomp.extensions.userrights.signTitle"));
            mDialog.setResizable(false);
            mDialog.add(panel.buildPanel(mDialog));
            mDialog.pack();
            // Registered before the modal dialog is shown, because setVisible(true) blocks this
            // thread until the dialog is disposed.
            model.addPropertyChangeListener("done", new PropertyChangeListener() {
                public void propertyChange(final PropertyChangeEvent pEvent) {
                    res.setValue(model.getLoginInfo());
                    mDialog.dispose();
                }
            });
            mDialog.setModal(true);
            mDialog.setVisible(true);
            // Only the "done" listener fills the holder, so if the dialog closes any other way, no
            // value was set here.
            return res.getValue();

        }

        private LanguageManager mLanguageManager;
        private JComponent mActionComponent;
        private String mAction;
        private String mActionKey;
        private String mActionDictionary;

        {
            // Runs at construction, so each builder fixes the language manager it later uses to
            // translate actionDictionary and actionKey.
            mLanguageManager = ResourceManager.getLanguageManagerInstance();
        }
    }

    public SignBuilder builder() {
        return new SignBuilder();
    }

    public LoginInfo sign(final User pUser, final String pActionToSign, final Window pParent) {
        // Wraps the text in a JTextArea and signs through the component path.
        return sign(pUser, new JTextArea(pActionToSign), pParent);
    }

    public LoginInfo sign(final User pUser, final JComponent pActionToSign, final Window pParent) {
        return builder().actionComponent(pActionToSign).sign(pParent, pUser);
    }

    public void setUserAccess(final UserAccess pUserAccess) {
        mUserAccess = pUserAccess;
    }

    /**
     * Demo run: a stub UserAccess returns the test user for any name, password and session, so any
     * entry that reaches login signs as that user, and the outcome is printed.
     */
    public static void main(final String[] pArgs) {
        final UserImpl user = new UserImpl();
        user.setFullName("Test User");
        user.setId(1);
        user.setLoginName("testuser");
        final SignHandler signer = new SignHandler();
        signer.setUserAccess(new UserAccess() {
            public User login(final String pUserName, final String pPassword, final LoginSession pSession)
                                  throws BadCredentialException, InsufficientRightsException,
                                  MetaDataAccessException, DataAccessException {
                return user;
            }

            public void logout(final User pUser) {
            }
        });
        final LoginInfo info = signer.sign(user, "Test sign action", null);
        if (info != null) {
            System.out.println(String.format("Action was signed by %s.", info.getUser().getLoginName()));
        } else {
            System.out.print("Action was NOT signed.");
        }
    }

    JDialog getDialog() {
        return mDialog;
    }
}
