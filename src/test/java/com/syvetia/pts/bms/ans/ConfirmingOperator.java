package com.syvetia.pts.bms.ans;

import com.syvetia.icomp.core.launch.LaunchListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper, a launch listener of the ANS container: the operator who answers "Yes" to each
 * confirmation that the ANS window asks.
 */
public class ConfirmingOperator implements LaunchListener
{
  @Override
  public void containerStarting(Properties pProperties)
  {
  }

  @Override
  public void containerStarted(Properties pProperties)
  {
    Thread t = new Thread(() -> {
      // A dialog is answered once it was already showing at the previous look: JOptionPane resets
      // its value when the dialog's "shown" event comes, so an earlier click would be lost.
      Set<Window> seen = new HashSet<>();
      while (true)
      {
        try
        {
          Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
          return;
        }
        Set<Window> showing = new HashSet<>();
        for (Window w : Window.getWindows())
        {
          // Only visible JDialogs that hold a "Yes" button are counted.
          AbstractButton yes = (w instanceof JDialog) && w.isVisible() ? find(w, "Yes") : null;
          if (yes != null && !seen.contains(w))
          {
            showing.add(w);
          }
          else if (yes != null)
          {
            System.out.println("Operator confirms: Yes");
            // Swing components must be driven on the event dispatch thread, so the click is queued
            // there.
            SwingUtilities.invokeLater(yes::doClick);
          }
        }
        // Only dialogs first seen in this round are kept. A dialog that was clicked but is still
        // visible waits one more round before it is clicked again.
        seen = showing;
      }
    }, "operator");
    // As a daemon, the endless loop does not keep the container's JVM alive.
    t.setDaemon(true);
    t.start();
  }

  private static AbstractButton find(Container pParent, String pText)
  {
    for (Component c : pParent.getComponents())
    {
      if ((c instanceof AbstractButton) && pText.equals(((AbstractButton) c).getText()))
      {
        return (AbstractButton) c;
      }
      // The search is depth-first, and the first match in component order wins.
      AbstractButton b = (c instanceof Container) ? find((Container) c, pText) : null;
      if (b != null)
      {
        return b;
      }
    }
    return null;
  }
}
