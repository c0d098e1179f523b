/*
 * Builds the Swing login screen on top of a LoginPresentationModel. Every input widget, label and
 * button is bound to a value model or Action of that model, so the panel keeps no login state of
 * its own. The presentation model must be set before buildPanel runs, because buildPanel calls
 * initComponents first and then the layout methods that place the widgets it created. A centred
 * content area holds a background image above the input form, and a dark footer holds the version
 * logo and the two action buttons. Login errors reported by the model are shown in an OptionPane
 * dialog by the inner exception handler.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icompx.ibalaf.widget.StyledPanel;
import com.syvetia.icompx.ibalaf.widget.TitlePanel;
import com.syvetia.icompx.ui.frame.WrappingDialogFrame;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.util.OptionPane;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.springframework.beans.factory.annotation.Required;

public class LoginPanel
{

    /**
     * Must run before buildPanel, because initComponents reads every value model and both actions
     * from this model; it also replaces the model's default exception handler, so failed logins
     * open a dialog.
     */
    public void setPresentationModel(LoginPresentationModel pPresentationModel)
    {
        mPresentationModel = pPresentationModel;
        mPresentationModel.setExceptionhandler(new MyExceptionHandler());
    }

    public void setLanguageListCellRenderer(LanguageListCellRenderer pListRenderer)
    {
        mLanguageListRenderer = pListRenderer;
    }

    public void setSessionListCellRenderer(SessionModeListRenderer pListRenderer)
    {
        mSessionListRenderer = pListRenderer;
    }

    @Required
    public void setApplicationName(String pApplicationName)
    {
        mApplicationName = pApplicationName;
    }

    public boolean isShowLanguageCombo()
    {
        return mShowLanguageCombo;
    }

    /**
     * Read only inside createInputPanel, so it must be set before buildPanel. Even when true, the
     * combo is added only if the model offers more than one language.
     */
    public void setShowLanguageCombo(boolean pShowLanguageCombo)
    {
        mShowLanguageCombo = pShowLanguageCombo;
    }

    /**
     * Resource key of the image placed above the input form in createContentPanel.
     */
    public void setBackGroundResource(String pBackGroundResource)
    {
        mBackGroundResource = pBackGroundResource;
    }

    private static final String DICTIONARY = "icompx/userrights/userRights";

    private ListCellRenderer mLanguageListRenderer;
    private ListCellRenderer mSessionListRenderer;
    private JTextComponent mUserField;
    private JPasswordField mPasswordField;
    private JLabel mUserLabel;
    private JLabel mPasswordLabel;
    private JLabel mLanguagelabel;
    private JComboBox mAvailableLanguagesCtrl;
    private JLabel mSessionLabel;
    private JComboBox mSessionCombo;
    private JButton mOKButton;
    private JButton mCancelButton;
    private JPanel mPanel;
    private JLabel mLogo;
    private TitlePanel mInputPanel;
    protected LoginPresentationModel mPresentationModel;
    private boolean mShowLanguageCombo;
    private String mApplicationName;
    private String mBackGroundResource;

    /**
     * Gives OK and Cancel the same large left-aligned look. The 225 x 70 preferred size also sets
     * the logo's width in initComponents.
     */
    private void configureIconButton(JButton pButton)
    {
        pButton.setPreferredSize(new Dimension(225, 70));
        pButton.setHorizontalAlignment(SwingConstants.LEFT);
        pButton.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
        pButton.setFont(new Font("Arial", Font.PLAIN, 26));
        pButton.setIconTextGap(20);
    }

    private void initComponents()
    {
        // With false, the text is written to the model's user property on every edit rather than
        // on focus loss, so the OK action reads the current text even while the field still has
        // focus; the password field is bound the same way.
        mUserField = BasicComponentFactory.createTextField(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_USER), false);
        mUserLabel = BasicComponentFactory.createLabel(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_USER_LABEL));
        mPasswordField = BasicComponentFactory.createPasswordField(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_PASSWORD), false);
        mPasswordField.setEchoChar('*');
        mPasswordLabel = BasicComponentFactory.createLabel(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_PASSWORD_LABEL));
        mLanguagelabel = BasicComponentFactory.createLabel(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_LANGUAGE_LABEL));

        ValueModel selectedLanguage = mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_SELECTED_LANGUAGE);

        // SelectionInList pairs the model's language list with its selected-language value, so
        // choosing an entry calls setSelectedLanguage and switches the LanguageManager.
        mAvailableLanguagesCtrl = BasicComponentFactory.createComboBox(
                new SelectionInList(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_AVAILABLE_LANGUAGES),
                        selectedLanguage), mLanguageListRenderer);

        mSessionLabel = BasicComponentFactory.createLabel(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_SESSION_LABEL));
        ValueModel selectedSession = mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_SELECTED_SESSION);
        mSessionCombo = BasicComponentFactory.createComboBox(
                new SelectionInList(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_SESSION_MODES), selectedSession),
                mSessionListRenderer);

        ImageIcon login = ResourceManager.getInstance().getImageIcon("icompx/userrights/Login");
        // This key is the value of Action.LARGE_ICON_KEY, which a JButton built from the Action
        // uses as its icon; it must be set before the button is created here.
        mPresentationModel.getOKAction().putValue("SwingLargeIconKey", login);
        mOKButton = new JButton(mPresentationModel.getOKAction());
        configureIconButton(mOKButton);

        ImageIcon logout = ResourceManager.getInstance().getImageIcon("icompx/userrights/Logout");
        mPresentationModel.getCancelAction().putValue("SwingLargeIconKey", logout);
        mCancelButton = new JButton(mPresentationModel.getCancelAction());
        configureIconButton(mCancelButton);

        ImageIcon iba = ResourceManager.getInstance().getImageIcon("icompx/userrights/iba2");

        // The label's text is bound to the model's version HTML, and the icon is shown above that
        // text.
        mLogo = BasicComponentFactory.createLabel(mPresentationModel.getModel(LoginPresentationModel.PROPERTYNAME_VERSION));

        mLogo.setIcon(iba);
        mLogo.setForeground(new Color(105, 190, 110));
        mLogo.setVerticalTextPosition(SwingConstants.BOTTOM);
        mLogo.setHorizontalTextPosition(SwingConstants.CENTER);
        // The logo takes the OK button's preferred width (225, from configureIconButton), with the
        // height raised to 110 so the icon and two text lines fit.
        Dimension size = mOKButton.getPreferredSize();
        size.height = 110;
        mLogo.setPreferredSize(size);

        // Removes every mouse listener the label has at this point, so clicks on the logo reach
        // none of them.
        for (MouseListener l : mLogo.getMouseListeners())
        {
            mLogo.removeMouseListener(l);
        }

        // Set widget names
        mUserField.setName("[ICOMPX_LOGIN_NAME]");
        mPasswordField.setName("[ICOMPX_LOGIN_PASSWORD]");
        mOKButton.setName("[ICOMPX_LOGIN_OK]");
        mCancelButton.setName("[ICOMPX_LOGIN_QUIT]");
        mAvailableLanguagesCtrl.setName("[ICOMPX_LOGIN_LANGUAGE_CB]");
        mSessionCombo.setName("[ICOMPX_LOGIN_SESSION_CB]");
    }

    /**
     * The rows are d:g, d, d:g: the background image sits in the fixed middle row, and the input
     * form sits in the growing third row. The first row stays empty and takes up spare height
     * above the image.
     */
    private JPanel createContentPanel()
    {
        StyledPanel panel = new StyledPanel();
        panel.setStyle("IBAcontent");
        panel.setBackground(Color.WHITE);
        FormLayout layout = new FormLayout("c:d:g", "d:g,d,d:g");
        CellConstraints cc = new CellConstraints();

        panel.setLayout(layout);
        ImageIcon title = ResourceManager.getInstance().getImageIcon(mBackGroundResource);
        panel.add(new JLabel(title), cc.xy(1, 2));
        mInputPanel = createInputPanel();
        panel.add(mInputPanel, cc.xy(1, 3));
        return panel;
    }

    /**
     * The columns are a 15dlu margin, the logo left-aligned in a growing column, OK, a 5dlu gap,
     * Cancel, an empty growing column and another 15dlu margin. Rows 1 and 3 only add 12dlu and
     * 13dlu of padding around the single content row.
     */
    private JPanel createFooterPanel()
    {
        StyledPanel panel = new StyledPanel();
        panel.setStyle("IBATopPanel");
        panel.setBackground(Color.DARK_GRAY);
        FormLayout layout = new FormLayout("15dlu,l:d:g,c:d,5dlu,c:d,r:d:g,15dlu", "12dlu,c:d,13dlu");
        CellConstraints cc = new CellConstraints();

        panel.setLayout(layout);
        panel.add(mLogo, cc.xy(2, 2));
        panel.add(mOKButton, cc.xy(3, 2));
        panel.add(mCancelButton, cc.xy(5, 2));

        return panel;
    }

    private TitlePanel createInputPanel()
    {

        TitlePanel panel = new TitlePanel(mApplicationName);
        panel.setStyle("IBATopPanel");
        panel.setBackground(Color.WHITE);
        // Labels go in column 2 and fields in column 4, with 16px gutters. Even rows hold content
        // and odd rows are 8px spacers.
        FormLayout layout = new FormLayout("10px,l:max(d;50dlu),16px,f:80dlu:g,16px", "12px,c:d,8px,c:d,8px,c:d,8px,c:d,8px");
        CellConstraints cc = new CellConstraints();
        // y goes up by 2 for each pair: user in row 2, password in row 4, then language in row 6
        // and session in row 8. When the language combo is hidden, session takes row 6 and row 8
        // stays empty.
        int y = 0;

        panel.setLayout(layout);

        panel.add(mUserLabel, cc.xy(2, y += 2));
        panel.add(mUserField, cc.xy(4, y));

        panel.add(mPasswordLabel, cc.xy(2, y += 2));
        panel.add(mPasswordField, cc.xy(4, y));

        if (mShowLanguageCombo && mPresentationModel.getAvailableLanguages().size() > 1)
        {
            panel.add(mLanguagelabel, cc.xy(2, y += 2));
            panel.add(mAvailableLanguagesCtrl, cc.xy(4, y));
        }

        panel.add(mSessionLabel, cc.xy(2, y += 2));
        panel.add(mSessionCombo, cc.xy(4, y));
        // Keeps the height the layout computes but fixes the width at 460, whatever the label
        // lengths are.
        Dimension size = panel.getPreferredSize();

        size.width = 460;
        panel.setPreferredSize(size);

        return panel;
    }

    /**
     * initComponents must come first, because both panel builders add the widgets it creates. Each
     * call builds new widgets and panels and overwrites the fields, and the returned root is also
     * kept in mPanel.
     */
    JComponent buildPanel()
    {
        initComponents();

        mPanel = new MyPanel(new BorderLayout());
        mPanel.add(createContentPanel(), BorderLayout.CENTER);
        mPanel.add(createFooterPanel(), BorderLayout.SOUTH);
        mPanel.setName("[ICOMPX_LOGIN_PANEL]");

        // Asks for the keyboard focus to start in the user name field.
        mUserField.requestFocusInWindow();

        return mPanel;
    }

    // Own version of JPanel which can return the default JButton
    class MyPanel extends JPanel implements WrappingDialogFrame.HasDefaultButton {
        private static final long serialVersionUID = 1L;

        MyPanel(LayoutManager pLayout) {
            super(pLayout);
        }

        /**
         * Exposes mOKButton through WrappingDialogFrame.HasDefaultButton, so a frame that checks
         * for this interface can use OK as its default button.
         */
        @Override
        public JButton getDefaultButton() {
            return mOKButton;
        }
    }

    /**
     * Installed on the presentation model by setPresentationModel. It turns the message key the
     * model passes in into a localized dialog.
     */
    private class MyExceptionHandler implements ExceptionHandler
    {

        @Override
        public boolean handle(Object pSource, String pMessage, Throwable pThrowable, Object... pArgs)
        {
            // The cast relies on the model passing its LanguageManager as the only extra argument,
            // as the OK action's handle method does. The message key is looked up in the same
            // dictionary the model uses.
            new OptionPane().languageManager((LanguageManager) pArgs[0])
                    .dictionary(DICTIONARY).key(pMessage)
                    .titleKey("icomp.extensions.login.failure").type(2).show();
            // Returns false for every error.
            return false;
        }
    }

}
