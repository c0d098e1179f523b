/*
 * Builds the form shown by the sign dialog: the action to confirm across the top, then user and
 * password fields bound to the presentation model, then OK and Cancel buttons whose actions come
 * from that model. setPresentationModel must run before buildPanel, since initComponents reads the
 * value models and actions from it; that setter also installs a handler that reports failures in a
 * warning dialog. Focus moves to the user field once the dialog opens.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icompx.ibalaf.widget.StyledPanel;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.util.OptionPane;
import com.syvetia.icompx.userrights.api.LoginSession;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

public class SignPanel {

    private static final String DICTIONARY = "icompx/userrights/userRights";
    private JTextComponent mUserField;
    private JPasswordField mPasswordField;
    private JLabel mUserLabel;
    private JLabel mPasswordLabel;
    private JButton mOKButton;
    private JButton mCancelButton;
    private JComponent mActionToConfirm;

    protected LoginPresentationModel mPresentationModel;

    public void setPresentationModel(final LoginPresentationModel pPresentationModel) {
        mPresentationModel = pPresentationModel;
        mPresentationModel.setExceptionhandler(new MyExceptionHandler());
    }

    public JComponent getActionToConfirm() {
        return mActionToConfirm;
    }

    public void setActionToConfirm(final JComponent pActionToConfirm) {
        mActionToConfirm = pActionToConfirm;
    }

    JComponent buildPanel(final JDialog pParent) {
        initComponents();
        final StyledPanel panel = new StyledPanel();
        panel.setStyle("IBAcontent");
        panel.setBackground(Color.WHITE);
        // Columns 2 and 4 hold labels and fields, with spacing columns around them; the odd rows
        // are gaps, so content goes in rows 2, 4, 6 and 8, which is why y steps by 2.
        final FormLayout layout =
            new FormLayout("10px,l:max(d;50dlu),16px,f:80dlu:g,16px", "12px,c:d,8px,c:d,8px,c:d,8px,c:d,8px");
        final CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        int y = 0;
        y += 2;
        // The action spans three columns, 2 to 4, the width of label, gap and field together.
        panel.add(mActionToConfirm, cc.xyw(2, y, 3));
        y += 2;
        panel.add(mUserLabel, cc.xy(2, y));
        panel.add(mUserField, cc.xy(4, y));
        y += 2;
        panel.add(mPasswordLabel, cc.xy(2, y));
        panel.add(mPasswordField, cc.xy(4, y));
        y += 2;
        panel.add(mOKButton, cc.xy(2, y));
        panel.add(mCancelButton, cc.xy(4, y));

        // Focus is requested on windowOpened, once the dialog is on screen.
        pParent.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent pE) {
                mUserField.requestFocusInWindow();
            }
        });

        return panel;
    }

    private void initComponents() {
        // The false argument makes these fields commit to the model on each edit rather than only
        // when focus is lost.
        mUserField = BasicComponentFactory.createTextField(mPresentationModel.getModel("user"), false);
        mUserField.setName("[ICOMPX_SIGN_USER]");
        mUserLabel = BasicComponentFactory.createLabel(mPresentationModel.getModel("userLabel"));
        mPasswordField = BasicComponentFactory.createPasswordField(mPresentationModel.getModel("password"), false);
        mPasswordField.setEchoChar('*');
        mPasswordField.setName("[ICOMPX_SIGN_PASSWORD]");
        mPasswordLabel = BasicComponentFactory.createLabel(mPresentationModel.getModel("passwordLabel"));
        mOKButton = new JButton(mPresentationModel.getOKAction());
        mCancelButton = new JButton(mPresentationModel.getCancelAction());
        mOKButton.setName("[ICOMPX_SIGN_OK]");
        mCancelButton.setName("[ICOMPX_SIGN_CANCEL]");
        // Fixes the session to SIGN, since this panel offers no session choice.
        mPresentationModel.setSelectedSession(LoginSession.SIGN);
    }

    private class MyExceptionHandler implements ExceptionHandler {
        public boolean handle(final Object pSource, final String pMessage, final Throwable pThrowable,
            final Object... pArgs) {
            // pArgs[0] must be a LanguageManager, and pMessage serves as the user-rights
            // dictionary key for the warning text; the handler returns false after showing it.
            new OptionPane().languageManager((LanguageManager) pArgs[0]).dictionary(DICTIONARY).key(pMessage)
                .titleKey("icomp.extensions.login.failure").type(JOptionPane.WARNING_MESSAGE).show();
            return false;
        }
    }

}
