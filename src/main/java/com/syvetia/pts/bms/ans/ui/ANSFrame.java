/*
 * Puts a supplied top panel into a Swing window together with a live log list and a Shutdown
 * button, and ties the window's lifetime to a container's state. setContainer registers a
 * listener: STARTED builds and shows the window through init, and STOPPING or STOPPED closes it.
 * destroy also closes it, and the mClosed flag makes closeFrame dispose the window at most once.
 * setFrameDimension only takes effect if it is called before the task that init queues has run.
 */
package com.syvetia.pts.bms.ans.ui;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.container.ContainerImpl;
import com.syvetia.icompx.ui.util.IBATheme;
import com.syvetia.icompx.ui.util.ScreenHelper;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.util.Assert;

public class ANSFrame implements DisposableBean {
	/**
	 * The JFrame is created here, not in init, so mFrame is non-null from construction on and
	 * closeFrame depends only on mClosed.
	 */
	public ANSFrame(final JPanel pTopPanel) {
		super();
		Assert.notNull(pTopPanel);
		mTopPanel = pTopPanel;
		mFrame = new JFrame();
	}

	public void setContainer(final Container pContainer) {
		mContainer = pContainer;
		// Only events for the "state" property are handled, and state values other than the three
		// tested ones are ignored.
		pContainer.addPropertyChangeListener(pEvt -> {
			if (pEvt.getPropertyName().equals("state")) {
				if (pEvt.getNewValue().equals(Container.State.STARTED)) {
					init();
				} else if (pEvt.getNewValue().equals(Container.State.STOPPING) ||
						pEvt.getNewValue().equals(Container.State.STOPPED)) {
					closeFrame();
				}
			}
		});
	}

	/**
	 * Sets the frame dimension.
	 *
	 * @param pDimension
	 */
	public void setFrameDimension(final Dimension pDimension) {
		mFrameDimension = pDimension;
	}

	@Override
	public void destroy() throws Exception {
		closeFrame();
	}

