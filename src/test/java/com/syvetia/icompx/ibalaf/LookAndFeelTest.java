/*
 * Checks that LafManager switches the global Swing look and feel and theme, and that the skin's
 * painters can draw each listed standard and custom widget. All the work runs inside one
 * invokeAndWait, because Swing components and UIManager state belong to the event dispatch thread.
 * An assertion error thrown in the Runnable reaches the test wrapped in an
 * InvocationTargetException, so it still fails the test. The test ends with a MetalLookAndFeel and
 * the manager's theme installed.
 */
package com.syvetia.icompx.ibalaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icompx.ibalaf.util.LafManager;
import com.syvetia.icompx.ibalaf.widget.AccessButton;
import com.syvetia.icompx.ibalaf.widget.ControlButton;
import com.syvetia.icompx.ibalaf.widget.DottedSeparator;
import com.syvetia.icompx.ibalaf.widget.MenuToggleButton;
import com.syvetia.icompx.ibalaf.widget.NavigationButton;
import com.syvetia.icompx.ibalaf.widget.StatusIndicator;
import com.syvetia.icompx.ibalaf.widget.StepIndicator;
import com.syvetia.icompx.ui.util.IBATheme;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.junit.Test;

/**
 * The look and feels of the LafManager; every painter of the default skin paints with the
 * colours the skin gives it.
 */
public class LookAndFeelTest
{
  @Test
  public void switchesLookAndFeelsAndPaintsTheSkin() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        // This changes UIManager for the whole JVM, so the lookups below read the skin just
        // installed.
        LafManager.getManger().setCurrentLaf(LafManager.IBA_LOOK_AND_FEEL_PHILIPS);
        assertEquals("Alcyone", UIManager.getLookAndFeel().getName());
        assertEquals(new Color(0x69, 0xBE, 0x28), UIManager.getColor("ibaThemeColor"));
        // Zero rows and four columns: GridLayout adds rows as components are added.
        JPanel panel = new JPanel(new GridLayout(0, 4));
        JComponent[] all = {new JButton("b"), new JToggleButton("t"), new JCheckBox("c", true),
          new JRadioButton("r", true), new JComboBox(new String[] {"x"}), new JTextField("f"),
          new JProgressBar(), new JScrollPane(new JList(new String[] {"l"})), new JTextArea("a"),
          new JScrollPane(new JTable(2, 2)), new ControlButton("c"), new NavigationButton("n"),
          new AccessButton("a"), new StepIndicator(), new StatusIndicator("s"), new MenuToggleButton("m"),
          new DottedSeparator()};
        for (JComponent c : all)
        {
          panel.add(c);
        }
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("tab", new JPanel());
        panel.add(tabs);
        // The panel is never shown in a window, so it is sized to its preferred size and laid out
        // by hand, each child too, and printAll then paints at real sizes rather than zero.
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        for (java.awt.Component c : panel.getComponents())
        {
          c.doLayout();
        }
        // Sized from the panel after layout; a zero width or height would make this constructor
        // throw.
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // a painter that misses a colour of the skin throws here
        panel.printAll(image.getGraphics());
        // the scroll bar's painter fills it with the style's background colour
        JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 100);
        bar.setSize(20, 200);
        // The style and context are built directly for the scroll bar region, so its painter can
        // be called without the bar ever being shown; ENABLED selects the enabled state's colours.
        SynthStyle style = SynthLookAndFeel.getStyle(bar, Region.SCROLL_BAR);
        SynthContext context = new SynthContext(bar, Region.SCROLL_BAR, style, SynthConstants.ENABLED);
        BufferedImage barImage = new BufferedImage(20, 200, BufferedImage.TYPE_INT_ARGB);
        style.getPainter(context).paintScrollBarBackground(context, barImage.getGraphics(), 0, 0, 20, 200, JScrollBar.VERTICAL);
        // The centre pixel of the 20 by 200 image is read with its alpha, and the expected Color
        // is opaque, so the fill must also be fully opaque.
        assertEquals(new Color(0xEC, 0xEC, 0xEB), new Color(barImage.getRGB(10, 100), true));

        // Switching to the green one replaces the synth look and feel with Metal and installs a
        // theme whose name is the same constant.
        LafManager.getManger().setCurrentLaf(LafManager.IBA_LOOK_AND_FEEL_GREEN);
        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof IBATheme);
        assertEquals(LafManager.IBA_LOOK_AND_FEEL_GREEN, MetalLookAndFeel.getCurrentTheme().getName());
      }
    });
  }
}
