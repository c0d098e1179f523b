package com.syvetia.icompx.userrights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icompx.userrights.impl.PasswordUtil;
import com.syvetia.icompx.userrights.ui.SignHandler;

import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;

import org.junit.Test;

/**
 * The programs of the user rights, each in its own JVM.
 */
public class UserRightsMainsTest
{
  @Test
  public void printsTheHashOfTheEmptyPassword() throws Exception
  {
    // Runs the program's main in its own JVM with no arguments; it must exit with 0 within 20 s.
    try (LaunchedContainer p = LaunchedContainer.run(null, Collections.<String>emptyList(),
        PasswordUtil.class.getName(), Collections.<String>emptyList()))
    {
      assertEquals(Integer.valueOf(0), p.waitForExit(20000));
      // the password hash of the first user of the schema
      assertEquals("9d22d6dbebeefcef69903cc1111bd24e8f2f3cd3", p.getOutput().trim());
    }
  }

  @Test
  public void signDemoSignsWithTheGivenPassword() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless());
    try (LaunchedContainer p = LaunchedContainer.run(null, Collections.<String>emptyList(),
        SignHandler.class.getName(), Collections.<String>emptyList()))
    {
      // A fixed wait for the dialog to show; a slower machine may need more.
      Thread.sleep(4000);
      Robot robot = new Robot();
      robot.setAutoDelay(40);
      // the keys go to the window under the pointer: the dialog at the top left
      robot.mouseMove(150, 60);
      robot.keyPress(KeyEvent.VK_X);
      robot.keyRelease(KeyEvent.VK_X);
      // its Sign button
      robot.mouseMove(42, 100);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      // The output is the failure message, so a failed sign shows what the program printed.
      assertTrue(p.getOutput(), p.waitForOutput("Action was signed by testuser.", 10000));
    }
  }
}