	public void init() {
		// All Swing work runs later on the event dispatch thread, so init can be called from the
		// container's listener thread. mFrameDimension is read only when this task runs.
		SwingUtilities.invokeLater(() -> {
			JPanel panel = getPanel();
			panel.setPreferredSize(mFrameDimension);
			mFrame.add(panel);
			// frame title
			mFrame.setTitle(TITLE);

			// This changes the JVM-wide default locale, so it affects all later locale-sensitive
			// formatting in the process, not only this window.
			final Locale loc = Locale.ENGLISH;
			Locale.setDefault(loc);

			try {
				// Theme
				MetalLookAndFeel.setCurrentTheme(new IBATheme());
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			} catch (final Exception pEx) {
				// If the look and feel cannot be set, the error is only logged and the frame is
				// still shown.
				LOGGER.error(pEx);
			}

			// The window's close button does nothing by itself. The listener below asks for
			// confirmation and closes only if the answer is Yes.
			mFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			mFrame.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(final WindowEvent pEvent) {
					int confirmed = JOptionPane.showConfirmDialog(mFrame,
							"Are you sure you want to exit ?", "Exit confirmation", JOptionPane.YES_NO_OPTION);

					if (confirmed == JOptionPane.YES_OPTION) {
						closeFrame();
						// System.exit blocks its calling thread while shutdown hooks run, so it is
						// started on its own thread and the event dispatch thread is not held up.
						new Thread() {

							@Override
							public void run() {
								System.exit(0);
							}
						}.start();
					}

				}
			});
			mFrame.pack();

			ScreenHelper screenHelper = new ScreenHelper();
			// Always uses screen 0, the first screen that ScreenHelper reports.
			int currentScreen = 0;
			LOGGER.info(String.format("%s: %d screens are available, using screen %d", mFrame.getTitle(),
					screenHelper.getNumberOfScreens(), currentScreen));

			screenHelper.setCurrentScreen(currentScreen);
			Rectangle bounds = screenHelper.getCurrentScreenCoords();
			// Centers the packed frame on that screen. For example, a screen at x=0 with width
			// 1920 and a frame 666 wide gives x = (1920 - 666) / 2 = 627.
			mFrame.setLocation(
					bounds.x + (bounds.width - mFrame.getWidth()) / 2,
					bounds.y + (bounds.height - mFrame.getHeight()) / 2);

			mFrame.setVisible(true);
			mFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		});
	}

	private void closeFrame() {
		// The container's STOPPING and STOPPED events and destroy can all reach here, but only the
		// first call hides and disposes the frame.
		if(mFrame != null && !mClosed) {
			LOGGER.info("Closing frame " + this.getClass().getSimpleName());
			mClosed = true;
			mFrame.setVisible(false);
			mFrame.dispose();
		}

	}

	/**
	 * Lays out the top panel to the north, the log list in the center and the Shutdown button to
	 * the south.
	 */
	private JPanel getPanel() {
		JPanel result = new JPanel(new BorderLayout());
		result.add(mTopPanel, BorderLayout.NORTH);

		// The appender is built with a limit of MAX_NUMBER_OF_LOGGING_LINES and the threshold
		// Level.INFO, and its getLogs() result backs the JList.
		UiFixedListAppender logsAppender = new UiFixedListAppender(MAX_NUMBER_OF_LOGGING_LINES, Level.INFO);
		JList<LoggingEvent> messagesList = new JList<>(logsAppender.getLogs());
		messagesList.setBackground(Color.BLACK);
		messagesList.setForeground(Color.LIGHT_GRAY);
		messagesList.setSelectionBackground(Color.GREEN);
		messagesList.setSelectionForeground(Color.BLACK);
		messagesList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		messagesList.setCellRenderer(UiFixedListAppender.getListCellRenderer(new PatternLayout(LOG_PANEL_MESSAGE_LAYOUT)));
		JScrollPane messageScrollPane = new JScrollPane(messagesList);

		result.add(messageScrollPane, BorderLayout.CENTER);

		// The same appender is attached to the controller's logger, the operation base class's
		// logger and this class's logger, so messages from all three show in the window.
		Logger.getLogger(AutoNozzleSwitcherController.class).addAppender(logsAppender);
		Logger.getLogger(AbstractOperation.class).addAppender(logsAppender);
		LOGGER.addAppender(logsAppender);
		LOGGER.info("ready...");

		JButton quitButton = new JButton("Shutdown");
		quitButton.addActionListener(pEvent -> {
			// A ContainerImpl is stopped; if it then reports STOPPING or STOPPED, the listener
			// from setContainer closes the frame. Any other container leads to an immediate JVM
			// exit.
			if (mContainer instanceof ContainerImpl) {
				((ContainerImpl) mContainer).stop();
			} else {
				System.exit(0);
			}
		});
		result.add(quitButton, BorderLayout.SOUTH);

		return result;
	}

	private static final Logger LOGGER = Logger.getLogger(ANSFrame.class);
	private static final String TITLE = "Automatic Nozzle Switching Application";
	private static final int DEFAULT_FRAME_WIDTH = 666;
	private static final int DEFAULT_FRAME_HEIGHT = 480;
	private static final int MAX_NUMBER_OF_LOGGING_LINES = 100;
	// %d - date, %t - thread, %m - message, %p - priority ERROR/WARNING, %c - logger, %n - new line, %throwable - stack trace,LL:line
	// %M:method, %C:class, %F:file
	private static final String LOG_PANEL_MESSAGE_LAYOUT = "%d{HH:mm:ss} -> %m%n";
	/**
	 * The default is 666 x 480. It becomes the content panel's preferred size, so pack sizes the
	 * frame from it plus the window decorations.
	 */
	private Dimension mFrameDimension = new Dimension(DEFAULT_FRAME_WIDTH, DEFAULT_FRAME_HEIGHT);
	private final JPanel mTopPanel;
	private JFrame mFrame;
	private Container mContainer;
	private boolean mClosed = false;
}
