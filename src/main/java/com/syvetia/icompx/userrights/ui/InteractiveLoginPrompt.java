package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.ibalaf.laf.IBALookAndFeel;
import com.syvetia.icompx.ui.frame.WrappingDialogFrame;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.WidgetRepository;
import com.syvetia.icompx.ui.layout.FullScreenWindowLocator;
import com.syvetia.icompx.ui.layout.WindowLocator;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.LoginInfo;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.springframework.beans.factory.annotation.Required;

/**
 * This class provides a method to display an interactive login dialog prompting for the user name,
 * the password and the session mode.
 *
 */
public class InteractiveLoginPrompt implements LoginPrompt
{
	/**
	 * Retrieves a reference to the login frame
	 *
	 * @return The reference to the {@link Window} object
	 */
	public Window getLoginFrame()
	{
		return mDialog;
	}

	// -------------------------------------------------------------------------------------
	// Spring setter methods
	// -------------------------------------------------------------------------------------

	/**
	 * Sets the WindowLocator to use
	 *
	 * @param pWindowLocator The WindowLocator to use
	 */
	public void setWindowLocator(WindowLocator pWindowLocator)
	{
		mWindowLocator = pWindowLocator;
	}

	/**
	 * Sets the LoginPanel to use
	 *
	 * @param pLoginPanel The LoginPanel to use
	 */
	@Required
	public void setLoginPanel(LoginPanel pLoginPanel)
	{
		mLoginPanel = pLoginPanel;
	}

	/**
	 * Sets the presentation model to use
	 *
	 * @param pPresentationModel The presentation model to use
	 */
	@Required
	public void setPresentationModel(LoginPresentationModel pPresentationModel)
	{
		mPresentationModel = pPresentationModel;
	}

	/**
	 * Retrieves the absolute path of the laf file to use
	 *
	 * @return The absolute path of the laf file to use
	 */
	public String getSkin()
	{
		return mSkin;
	}

	/**
	 * Sets the absolute path of the laf file to use
	 *
	 * @param pSkin The absolute path of the laf file to use
	 */
	public void setSkin(String pSkin)
	{
		mSkin = pSkin;
	}

	/**
	 * Switches to the own look and feel for the login dialog and remembers the previous one for
	 * resetLaf; on failure the old one stays.
	 */
	private LookAndFeel setLaf()
	{
		mOriginalLaf = UIManager.getLookAndFeel();
		try
		{
			// look and feel settings
			UIManager.setLookAndFeel("com.syvetia.icompx.ibalaf.laf.IBALookAndFeel");

			final IBALookAndFeel laf = (IBALookAndFeel) UIManager.getLookAndFeel();
			// Without a skin path the look and feel keeps its default skin.
			if (mSkin != null && mSkin.length() > 0)
			{
				laf.loadSkin(mSkin);
			}
			
			// Repaints an existing dialog so it picks up the new look and feel.
			if (mDialog != null)
			{
				SwingUtilities.updateComponentTreeUI(mDialog);
			}
		}
		catch (ParseException e)
		{
			mLogger.error(
				"Couldn't get specified look and feel. Using the default look and feel.", e);
		}
		catch (ClassNotFoundException e)
		{
			mLogger.error(
				"Couldn't get specified look and feel. Using the default look and feel.", e);
		}
		catch (InstantiationException e)
		{
			mLogger.error(
				"Couldn't get specified look and feel. Using the default look and feel.", e);
		}
		catch (IllegalAccessException e)
		{
			mLogger.error(
				"Couldn't get specified look and feel. Using the default look and feel.", e);
		}
		catch (UnsupportedLookAndFeelException e)
		{
			mLogger.error(
				"Couldn't get specified look and feel. Using the default look and feel.", e);
		}

		return mOriginalLaf;
	}

	private void resetLaf()
	{
		try
		{
			UIManager.setLookAndFeel(mOriginalLaf);
		}
		catch (UnsupportedLookAndFeelException e)
		{
			mLogger.error("Error setting back the default look and feel %s. %s", e, mOriginalLaf, e
				.toString());
		}
	}

	/**
	 * Builds the dialog only once; later logins reuse it.
	 */
	public void init()
	{
		if (mInitialized)
		{
			return;
		}
		mInitialized = true;

		// The parent comes from the window locator, which must be set beforehand.
		mParent = mWindowLocator.getParent();

		mPresentationModel.setLanguageManager(mLanguageManager);

		final LanguageListCellRenderer lcr = new LanguageListCellRenderer(mLanguageManager);
		final SessionModeListRenderer slr = new SessionModeListRenderer(mLanguageManager);
		mLoginPanel.setLanguageListCellRenderer(lcr);
		mLoginPanel.setSessionListCellRenderer(slr);

		mDialog = new WrappingDialogFrame(mParent, true, false, false, true, mLoginPanel
			.buildPanel());

		mDialog.setResizable(false);

		final WidgetRepository wr = mPresentationModel.getWidgetRepository();
		wr.addDialog(mDialog, DICTIONARY, "icomp.extensions.login.title");

		// Add any language change listeners
		mPresentationModel.addPropertyChangeListener("selectedLanguage",
			new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent pEvt)
				{
					// Translated texts change length, so the dialog is resized on language change.
					mDialog.pack();
				}
			});

		// Add any State change listeners
		mPresentationModel.addPropertyChangeListener("done",
			new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent pEvt)
				{
					// Disposing ends the modal display, so logIn can go on and read the result.
					mDialog.dispose();
				}
			});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LoginInfo logIn(LanguageManager.Language pInitialLanguage)
	{

        // The look and feel is set before init so a newly built dialog uses it from the start.
        setLaf();

		init();

        // Take the presentationModel to the default initial state
		mPresentationModel.resetInputs();

		// Set initial language
		mLanguageManager.setLanguage(pInitialLanguage);

		// Set size and location
		mDialog.setPreferredSize(mWindowLocator.getDimension());
		mDialog.setLocation(mWindowLocator.getTopLeft());

		// Visualize frame
		mDialog.pack();
		mDialog.setDefaultButton();
		// Blocks until the dialog is disposed, which the "done" listener does.
		mDialog.displayFrame(false, false);

        // Restore Default Look and Feel
        resetLaf();

		// Read after the dialog closes, when the user has entered the data.
		return mPresentationModel.getLoginInfo();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean logOut()
	{
		// Before any login there is no dialog and nothing to restore.
		if (mDialog != null)
		{
			// Close the dialog
			mDialog.dispose();

			// go back
			resetLaf();
		}
		return true;
	}

	private final LanguageManager mLanguageManager;

	/**
	 * Boxed flag; unboxed in init, so it must never be set to null.
	 */
	private Boolean mInitialized = false;

	private LoginPanel mLoginPanel;

	private WrappingDialogFrame mDialog;
	private Window mParent;

	private WindowLocator mWindowLocator = new FullScreenWindowLocator();
	private String mSkin;

	private final Logger mLogger = Logger.getLogger(InteractiveLoginPrompt.class);
	private LookAndFeel mOriginalLaf;

	private LoginPresentationModel mPresentationModel;

	/**
	 * LoginPrompt resource bundle with labels to be internationalized.
	 */
	final private static String DICTIONARY = "icompx/userrights/userRights";
	{
		// Instance initializer: each prompt gets its own language manager wrapping the shared one.
		mLanguageManager = new LanguageManager(ResourceManager.getLanguageManagerInstance());
	}

}
