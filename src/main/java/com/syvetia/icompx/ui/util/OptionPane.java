/*
 * Builds and shows Swing option dialogs whose message and title come either from literal text or
 * from dictionary keys resolved through a LanguageManager. Callers configure an instance through
 * chained setters, or through the static helpers that do so, then call show. show resolves the
 * localized message, an English log message and the title, wraps the text in a scrolling label
 * sized by the WindowLocator, and displays a JOptionPane dialog. The user's choice is then mapped
 * to an int and logged at a level that follows the message type, and the dialog stays in mDialog
 * so dispose can close it later.
 */
package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.layout.ChildFrameWindowLocator;
import com.syvetia.icompx.ui.layout.OptionPaneWindowLocator23;
import com.syvetia.icompx.ui.layout.WindowLocator;
import com.syvetia.icompx.ui.widget.MultiWrapLabel;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Replacement for the JOptionPane. I18n-oriented way to call standard icomp dialogs, keeping backward
 * compatibility with JOptionPane.
 */
public class OptionPane
{
    // Icomp standard keys:
    private static final String DICTIONARY = "icompx/ui/ui";
    /**
     * Title keys looked up in DICTIONARY when neither a title nor a title key is set;
     * getDefaultTitleKey picks CONFIRM for questions and unknown types, ACKNOWLEDGE for the rest.
     */
    private static final String CONFIRM = "icomp.extensions.ui.confirmTitle";
    private static final String ACKNOWLEDGE = "icomp.extensions.ui.acknowledgeTitle";
    /**
     * Passed by show() so that pValues is empty and the plain, unformatted translation is used.
     */
    private static final Object[] EMPTY_VALUES = new String[0];
    /**
     * Recorded as the message or title key in the dialog's name when literal text is used instead
     * of a key.
     */
    private static final String LITERAL = "literal";
    /**
     * Pixels added to the packed width when the height is capped, leaving room for the vertical
     * scrollbar that can then appear.
     */
    private static final int SCROLLBAR_WIDTH = 30;

    // JOptionPane fields
    private int mMessageType = JOptionPane.INFORMATION_MESSAGE; // type of dialog panel
    private int mOptionType = JOptionPane.DEFAULT_OPTION; // values of dialog buttons
    private Icon mIcon = null; // icon to display, if not default
    /**
     * When set, the pane returns the chosen string, which show maps back to its index in this
     * array.
     */
    private String[] mOptions = null; // array of string options, if not default

    // Locator
    private WindowLocator mLocator = new OptionPaneWindowLocator23(ChildFrameWindowLocator.getTopFrame());

    // Icomp key-related fields
    private String mDictionary;
    private String mMessageKey;
    /**
     * Literal message text; when non-null it takes precedence over mDictionary and mMessageKey.
     */
    private String mMessage;
    /**
     * English text for the log; when null, show falls back to the literal message, then to the
     * English translation of the key.
     */
    private String mLogMessage;
    private String mTitleDictionary = null;
    private String mTitleKey = null;
    private String mTitle = null;

    // Other fields
    private Logger mLogger = Logger.getLogger(this.getClass());
    private LanguageManager mLanguageManager = ResourceManager.getLanguageManagerInstance();
    /**
     * Decides whether setVisible blocks and whether show disposes the dialog itself.
     */
    private boolean mModal = true;
    /**
     * Assigned only by show, so dispose must not be called before show has run.
     */
    private JDialog mDialog;
    
    /**
     * These checks run only when the JVM has assertions enabled; otherwise an inconsistent
     * configuration reaches show unchecked.
     */
    private void validate()
    {
        // Dictionary and message key go together:
        assert !((mDictionary == null) ^ (mMessageKey == null));

        // Either a message or a key must be provided:
        assert mMessage != null || mMessageKey != null;

        // Title key with no titleDict and no dict:
        assert !((mTitleKey != null) && (mTitleDictionary == null) && (mDictionary == null));
    }

    public int show()
    {
        return show(EMPTY_VALUES);
    }

