package com.syvetia.icompx.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.launch.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The system container and a client container joined through the notif server: the client's lock
 * manager proxy, exported on JMX, locks and unlocks the resources of the system container's lock
 * manager through the end points of both containers. A tool container runs its program and ends
 * with the system container.
 */
public class SystemContainerTest
{
  /**
   * All containers of the test share this notif port. It is distinct from the ports of the other
   * container tests, so they do not meet on one bus.
   */
  private static final String NOTIF = "-Dnotif.port=17101";
  /**
   * The signature of the two-String lock and unlock operations.
   */
  private static final String[] SIG = {String.class.getName(), String.class.getName()};

  @Test
  public void proxyInOneContainerLocksInAnother() throws Exception
  {
    // The client starts before the system container: the lock manager publishes its resources at
    // its start.
    try (LaunchedContainer server = LaunchedContainer.start("config/icomp/notif-server.xml", NOTIF);
        LaunchedContainer client = startClient(17110);
        LaunchedContainer system = LaunchedContainer.start("config/icompx/system/container.xml", NOTIF);
        LaunchedContainer tool = LaunchedContainer.start("config/icompx/system/tool.xml", NOTIF))
    {
      JMXConnector jmx = jmx(17110);
      try
      {
        MBeanServerConnection mbs = jmx.getMBeanServerConnection();
        ObjectName locks = new ObjectName("com.syvetia.icompx:Name=LockManager");
        // The lock goes through the end points to the system container, so its owner is polled
        // rather than read at once.
        mbs.invoke(locks, "lock", new Object[] {"beam", "operator"}, SIG);
        assertEquals("operator", waitForLock(mbs, locks, "beam", "operator"));
        assertEquals(new TreeSet<String>(Arrays.asList("beam", "gantry")), mbs.getAttribute(locks, "Resources"));
        // a second requester is refused, an unknown resource stays free
        mbs.invoke(locks, "lock", new Object[] {"beam", "other"}, SIG);
        mbs.invoke(locks, "lock", new Object[] {"nothing", "other"}, SIG);
        // A refusal gives no sign to wait for, so the test pauses before checking that nothing
        // changed.
        Thread.sleep(500);
        assertEquals(Collections.singleton("beam"), mbs.getAttribute(locks, "LockedResources"));
        assertEquals("operator", lockedBy(mbs, locks, "beam"));
        // A client started while the lock is held sees it, and the resources, on its JMX.
        try (LaunchedContainer client2 = startClient(17112, "-Dcontainer.name=client2"); JMXConnector jmx2 = jmx(17112))
        {
          MBeanServerConnection mbs2 = jmx2.getMBeanServerConnection();
          assertEquals("operator", waitForLock(mbs2, locks, "beam", "operator"));
          assertEquals(new TreeSet<String>(Arrays.asList("beam", "gantry")), mbs2.getAttribute(locks, "Resources"));
          mbs2.invoke(locks, "lock", new Object[] {"gantry", "other"}, SIG);
          // The lock taken through client2 is seen on the first client's JMX.
          assertEquals("other", waitForLock(mbs, locks, "gantry", "other"));
        }
        // A lock not kept within the time-out (10 s; a proxy keeps its locks every 9 s), its
        // holder gone, is released; the one kept is still held.
        long closed = System.currentTimeMillis();
        // waitForLock polls for at most 150 × 100 ms = 15 s, which covers the 10 s time-out. More
        // than 2 s shows the lock went by the time-out, not when client2 closed.
        assertNull(waitForLock(mbs, locks, "gantry", null));
        assertTrue(System.currentTimeMillis() - closed > 2000);
        assertEquals("operator", lockedBy(mbs, locks, "beam"));
        mbs.invoke(locks, "unlock", new Object[] {"beam", "operator"}, SIG);
        assertNull(waitForLock(mbs, locks, "beam", null));
      }
      finally
      {
        // Closed here because the connector is not among the try resources.
        jmx.close();
      }
      // The tool's program ran at its start; without the system's alive time it stops, and exits.
      assertTrue(tool.getOutput(), tool.getOutput().contains("energyToRange(105) = "));
      // Without the system container's alive time the tool must exit with status 0 within 10 s.
      system.close();
      assertEquals(Integer.valueOf(0), tool.waitForExit(10000));
    }
  }

  private static LaunchedContainer startClient(int pJmxPort, String... pArgs) throws Exception
  {
    List<String> args = new ArrayList<String>(Arrays.asList("config/icompx/system/client.xml", NOTIF));
    args.addAll(Arrays.asList(pArgs));
    // JMX on a per-client port on the loopback address, with neither authentication nor SSL.
    LaunchedContainer c = LaunchedContainer.run(null,
        Arrays.asList("-Dcom.sun.management.jmxremote.port=" + pJmxPort, "-Dcom.sun.management.jmxremote.host=127.0.0.1",
            "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false"),
        Launcher.class.getName(), args);
    // Waits up to 60 s for the start line. On failure the process is closed here, since the
    // caller's try-with-resources never gets it when the assert throws.
    boolean started = c.waitForOutput("' started.", 60000);
    if (!started)
    {
      c.close();
    }
    assertTrue(c.getOutput(), started);
    return c;
  }

  private static JMXConnector jmx(int pPort) throws Exception
  {
    return JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + pPort + "/jmxrmi"));
  }

  private static String lockedBy(MBeanServerConnection pMbs, ObjectName pName, String pResource) throws Exception
  {
    return (String) pMbs.invoke(pName, "getLockedBy", new Object[] {pResource}, new String[] {String.class.getName()});
  }

  /**
   * Polls getLockedBy every 100 ms until the owner equals pOwner, where null means free, or 150
   * tries have passed. Returns the last owner seen, so a failing assert shows the actual one.
   */
  private static String waitForLock(MBeanServerConnection pMbs, ObjectName pName, String pResource, String pOwner)
      throws Exception
  {
    String owner = lockedBy(pMbs, pName, pResource);
    // Compares the owners even when either of them is null.
    for (int i = 0; i < 150 && (owner == null ? pOwner != null : !owner.equals(pOwner)); i++)
    {
      Thread.sleep(100);
      owner = lockedBy(pMbs, pName, pResource);
    }
    return owner;
  }
}
