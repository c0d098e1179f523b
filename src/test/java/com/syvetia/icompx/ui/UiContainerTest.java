package com.syvetia.icompx.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.pts.BusClient;

import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The UI container asks for its properties, an administrator logs in choosing
 * French, the main window shows the service screens, and the user manager container follows the
 * language through the notif server, also when it is set on the language component. Needs a display
 * (Xvfb) and the database of the README.
 */
public class UiContainerTest
{
  /**
   * The test's own notif port, apart from the other container tests.
   */
  private static final String NOTIF = "-Dnotif.port=17210";

  @Test
  public void logsInAndSpreadsTheLanguage() throws Exception
  {
    // Skipped rather than failed when there is no display.
    assumeFalse(GraphicsEnvironment.isHeadless());
    Robot robot = new Robot();
    // 40 ms between robot events, so the dialogs keep up with the keys.
    robot.setAutoDelay(40);
    // the keys go to the window under the pointer: the dialogs are centred
    java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    robot.mouseMove(screen.width / 2, screen.height / 2);
    try (LaunchedContainer notif = LaunchedContainer.start("config/icomp/notif-server.xml", NOTIF);
         LaunchedContainer ui = LaunchedContainer.run(null, Collections.<String>emptyList(), Launcher.class.getName(),
             Arrays.asList("config/icompx/ui/container.xml", NOTIF, "-Dicomp.log.level=DEBUG")))
    {
      // the pre-launch dialog: OK keeps the properties
      assertTrue(ui.waitForOutput("Running launch configurator", 20000));
      // Gives the dialog time to show and take focus before Enter goes to it.
      Thread.sleep(3000);
      type(robot, "\n");
      assertTrue(ui.getOutput(), ui.waitForOutput("Container 'ui' started.", 30000));
      assertTrue(ui.waitForOutput("UI: 1 screens are available, using screen 0", 10000));

      // the login dialog: user, empty password, French, the first session
      Thread.sleep(3000);
      // The two tabs move past the password field to the language list, where f picks French.
      type(robot, "admin\t\tf\n");
      assertTrue(ui.getOutput(), ui.waitForOutput("User admin is logged in for session Clinical.", 10000));
      // published to SMI through the notif server
      assertTrue(ui.waitForOutput("Sending on channel SmiNotif: <?xml", 5000));
      assertTrue(ui.waitForOutput("Language set to french", 5000));

      // another container's proxy of the language component
      try (LaunchedContainer um = LaunchedContainer.start("config/icompx/userrights/container.xml", NOTIF,
          "-Dicomp.log.level=INFO"))
      {
        // The user manager container learns the language through its proxy when it starts.
        assertTrue(um.getOutput(), um.waitForOutput("Language is now set to french", 10000));

        // set on the component, as the service screen does: an unknown name is ignored, a known one
        // is the language of both containers
        try (BusClient client = new BusClient(17210, "languageCmd", "languageNotif", "config/icompx/ui/language-properties.xml"))
        {
          // Gives the client a second to join the bus before it sends.
          Thread.sleep(1000);
          client.set("language", "LanguageComponent.SelectedLanguage", "klingon");
          assertTrue(ui.getOutput(), ui.waitForOutput("Unknown language received klingon", 10000));
          client.set("language", "LanguageComponent.SelectedLanguage", "polish");
          assertTrue(um.getOutput(), um.waitForOutput("Language is now set to polish", 10000));
          // The ui line comes before the one from the user manager container, so it is checked
          // without waiting.
          assertTrue(ui.getOutput().contains("Language set to polish"));
        }
      }
    }
  }

  /** Types the text on the focused window; \n is Enter, \t is Tab. */
  static void type(Robot pRobot, String pText)
  {
    for (char c : pText.toCharArray())
    {
      // Enter and Tab are mapped by hand and other characters by their key code. Shift is never
      // pressed, so upper-case letters come out as lower case.
      int key = c == '\n' ? KeyEvent.VK_ENTER : c == '\t' ? KeyEvent.VK_TAB : KeyEvent.getExtendedKeyCodeForChar(c);
      pRobot.keyPress(key);
      pRobot.keyRelease(key);
    }
  }
}