    /**
     * Returns an index into mOptions when options are set, otherwise the JOptionPane result
     * constant, or CLOSED_OPTION when no choice was made.
     */
    public int show(Object... pValues)
    {
        // Basic validation:
        validate();

        // Handle message:
        String pMessage;
        String pKey;
        // A literal message wins over the key, and pValues are then not applied to it.
        if (mMessage != null)
        {
            // Handle literal dialog. Message key is literal too:
            pMessage = mMessage;
            pKey = LITERAL;
        }
        else
        {
            pKey = mMessageKey;
            // With values, getTranslatedEx formats them into the translated text; without, the
            // plain translation is taken.
            if (pValues.length > 0)
            {
                pMessage = mLanguageManager.getTranslatedEx(mDictionary, mMessageKey, pValues);
            }
            else
            {
                pMessage = mLanguageManager.getTranslated(mDictionary, mMessageKey);
            }
        }

        // Retrieve log message, which is always in English:
        String pLogMessage;
        // Precedence is explicit log message, then literal message, then the English translation,
        // so logs stay in one language whatever the UI language.
        if (mLogMessage != null)
        {
            pLogMessage = mLogMessage;
        }
        else if (mMessage != null)
        {
            pLogMessage = mMessage;
        }
        else
        {
            // Compute the formatted entry in English:
            if (pValues.length > 0)
            {
                pLogMessage =
                    mLanguageManager.getTranslatedEx(mDictionary, mMessageKey, LanguageManager.Language.ENGLISH,
                        pValues);
            }
            else
            {
                pLogMessage =
                    mLanguageManager.getTranslated(mDictionary, mMessageKey, LanguageManager.Language.ENGLISH);
            }
        }

        // Handle title:
        String pTitle;
        String pTitleKey;
        // Precedence is literal title, then an explicit key looked up in mTitleDictionary or else
        // mDictionary, then a default key chosen by message type.
        if (mTitle != null)
        {
            pTitle = mTitle;
            pTitleKey = LITERAL;
        }
        else if (mTitleKey == null)
        {
            // For example, QUESTION_MESSAGE yields CONFIRM and WARNING_MESSAGE yields ACKNOWLEDGE,
            // both read from the shared DICTIONARY.
            pTitleKey = getDefaultTitleKey(mMessageType);
            pTitle = mLanguageManager.getTranslated(DICTIONARY, pTitleKey);
        }
        else
        {
            pTitleKey = mTitleKey;
            pTitle =
                mLanguageManager.getTranslated(mTitleDictionary != null ? mTitleDictionary : mDictionary,
                    mTitleKey);
        }
        
        // The label wraps at the locator's width; only vertical scrolling is allowed, so long text
        // grows downward.
        JScrollPane scrollPane = new JScrollPane(handleText(pMessage, mLocator.getDimension()), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);    // No border.

        // JOptionPane:
        JOptionPane optionPane = new JOptionPane(scrollPane, mMessageType);
        optionPane.setOptionType(mOptionType);
        // Icon and options are applied only when set, so otherwise JOptionPane's defaults for the
        // message and option types remain.
        if (mIcon != null)
        {
            optionPane.setIcon(mIcon);
        }
        if (mOptions != null)
        {
            optionPane.setOptions(mOptions);
        }

        // Dialog:
        mDialog = optionPane.createDialog(mLocator.getParent(), pTitle);
        if (mLocator.getTopLeft() != null)
        {
            mDialog.setLocation(mLocator.getTopLeft());
        }
        
        // DISPOSE_ON_CLOSE frees the window when the user closes it, which matters for non-modal
        // dialogs that show never disposes.
        mDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The first pack gives the natural size, which the height cap below is measured against.
        mDialog.pack();
        // Set before setVisible so that setVisible blocks until the user answers when modal.
        mDialog.setModal(mModal);
        
        // A positive locator height acts as a maximum: a dialog packed at 400x900 with a 600 high
        // limit gets a preferred size of 430x600 and is packed again. A zero height leaves the
        // packed size.
        if (mLocator.getDimension().getHeight() > 0.0)
        {
            // Maximum dialog size is reached after the pack:
            mDialog.setPreferredSize(new Dimension(mDialog.getWidth() + SCROLLBAR_WIDTH, (int)Math.min(mDialog.getHeight(), mLocator.getDimension().getHeight())));

            // Pack again with the new size:
            mDialog.pack();
        }

        // Name the dialog so that automatic GUI tests can identify the type of dialog
        mDialog.setName("[title=" + pTitleKey + "],[key=" + pKey + "]");
        
        // Show the pane. It is disposed here only when modal
        mDialog.setVisible(true);
        // For a non-modal dialog setVisible returns at once, so the value read below is the pane's
        // state at that moment, not the user's eventual answer.
        if (mModal)
        {
            mDialog.dispose();
        }
        
        // Retrieve the user's choice and log it:
        int result;
        if (optionPane.getValue() == null)
        {
            result = JOptionPane.CLOSED_OPTION;
        }
        else if (optionPane.getValue() instanceof String)
        {
            // The value is a string. Since the options are localised, we look up its index:
            if (optionPane.getValue().equals(JOptionPane.UNINITIALIZED_VALUE)) 
            {
                // The user just closed the dialog.
                return JOptionPane.CLOSED_OPTION;
            }
            // With options Save, Discard, Cancel, choosing Discard gives 1, and a string not in
            // mOptions gives -1. The UNINITIALIZED_VALUE case above returns without logging.
            result = Arrays.asList(mOptions).indexOf(optionPane.getValue());
        }
        else
        {
            // The value is the expected integer:
            result = (Integer)optionPane.getValue();
        }

        // Log the user's answer in English:
        if (mMessageType == JOptionPane.ERROR_MESSAGE)
        {
            // The log level follows the message type: error, warning, otherwise info.
            mLogger.error("To the message '%s', the user %s", pLogMessage, getUserChoiceString(result));
        }
        else if (mMessageType == JOptionPane.WARNING_MESSAGE)
        {
            mLogger.warn("To the message '%s', the user %s", pLogMessage, getUserChoiceString(result));
        }
        else
        {
            mLogger.info("To the message '%s', the user %s", pLogMessage, getUserChoiceString(result));
        }
        
        return result;
    }

