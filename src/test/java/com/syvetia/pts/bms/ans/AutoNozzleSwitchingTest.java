package com.syvetia.pts.bms.ans;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.pts.BusClient;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitchingStandalone;
import com.syvetia.pts.bms.ans.sim.AnsIoSimulator;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Assume;
import org.junit.Test;

/**
 * The ANS program switches the nozzle of the I/O stand-in from DS to PBS and back on requests
 * that reach it through the notif server, the operator confirming in its window; a move slower
 * than its time limit ends in the failure state, from which a reset comes back to the nozzle's state.
 */
public class AutoNozzleSwitchingTest
{
  private static final int NOTIF_PORT = 17410;
  private static final int MODBUS_PORT = 17411;

  @Test
  public void switchesToPbsAndBackThenFailsOnATimeOut() throws Exception
  {
    // The operator answers in Swing dialogs, so a headless run is skipped rather than failed.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    AnsIoSimulator io = new AnsIoSimulator(MODBUS_PORT, false, 600);
    io.setAddress("127.0.0.1");
    io.start();
    try (LaunchedContainer notif = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + NOTIF_PORT);
         LaunchedContainer ans = LaunchedContainer.run(null, Collections.<String>emptyList(),
             AutoNozzleSwitchingStandalone.class.getName(), Arrays.asList("-H127.0.0.1", "-P" + MODBUS_PORT, "-Tgantry",
                 "-Dnotif.port=" + NOTIF_PORT, "-Dicomp.log.level=INFO",
                 "-Dlaunch.listeners=" + ConfirmingOperator.class.getName(), "-Dbms.ans.pumpDuration=300",
                 "-Dbms.ans.maxDurationCloseIsv=1500"));
         BusClient client = new BusClient(NOTIF_PORT, "ANSCmd", "ANSNotif", "config/bms/ans/properties/ans-backend-properties.xml"))
    {
      assertSeen(ans, ans.waitForOutput("Current nozzle state is DS/US configuration", 60000));

      client.request("ANS", "switchToPBS");
      assertNotNull(client.await(e -> e instanceof ResponseEvent, 5000));
      assertSeen(ans, ans.waitForOutput("Current nozzle state is PBS configuration", 60000));
      // the state's outputs follow
      assertTrue(waitFor(() -> io.isOutputSet(AnsIoSimulator.DO_READY_FOR_PBS) && io.isOutputSet(AnsIoSimulator.DO_QUADS_INSERT)
          && io.isOutputSet(AnsIoSimulator.DO_RM_RETRACT) && !io.isOutputSet(AnsIoSimulator.DO_READY_FOR_DS)));
      // ConfirmingOperator prints this line inside the ANS process, which the launch.listeners
      // property sets up.
      assertTrue(ans.getOutput().contains("Operator confirms: Yes"));

      client.request("ANS", "switchToDS");
      assertNotNull(client.await(e -> e instanceof ResponseEvent, 5000));
      // The count is 2 because the DS line logged at start-up is still in the output.
      assertSeen(ans, waitForCount(ans, "Current nozzle state is DS/US configuration", 2, 60000));
      assertTrue(waitFor(() -> io.isOutputSet(AnsIoSimulator.DO_READY_FOR_DS) && io.isOutputSet(AnsIoSimulator.DO_RM_INSERT)));

      // the isolation valve now closes slower than its time limit
      io.setMotionMillis(30000);
      client.request("ANS", "switchToPBS");
      assertSeen(ans, ans.waitForOutput("Current nozzle state is Non-nominal state", 30000));
      assertTrue(ans.getOutput().contains("The operation 'Close isolation valve' failed"));

      // a reset, the valve closed, takes the state from the nozzle again, and it switches back to DS
      io.setMotionMillis(600);
      // The pause is longer than the 600 ms motion time just set, so a motion started now can end
      // before the reset.
      Thread.sleep(1000);
      client.request("ANS", "reset");
      assertNotNull(client.await(e -> e instanceof ResponseEvent, 5000));
      client.request("ANS", "switchToDS");
      // This is the third DS line: start-up, the first switch back, and this one.
      assertSeen(ans, waitForCount(ans, "Current nozzle state is DS/US configuration", 3, 60000));
    }
    finally
    {
      // The simulator is stopped even when a container fails to start.
      io.stop();
    }
  }

  /** Fails with the program's output as it is once the wait is over. */
  private static void assertSeen(LaunchedContainer pProgram, boolean pSeen)
  {
    assertTrue(pProgram.getOutput(), pSeen);
  }

  private static boolean waitFor(java.util.function.BooleanSupplier pCondition) throws InterruptedException
  {
    // Up to 50 tries 100 ms apart, about 5 s. The condition is read once more after the loop, so a
    // change on the last try still counts.
    for (int i = 0; i < 50 && !pCondition.getAsBoolean(); i++)
    {
      Thread.sleep(100);
    }
    return pCondition.getAsBoolean();
  }

  private static boolean waitForCount(LaunchedContainer pProgram, String pText, int pCount, long pTimeOut)
      throws InterruptedException
  {
    long end = System.currentTimeMillis() + pTimeOut;
    // split with limit -1 keeps the trailing empty piece, so n occurrences give n + 1 pieces and
    // the loop ends once the text shows at least pCount times. For example, two occurrences give 3
    // pieces, and 3 > 2 ends it. Pattern.quote makes the slash and the dots literal.
    while (pProgram.getOutput().split(java.util.regex.Pattern.quote(pText), -1).length <= pCount)
    {
      if (System.currentTimeMillis() > end)
      {
        return false;
      }
      Thread.sleep(100);
    }
    return true;
  }
}
