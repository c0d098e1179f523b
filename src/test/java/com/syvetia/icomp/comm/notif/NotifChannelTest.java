package com.syvetia.icomp.comm.notif;

import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;

import org.junit.Test;

/**
 * The time events of one container reach another through the notif server, as XML on the
 * channel "ticks".
 */
public class NotifChannelTest
{
  @Test
  public void eventsOfOneContainerReachAnother() throws Exception
  {
    // All three containers use this port. Resources close in reverse order, so the sender stops
    // first and the server last.
    String port = "-Dnotif.port=17020";
    try (LaunchedContainer server = LaunchedContainer.start("config/icomp/notif-server.xml", port);
         LaunchedContainer receiver = LaunchedContainer.start("config/test/tick-receiver.xml", port);
         LaunchedContainer sender = LaunchedContainer.start("config/test/ticks.xml", port))
    {
      // The receiver's output is the failure message, to show what it logged.
      assertTrue(receiver.getOutput(),
          receiver.waitForOutput("Received: TimeEvent(id=tickSender#", 10000));
    }
  }
}