    public WindowLocator getLocator()
    {
        return mLocator;
    }

    /**
     * Replaces the locator, which supplies the parent window, position and size limit used by
     * show.
     */
    public OptionPane locator(WindowLocator pLocator)
    {
        this.mLocator = pLocator;
        return this;
    }

    /**
     * Replaces any current locator with an OptionPaneWindowLocator23 for this window.
     */
    public OptionPane parent(Window pParent)
    {
        this.mLocator = new OptionPaneWindowLocator23(pParent);
        return this;
    }

    public String getKey()
    {
        return mMessageKey;
    }

    /**
     * Must be paired with dictionary, as validate expects both or neither.
     */
    public OptionPane key(String pMessageKey)
    {
        this.mMessageKey = pMessageKey;
        return this;
    }

    public String getDictionary()
    {
        return mDictionary;
    }

    public OptionPane dictionary(String pDictionary)
    {
        this.mDictionary = pDictionary;
        return this;
    }

    public String getMessage()
    {
        return mMessage;
    }

    /**
     * Once set, this text overrides the key for display and, unless logMessage is set, for the
     * log.
     */
    public OptionPane message(String pMessage)
    {
        this.mMessage = pMessage;
        return this;
    }

    public String getLogMessage()
    {
        return mLogMessage;
    }

    public OptionPane logMessage(String pLogMessage)
    {
        this.mLogMessage = pLogMessage;
        return this;
    }

    public String getTitleKey()
    {
        return mTitleKey;
    }

    /**
     * Looked up in the title dictionary, or in the message dictionary when none is set.
     */
    public OptionPane titleKey(String pTitleKey)
    {
        this.mTitleKey = pTitleKey;
        return this;
    }

    public String getTitleDictionary()
    {
        return mTitleDictionary;
    }

    public OptionPane titleDictionary(String pTitleDictionary)
    {
        this.mTitleDictionary = pTitleDictionary;
        return this;
    }

    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Literal title, shown as is and taking precedence over any title key.
     */
    public OptionPane title(String pTitle)
    {
        this.mTitle = pTitle;
        return this;
    }

    public int getType()
    {
        return mMessageType;
    }

    /**
     * Besides the pane's look, the type picks the default title key and the log level in show.
     */
    public OptionPane type(int pMessageType)
    {
        this.mMessageType = pMessageType;
        return this;
    }

    public int getOptionType()
    {
        return mOptionType;
    }

