package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.ui.util.IBATheme;
import com.syvetia.icompx.ui.util.ScreenHelper;
import com.syvetia.icompx.ui.util.ScreenUtils;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.springframework.beans.factory.DisposableBean;

/**
 * This class is used as a base for creating a top first window within Spring.
 * <p>
 * To make use of this class it is necessary to specify a container to use as
 * gateway to the framework.
 * 
 * <br>
 * This class performs a number of tasks related to a frame in java GUI,
 * this includes:
 * <ul>
 * <li>setting up a theme
 * <li>smooth stop of the window on container stop/bean destroy
 * <li>screen selection
 * <li>simple build out of various elements needed
 * </ul>
 */
@SuppressWarnings("serial")
public class GenericFrame extends JFrame implements DisposableBean {
	private boolean mShowGui = true;
	private boolean mUseIbaTheme = true;
	/**
	 * Makes closeFrame run only once, whether the container stops, the bean is destroyed or the
	 * user exits.
	 */
	private boolean mClosed = false;
	/** Stores user preference for screen */
	private int mScreenNumber = 0;
	private static final ScreenHelper SCREEN_HELPER = new ScreenHelper();
	private static final long serialVersionUID = 6239901312692334290L;
	protected static final Logger LOGGER = Logger.getLogger();

	/**
	 * Construct a frame using the default graphic device.
	 */
	public GenericFrame() {
		super();
	}

	/**
	 * Construct a frame using the provided screen id if possible, otherwise uses
	 * the default graphic device.
	 * @param pGraphicDeviceId the requested graphic device id.
	 */
	public GenericFrame(String pGraphicDeviceId) {
		// Uses a screen id string, which is separate from the mScreenNumber used later to place
		// the frame.
		super(ScreenUtils.getConfigForScreen(pGraphicDeviceId));
	}

	/**
	 * The user has indicated a preference for displaying the GUI or not.
	 * @param pShowGui the directive from the user.
	 */
	public void setShowGui(boolean pShowGui) {
		mShowGui = pShowGui;
	}

	/**
	 * Set the prefrence given by the user wrt Ibatheme (default true).
	 * @param pUseIbaTheme the caller preference (defaults to IBA theme)
	 */
	public void setUseIbaTheme(boolean pUseIbaTheme) {
		this.mUseIbaTheme = pUseIbaTheme;
	}

	/**
	 * Allow the number of the screen to be used (optional, may fail if not avail).
	 * @param pScreenNumber the number of the screen to use
	 */
	public void setScreenNumber(int pScreenNumber) {
		mScreenNumber = pScreenNumber;
	}

	/**
	 * Allow to specify the container to use in order to detect when to kill the application.
	 * @param pContainer The container driving the application launched from this frame.
	 */
	public void setContainer(Container pContainer) {
		pContainer.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pEvt) {
				// Starting builds the frame only when the GUI is wanted; stopping or stopped
				// closes it.
				if (pEvt.getPropertyName().equals("state")) {
					if (pEvt.getNewValue().equals(Container.State.STARTED)) {
						if (mShowGui) {
							init();
						}
					} else if (pEvt.getNewValue().equals(Container.State.STOPPING)
							|| pEvt.getNewValue().equals(Container.State.STOPPED)) {
						closeFrame();
					}
				}
			}
		});
	}

	private void closeFrame() {
		if(!mClosed) {
			LOGGER.info("Closing frame " + getClass().getSimpleName());
			mClosed = true;
			// Disposed on the event dispatch thread without waiting for it: a container stopping
			// in the JVM's shutdown hook would wait for ever.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setVisible(false);
					dispose();
				}
			});
		}
	}

	@Override
	public void destroy() throws Exception {
		closeFrame();
	}

	private void useIBATheme() {
		// we first want to make sure that the default locale is set to English,
		// so that all OS-based component are correctly displayed in English
		Locale.setDefault(Locale.ENGLISH);
		if (mUseIbaTheme) {
			// The theme must be set before the look and feel is installed, or the Metal look and
			// feel takes no notice of it.
			MetalLookAndFeel.setCurrentTheme(new IBATheme());
			try {
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			} catch (UnsupportedLookAndFeelException ex) {
				LOGGER.error("Unsupported look&feel", ex);
			}
		}
	}

	private void configureFE() {
		Logger.getLogger().info("%s: %d screens are available, using screen %d",
			getTitle(), SCREEN_HELPER.getNumberOfScreens(), mScreenNumber);
		if(mScreenNumber >= 0) {
			// Fails when the number is at least the screen count, for example screen 2 with only 2
			// screens.
			Assert.isTrue(mScreenNumber < SCREEN_HELPER.getNumberOfScreens(), "Invalid screen number");
			SCREEN_HELPER.setCurrentScreen(mScreenNumber);

			Rectangle bounds = SCREEN_HELPER.getCurrentScreenCoords();
			// Centres on the chosen screen; for example a 1920-wide screen at x 1920 with an
			// 800-wide frame gives x = 1920 + 560 = 2480.
			int x = bounds.x + (bounds.width - getWidth()) / 2;
			int y = bounds.y + (bounds.height - getHeight()) / 2;
			setLocation(x, y);
		}
	}

	/**
	 * Initialize the GUI
	 */
	public void init() {
		// The theme is set before pack so the components are sized with the chosen look and feel.
		useIBATheme();
		// Closing the window is left to the listener, which asks for confirmation first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);  
		this.addWindowListener(new WindowAdapter() {  
			@Override  
			public void windowClosing(WindowEvent pEvent) {  
				int confirmed = JOptionPane.showConfirmDialog(GenericFrame.this, 
						"Are you sure you want to exit ?", "Exit confirmation", JOptionPane.YES_NO_OPTION);  
				if (confirmed == JOptionPane.YES_OPTION) {  
					GenericFrame.this.closeFrame();
					// A confirmed exit ends the whole JVM, not only this frame.
					System.exit(0);  
				}  
			}   
		});
		this.pack();
		// Runs after pack, because centring needs the final frame size.
		configureFE();
		this.setVisible(true);
	}
}
