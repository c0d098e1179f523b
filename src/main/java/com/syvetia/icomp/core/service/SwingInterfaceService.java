package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.Assert;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;

import org.springframework.beans.factory.DisposableBean;

/**
 * The class SwingInterfaceService is a base class for swing oriented service implementations
 * that are associated with a {@link Window}.
 */
public class SwingInterfaceService extends AbstractService implements DisposableBean {

    /**
     * Creates a new SwingInterfaceService.
     */
    public SwingInterfaceService() {
        super();
    }

    /**
     * Creates a new SwingInterfaceService.
     *
     * @param pWindow
     *            The UI object that is associated with the SwingInterfaceService.
     */
    public SwingInterfaceService(Window pWindow) {
        this();
        // Unlike the no-argument constructor, this one requires a window up front; beforeStart
        // checks the other path.
        Assert.notNull(pWindow, "The window may not be null.");
        mWindow = pWindow;
    }

    @Override
    protected void internalStop() {
        mWindow.removeWindowListener(mWindowListener);
        mWindow.removeComponentListener(mComponentListener);
        mWindow.dispose();
        super.internalStop();
    }

    @Override
    /**
     * Ensures, that SwingInterfaceService was configured properly.
     *
     * @throws IllegalArgumentException
     *             If the properties are not set properly.
     */
    protected void beforeStart() throws Exception {
        super.beforeStart();
        Assert.notNull(mWindow, "The window must have been defined.");
    }

    /**
     * Attaches listeners to the window and makes it visible. May be overridden in order to make the UI
     * visible (and register listeners).
     */
    protected void showWindow() {
        // The listeners are added before setVisible so that a hide or close right after showing
        // still stops the service.
        getWindow().addComponentListener(mComponentListener);
        getWindow().addWindowListener(mWindowListener);
        getWindow().setVisible(true);
    }

    /**
     * Detaches listeners from the window and disposes it. May be overridden in order to hide the UI (and
     * detach listeners).
     */
    protected void hideWindow() {
        getWindow().removeComponentListener(mComponentListener);
        getWindow().removeWindowListener(mWindowListener);
        getWindow().dispose();
    }

    @Override
    /**
     * Returns the {@link Category#INPUT} constant.
     *
     * @return Category#INPUT.
     */
    public Category getCategory() {
        return Category.INPUT;
    }

    @Override
    /**
     * Makes the UI ({@link javax.swing.JFrame} or other {@link Window}) visible by {@link #showWindow()} from the
     * {@link SwingUtilities#invokeAndWait(Runnable)} method to avoid synchronisation problems for the GUI.
     */
    protected void doStart() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                // The window is shown on the event dispatch thread and doStart blocks until it is
                // visible.
                showWindow();
            }
        });
    }

    @Override
    /**
     * Calls the {@link #hideWindow()} method on the event dispatching thread, using
     * {@link SwingUtilities#invokeLater(Runnable)} in modal mode and {@link SwingUtilities#invokeAndWait(Runnable)}
     * otherwise.
     */
    protected void doStop() throws Exception {

        // In modal mode the caller must not block on the event dispatch thread, so the window is
        // hidden asynchronously and doStop may return before it is gone.
        if (mModal) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    hideWindow();
                }
            });
        } else {
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    hideWindow();
                }
            });
        }
    }

    /**
     * Calls the {@link Window#dispose()} method of the UI object being managed on the event
     * dispatching thread of swing, if the window is still displayable.
     */
    @Override
    public void destroy() throws Exception {

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // The check skips a window that internalStop or hideWindow has already disposed.
                if (mWindow.isDisplayable()) {
                    mWindow.dispose();
                }
            }
        };

        // Follows the same modal rule as doStop: modal returns at once, non-modal waits until
        // dispose has run.
        if (mModal) {
            SwingUtilities.invokeLater(r);
        } else {
            SwingUtilities.invokeAndWait(r);
        }
    }

    /**
     * Returns the window associated with this AWT/Swing based service instance. If not set, it returns
     * null.
     *
     * @return the window
     */
    public Window getWindow() {
        return mWindow;
    }

    /**
     * Sets the window of this AWT/Swing based service. The following restrictions apply:
     * <ul>
     * <li>The window may not be null.</li>
     * <li>Setting a new window may only happen while the service is not started.</li>
     * </ul>
     *
     * @param pWindow
     *            the new window to set
     */
    public void setWindow(Window pWindow) {
        Assert.notNull(pWindow, "The window may not be null.");
        // The started service holds listeners on the current window, so replacing it while running
        // would leave them on the old one.
        Assert.state(!isStarted(), "The service may not be started.");
        mWindow = pWindow;
    }

    /**
     * Sets the execution mode of the service.
     * <p>
     * If the mode is modal, stopping and destroying the service does not wait for the swing thread.
     * <p>
     * If the mode is non-modal, stopping and destroying the service waits until the swing thread has
     * handled the window.
     *
     * @param pModal
     *            the modal to set
     */
    public void setModal(boolean pModal) {
        mModal = pModal;
    }

    /**
     * If true, the window is hidden and disposed asynchronously on the swing thread.
     */
    private boolean mModal = false;

    /**
     * The UI object (or may be a subclass of Window) associated with this SwingInterfaceService.
     */
    private Window mWindow;

    /**
     * Stops the service as soon as the window gets hidden.
     */
    private final ComponentListener mComponentListener = new ComponentAdapter() {

        @Override
        public void componentHidden(ComponentEvent pE) {
            // Hiding the window, including from code, stops the service.
            internalStop();
        }
    };

    /**
     * Stops the service as soon as the window was closed, what typically happens if the user clicks on the [X]
     * of the window. Gets attached to the {@link #mWindow}.
     */
    private final WindowListener mWindowListener = new WindowAdapter() {

        @Override
        public void windowClosed(WindowEvent pE) {
            // Only windowClosed is handled, which fires after dispose; a mere close request does
            // not stop the service.
            internalStop();
        }
    };

}