    /**
     * Standard JOptionPane button set such as YES_NO_OPTION; options set via options replace these
     * buttons.
     */
    public OptionPane optionType(int pOptionType)
    {
        this.mOptionType = pOptionType;
        return this;
    }

    public Icon getIcon()
    {
        return mIcon;
    }

    /**
     * A null icon is ignored and the current one kept, so callers may pass null for the default.
     */
    public OptionPane icon(Icon pIcon)
    {
        if (pIcon != null)
        {
            this.mIcon = pIcon;
        }
        return this;
    }

    public Logger getLogger()
    {
        return mLogger;
    }

    /**
     * Null is ignored here and in the two overloads below, keeping the current logger.
     */
    public OptionPane logger(Logger pLogger)
    {
        if (pLogger != null)
        {
            this.mLogger = pLogger;
        }
        return this;
    }

    public OptionPane logger(String pLogger)
    {
        if (pLogger != null)
        {
            this.mLogger = Logger.getLogger(pLogger);
        }
        return this;
    }

    public OptionPane logger(Class<?> pClass)
    {
        if (pClass != null)
        {
            this.mLogger = Logger.getLogger(pClass);
        }
        return this;
    }

    public LanguageManager getLanguageManager()
    {
        return mLanguageManager;
    }

    /**
     * Null is ignored, so the shared instance from ResourceManager stays in use.
     */
    public OptionPane languageManager(LanguageManager pLanguageManager)
    {
        if (pLanguageManager != null)
        {
            this.mLanguageManager = pLanguageManager;
        }
        return this;
    }

    public String[] options()
    {
        return mOptions;
    }

    /**
     * The chosen option's position in this array becomes show's return value.
     */
    public OptionPane options(String[] pOptions)
    {
        this.mOptions = pOptions;
        return this;
    }
    
    /**
     * @return True if modal operation. That is, no java window can be accessed until the very dialog has been
     *         answered. False if the dialog stays in place while the app can run as usual
     */
    public boolean modal()
    {
        return mModal;
    }

    /**
     * @param pModal
     *            True for modal operation. False to let the application run while the dialog is shown.
     */
    public OptionPane modal(boolean pModal)
    {
        this.mModal = pModal;
        return this;
    }
    
    /**
     * Disposes of the dialog
     */
    public void dispose()
    {
        // Only valid after show has assigned mDialog; a modal show has already disposed it.
        mDialog.dispose();
    }

    /** Multiline if necessary */
    private static JComponent handleText(String pMessage, Dimension pMaxSize)
    {
        // The label wraps at the locator's maximum width so long messages take several lines.
        MultiWrapLabel label = new MultiWrapLabel(pMessage);
        label.setWrapWidth(pMaxSize.width);
        return label;
    }

    private static String getDefaultTitleKey(int pMessageType)
    {
        switch (pMessageType)
        {
        case JOptionPane.PLAIN_MESSAGE:
        case JOptionPane.ERROR_MESSAGE:
        case JOptionPane.INFORMATION_MESSAGE:
        case JOptionPane.WARNING_MESSAGE:
            return ACKNOWLEDGE;
        case JOptionPane.QUESTION_MESSAGE:
            return CONFIRM;
        default:
            return CONFIRM;
        }
    }

    private static String getUserChoiceString(int pUserChoice)
    {
        // Custom option indices share these values: index 0 logs as YES/OK, 1 as NO, 2 as CANCEL,
        // -1 as closed, and 3 or more as, e.g., "answered 3".
        switch (pUserChoice)
        {
            case JOptionPane.CANCEL_OPTION:
                return "answered CANCEL";
                
            case JOptionPane.NO_OPTION:
                return "answered NO";
                
            case JOptionPane.YES_OPTION:
                return "answered YES/OK";
                
            case JOptionPane.CLOSED_OPTION:
                return "closed the dialog";

            default:
                return "answered " + pUserChoice;
        }
    }
    
    // *****************************************************************************************************************
    // LITERAL METHODS:
    // *****************************************************************************************************************

    public static int display(WindowLocator pLocator, String pMessage, String pLogMessage, String pTitle,
        int pMessageType, int pOptionType, Icon pIcon, Logger pLogger)
    {
        // A literal message is used as is; a null icon or logger leaves the default because those
        // setters ignore null.
        return new OptionPane()
            .locator(pLocator)
            .message(pMessage)
            .logMessage(pLogMessage)
            .title(pTitle)
            .type(pMessageType)
            .optionType(pOptionType)
            .icon(pIcon)
            .logger(pLogger)
            .show();
    }

