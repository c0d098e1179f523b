/*
 * Opens translated option panes, a non-modal pane, a waiting dialog and an undecorated dialog on a
 * real display, and finds their windows by title and their components by text. Modal dialogs and
 * the long call run on a single worker thread, so the test thread stays free to poll for the
 * window, press a button or set a result. The outcome is then read through a Future with a
 * ten-second limit. The polling helpers are shared by both tests and hold no state.
 */
package com.syvetia.icompx.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.syvetia.icompx.ui.frame.AwaitingFrame;
import com.syvetia.icompx.ui.frame.WrappingDialogFrame;
import com.syvetia.icompx.ui.layout.OptionPaneWindowLocator23;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The translated option panes, modal and not, the awaiting pane of a long call and the wrapping
 * dialog shown again.
 */
public class DialogsTest
{
  /**
   * Every pane and the waiting frame look their keys up under this name; the English texts
   * expected below come from it.
   */
  private static final String DICTIONARY = "icompx/userrights/userRights";

  @Test
  public void showsTranslatedPanesAndTheAwaitingPane() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // One worker thread: the modal confirmation and the long call would block the thread that
    // waits for their windows, and they run one after the other.
    ExecutorService caller = Executors.newSingleThreadExecutor();
    try
    {
      // a modal confirmation returns the button pressed
      Future<Integer> answer = caller.submit(new Callable<Integer>()
      {
        public Integer call()
        {
          return OptionPane.showConfirmDialog(new OptionPaneWindowLocator23(null), DICTIONARY,
            "icomp.extensions.userManager.disableUser.error", "icomp.extensions.userManager.disableUser.title",
            JOptionPane.YES_NO_OPTION);
        }
      });
      JDialog confirm = waitForDialog("Disable user");
      assertNotNull(find(confirm, "The user could not be disabled."));
      press(confirm, "Yes");
      // The Future yields the pressed option; the ten-second limit turns a dialog that never
      // closes into a TimeoutException instead of a hang.
      assertEquals(Integer.valueOf(JOptionPane.YES_OPTION), answer.get(10, TimeUnit.SECONDS));

      // a non-modal pane returns at once and stays until it is disposed
      final NonModalOptionPane pane = new NonModalOptionPane();
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          pane.dictionary(DICTIONARY).key("icomp.extensions.login.failed.badUserNamePassword")
            .titleKey("icomp.extensions.login.failure").type(JOptionPane.WARNING_MESSAGE).show();
        }
      });
      JDialog warning = waitForDialog("Login failed");
      assertNotNull(find(warning, "Unknown user or wrong password."));
      // The warning is disposed on the dispatch thread before the next dialog is looked for.
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          pane.dispose();
        }
      });

      // the awaiting pane of a long call closes with its result
      final AwaitingFrame awaiting = new AwaitingFrame(DICTIONARY, "icomp.extensions.userManager.title");
      Future<?> call = caller.submit(new Runnable()
      {
        public void run()
        {
          // Run on the worker because onLongCall only returns once a result is set from another
          // thread.
          awaiting.onLongCall(null, awaiting.getFirstTimeout());
        }
      });
      JDialog waiting = waitForDialog("Information");
      assertNotNull(find(waiting, "User manager"));
      assertNotNull(find(waiting, "cancel"));
      // Setting the result from the test thread releases the worker; call.get then rethrows any
      // exception from onLongCall as an ExecutionException.
      awaiting.setResult(null);
      call.get(10, TimeUnit.SECONDS);
      // visibleDialog only sees showing windows, so this passes whether the dialog was hidden or
      // disposed.
      assertNull(visibleDialog("Information"));
    }
    finally
    {
      // shutdownNow interrupts a worker still blocked in a dialog or a long call after a failure,
      // so it does not keep the run waiting.
      caller.shutdownNow();
    }
  }

  /** The wrapping dialog is shown undecorated after its constructor packed it, and shown so again. */
  @Test
  public void showsTheWrappingDialogUndecoratedAgain() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless());
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        WrappingDialogFrame dialog = new WrappingDialogFrame(null, false, false, false, true, new JLabel("content"));
        // After pack in the constructor the dialog is displayable, and Dialog.setUndecorated
        // throws IllegalComponentStateException on a displayable dialog; showing it twice checks
        // that displayFrame copes with that.
        dialog.displayFrame(true, false);
        dialog.setVisible(false);
        dialog.displayFrame(true, false);
        assertTrue(dialog.isVisible() && dialog.isUndecorated());
        dialog.dispose();
      }
    });
  }

  /**
   * Polls up to 100 times every 100 ms, about ten seconds, and fails with the title if no showing
   * dialog has it.
   */
  private static JDialog waitForDialog(String pTitle) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      JDialog d = visibleDialog(pTitle);
      if (d != null)
      {
        // a JOptionPane's dialog resets its value when its shown event is handled: let that go first
        Thread.sleep(300);
        return d;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No dialog " + pTitle);
  }

  /**
   * Window.getWindows lists every window the application created; isShowing skips hidden and
   * disposed ones, and the first showing JDialog with exactly this title wins.
   */
  private static JDialog visibleDialog(String pTitle)
  {
    for (Window w : Window.getWindows())
    {
      if (w instanceof JDialog && w.isShowing() && pTitle.equals(((JDialog) w).getTitle()))
      {
        return (JDialog) w;
      }
    }
    return null;
  }

  /** The component of the window whose text is the given one, labels and buttons alike. */
  private static Component find(Container pParent, String pText)
  {
    // Depth first, in child order. Text is read only from buttons, text components and labels;
    // other components give null and never match, but their children are still searched. The
    // result is null when nothing matches.
    for (Component c : pParent.getComponents())
    {
      String text = c instanceof AbstractButton ? ((AbstractButton) c).getText()
        : c instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) c).getText()
        : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
      if (pText.equals(text))
      {
        return c;
      }
      if (c instanceof Container)
      {
        Component found = find((Container) c, pText);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  private static void press(final Container pParent, final String pText) throws Exception
  {
    // If no component has the text, find returns null and doClick throws a NullPointerException,
    // which invokeAndWait rethrows; a matching label fails the cast instead.
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        ((AbstractButton) find(pParent, pText)).doClick();
      }
    });
  }
}