    /**
     * Key-based variant; a null title key makes show choose the default title from the message
     * type.
     */
    public static int show(WindowLocator pLocator, String pDictionary, String pKey, String pTitleKey,
        int pMessageType, int pOptionType, Icon pIcon, Logger pLogger)
    {
        return new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .titleKey(pTitleKey)
            .type(pMessageType)
            .optionType(pOptionType)
            .icon(pIcon)
            .logger(pLogger)
           .show();
    }

    /**
     * Question type with the default option type, titled with CONFIRM from the shared dictionary.
     */
    public static int showConfirmDialog(WindowLocator pLocator, String pDictionary, String pKey)
    {
        return new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .type(JOptionPane.QUESTION_MESSAGE)
            .show();
    }

    public static int showConfirmDialog(WindowLocator pLocator, String pDictionary, String pKey,
        String pTitleKey, int pOptionType)
    {
        return new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .titleKey(pTitleKey)
            .type(JOptionPane.QUESTION_MESSAGE)
            .optionType(pOptionType)
            .show();
    }

    /**
     * Information type and ACKNOWLEDGE title; the result of show is discarded.
     */
    public static void showMessageDialog(WindowLocator pLocator, String pDictionary, String pKey)
    {
        new OptionPane()
        .locator(pLocator)
        .dictionary(pDictionary)
        .key(pKey)
        .show();
    }
    
    public static void showMessageDialog(WindowLocator pLocator, String pDictionary, String pKey,
        String pTitleKey, int pMessageType)
    {
        new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .titleKey(pTitleKey)
            .type(pMessageType)
            .show();
    }

    // *****************************************************************************************************************
    // EX METHODS:
    // *****************************************************************************************************************

    public static int displayEx(WindowLocator pLocator, String pMessage, String pLogMessage, String pTitle,
        int pMessageType, int pOptionType, Icon pIcon, Logger pLogger, Object... pValues)
    {
        // pValues have no effect here, because a literal message skips translation and formatting,
        // and so does the log text.
        return new OptionPane()
            .locator(pLocator)
            .message(pMessage)
            .logMessage(pLogMessage)
            .title(pTitle)
            .type(pMessageType)
            .optionType(pOptionType)
            .icon(pIcon)
            .logger(pLogger)
            .show(pValues);
    }
    
    public static int showEx(WindowLocator pLocator, String pDictionary, String pKey, String pTitleKey,
        int pMessageType, int pOptionType, Icon pIcon, Logger pLogger, Object... pValues)
    {
        // Like the key-based show, but pValues are formatted into both the displayed message and
        // the English log message.
        return new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .titleKey(pTitleKey)
            .type(pMessageType)
            .optionType(pOptionType)
            .icon(pIcon)
            .logger(pLogger)
            .show(pValues);
    }

    public static int showConfirmDialogEx(WindowLocator pLocator, String pDictionary, String pKey, Object... pValues)
    {
        return new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .type(JOptionPane.QUESTION_MESSAGE)
            .show(pValues);
    }

    public static int showConfirmDialogEx(WindowLocator pLocator, String pDictionary, String pKey,
        String pTitleKey, int pOptionType, Object... pValues)
    {
        return new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .titleKey(pTitleKey)
            .type(JOptionPane.QUESTION_MESSAGE)
            .optionType(pOptionType)
            .show(pValues);
    }

    public static void showMessageDialogEx(WindowLocator pLocator, String pDictionary, String pKey,
        Object... pValues)
    {
        new OptionPane()
        .locator(pLocator)
        .dictionary(pDictionary)
        .key(pKey)
        .show(pValues);
    }
    
    public static void showMessageDialogEx(WindowLocator pLocator, String pDictionary, String pKey,
        String pTitleKey, int pMessageType, Object... pValues)
    {
        new OptionPane()
            .locator(pLocator)
            .dictionary(pDictionary)
            .key(pKey)
            .titleKey(pTitleKey)
            .type(pMessageType)
            .show(pValues);
    }
}
