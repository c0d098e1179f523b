/*
 * Tests the system container and the process-manager back-ends that watch it. Class setup launches
 * two notif servers, one as the bus and one receiving SMI publications on SMI_PORT. It opens an
 * SMI consumer socket whose messages a daemon thread queues into SMI, launches the system
 * container in its own JVM with remote JMX, and then builds the client container inside this JVM.
 * Tests read the client's beans, the SMI queue and the system's MBeans over JMX. Some tests stop
 * and restart the system container or the SMI server and replace the static fields, so later tests
 * in name order and the teardown see the new instances.
 */
package com.syvetia.icompx.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.comm.notif.ClientInfo;
import com.syvetia.icomp.comm.notif.Message;
import com.syvetia.icomp.comm.notif.ProtocolHandler;
import com.syvetia.icomp.core.component.Awaiting;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icompx.InProcessContainer;
import com.syvetia.icompx.core.component.EndPointData;
import com.syvetia.icompx.core.component.EndPointManagerProxy;
import com.syvetia.icompx.core.component.EventLink;
import com.syvetia.icompx.core.service.RestartableService;
import com.syvetia.icompx.system.log.DefaultLoggerAccess;
import com.syvetia.icompx.system.log.LoggerService;
import com.syvetia.icompx.system.log.LoggerTree;
import com.syvetia.icompx.system.monitor.ContainerListModel;
import com.syvetia.icompx.system.monitor.ContainerMonitor;
import com.syvetia.icompx.system.monitor.DefaultGroupInfo;
import com.syvetia.icompx.system.monitor.DefaultProcessInfo;
import com.syvetia.icompx.system.monitor.GroupInfo;
import com.syvetia.icompx.system.monitor.ProcessInfo;
import com.syvetia.icompx.system.monitor.ProcessTreeModel;
import com.syvetia.icompx.system.monitor.ProcessTreeModelProvider;
import com.syvetia.icompx.system.service.WrappedServiceAccess;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The system container with its end point manager, SMI publication, JMX logging and restartable
 * services, and the back-ends of a process manager (config/icompx/system/client.xml, built in this
 * JVM as the process manager's own container) joined to it through the notif server. The tests run in name
 * order: one access at a time holds the management channels of a container.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemServicesTest
{
  /**
   * Both the port of the second notif server and the one the system container is told to publish
   * to through -Dsmi.port.
   */
  private static final int SMI_PORT = 17121;
  private static final String NOTIF = "-Dnotif.port=17120";
  /**
   * Shared by the first launch of the system container and its restart in the monitor test, so
   * both come up with the same ports.
   */
  private static final String[] SYSTEM_ARGS = {NOTIF, "-Dsmi.port=" + SMI_PORT, "-Dsmi.restartTime=1"};
  private static final List<String> SYSTEM_JMX = Arrays.asList("--add-opens", "java.base/java.util=ALL-UNNAMED",
      "-Dcom.sun.management.jmxremote.port=17122",
      "-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Dcom.sun.management.jmxremote.authenticate=false",
      "-Dcom.sun.management.jmxremote.ssl=false");
  /**
   * Signature array for JMX invocations of operations that take two String parameters.
   */
  private static final String[] STRING_2 = {String.class.getName(), String.class.getName()};

  private static LaunchedContainer sNotif;
  private static LaunchedContainer sSmiServer;
  private static LaunchedContainer sSystem;
  /**
   * Filled by the consumer thread and drained by next(); it is never cleared, so messages one test
   * leaves behind stay for the next call, which skips those without its text.
   */
  private static final BlockingQueue<String> SMI = new LinkedBlockingQueue<String>();
  private static Socket sSmiSocket;
  /**
   * Set to null in setup when a file already exists at this path, so teardown deletes only a link
   * this class created.
   */
  private static File sScript = new File("start_stop.sh");
  private static InProcessContainer sClient;

  @BeforeClass
  public static void startContainers() throws Exception
  {
    sNotif = LaunchedContainer.start("config/icomp/notif-server.xml", NOTIF);
    sSmiServer = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + SMI_PORT);
    // The consumer connects after the SMI notif server is up and before the system container
    // starts, so the configuration messages sent at its start are caught.
    listenToSmi();
    // The process manager lists the processes with ./start_stop.sh, here the stand-in.
    if (!sScript.exists())
    {
      // The link points at an absolute path so it resolves from the working directory where
      // start_stop.sh is looked up.
      Files.createSymbolicLink(sScript.toPath(), new File("stubs/start_stop.sh").getAbsoluteFile().toPath());
    }
    else
    {
      sScript = null;
    }
    // In the README's order: the system container, then the process manager, which asks it to
    // publish itself.
    sSystem = startSystem();
    // The client joins the bus through the same notif port; the tests read its beans directly.
    sClient = new InProcessContainer("config/icompx/system/client.xml", NOTIF);
  }

  @AfterClass
  public static void stopContainers() throws Exception
  {
    if (sScript != null)
    {
      Files.delete(sScript.toPath());
    }
    // The client and the SMI socket close before the containers they talk to, and the bus notif
    // server closes last; null entries left by a setup that failed partway are skipped.
    for (AutoCloseable c : new AutoCloseable[] {sClient, sSmiSocket, sSystem, sSmiServer, sNotif})
    {
      if (c != null)
      {
        c.close();
      }
    }
  }

  @Test
  public void endPointsAndRoutingOfAnotherContainer() throws Exception
  {
    EndPointManagerProxy endPoints = sClient.getBean(EndPointManagerProxy.class);
    List<String> components = new ArrayList<String>();
    // Only component names are compared, and containsAll allows the list to hold other end points.
    for (EndPointData e : endPoints.getEndPoints())
    {
      components.add(e.getComponent());
    }
    assertTrue(components.toString(), components.containsAll(Arrays.asList("LockManager", "system-Loggers")));
    // The requests to the lock manager go through the component queue to it, its notifications to
    // its channel.
    List<String> routes = new ArrayList<String>();
    for (EventLink l : endPoints.getRouting("^#LockManager$").getLinks())
    {
      // Each link prints as guard, type and target name, plus the name of the first link's target
      // when the target has links; for example "#LockManager P2P componentQueue LockManager" is
      // the queue passing on to the component.
      routes.add(l.getGuard() + " " + l.getType() + " " + l.getTarget().getName()
          + (l.getTarget().getLinks() == null ? "" : " " + l.getTarget().getLinks().iterator().next().getTarget().getName()));
    }
    assertTrue(routes.toString(), routes.containsAll(Arrays.asList("#LockManager P2P componentQueue LockManager",
        "#LockManager NOTIF LockManagerNotif")));
  }

  @Test
  public void publicationToSmiSendsTheConfigurationThenTheChosenProperties() throws Exception
  {
    // At its start: the configuration transaction, then the properties chosen by smi-config.xml.vm.
    assertTrue(next("config.smi.config.transaction</id></definition><string>begin").contains(
        "<sys>PTS</sys><place>mcr</place><process>SYSTEM</process><type>config</type>"));
    // next() consumes the queue in order, so these calls must follow the order of publication: a
    // message skipped while one text is sought cannot be found by a later call.
    assertTrue(next("config.container.processName").contains("<string>SYSTEM</string>"));
    next("config.smi.config.transaction</id></definition><string>end");
    // The Container.State message names system both as its origin and as its instance.
    assertTrue(next("<id>Container.State</id>").contains(
        "<origin>system</origin><sys>PTS</sys><place>mcr</place><process>SYSTEM</process><type>Container</type>"
            + "<instance>system</instance>"));
    // An explicit publication through the SMI publisher, on JMX.
    try (JMXConnector jmx = jmx())
    {
      // The signature must match the operation's declared types for invoke to resolve; the
      // arguments login, console, user, operator come back as type login, instance console and
      // property login.user with the string operator.
      jmx.getMBeanServerConnection().invoke(new ObjectName("com.syvetia.icompx:Name=SmiPublisher"), "publish",
          new Object[] {"login", "console", "user", "operator"},
          new String[] {String.class.getName(), String.class.getName(), String.class.getName(), Object.class.getName()});
    }
    assertTrue(next("<type>login</type>").contains("<instance>console</instance><properties><property><definition>"
        + "<id>login.user</id></definition><string>operator</string>"));
  }

  @Test
  public void loggersAndLog4jLevelsOnJmx() throws Exception
  {
    try (JMXConnector jmx = jmx())
    {
      MBeanServerConnection mbs = jmx.getMBeanServerConnection();
      ObjectName log4j = new ObjectName("com.syvetia.icomp.Log4J:Name=Manager");
      // The level is set and read back through the log4j manager MBean, by logger name.
      mbs.invoke(log4j, "setLoggerLevel", new Object[] {"com.syvetia.test", "ERROR"}, STRING_2);
      assertEquals("ERROR", mbs.invoke(log4j, "getLoggerLevel", new Object[] {"com.syvetia.test"},
          new String[] {String.class.getName()}));
      // The loggers made after the start are MBeans: a logger switched to debug shows in log4j.
      ObjectName logger = mbs.queryNames(new ObjectName("com.syvetia.icomp.core.util.Logger:*"), null).iterator().next();
      // Whichever logger MBean the query returns first is used; its Name key is the log4j logger
      // name the calls below pass on.
      String name = logger.getKeyProperty("Name");
      // After Debug is set on the logger MBean, the log4j manager reports DEBUG for the same name,
      // which shows that both views act on one logger.
      mbs.setAttribute(logger, new javax.management.Attribute("Debug", true));
      assertEquals(Boolean.TRUE, mbs.getAttribute(logger, "Debug"));
      assertEquals("DEBUG", mbs.invoke(log4j, "getLoggerLevel", new Object[] {name}, new String[] {String.class.getName()}));
    }
  }

  @Test
  public void monitorSeesTheContainersOnTheBusTheirProcessesAndTheirDeath() throws Exception
  {
    final ContainerMonitor monitor = sClient.getBean(ContainerMonitor.class);
    final ContainerListModel list = sClient.getBean(ContainerListModel.class);
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        // Waits until both containers are listed and the system container is marked alive, since
        // either can come first.
        return list.getSize() == 2 && monitor.getMonitoredContainer("system").isAlive();
      }
    });
    // Compared as sets, so the assertion does not depend on which container the list holds first.
    assertEquals(new HashSet<Object>(Arrays.asList("systemClient", "system")),
        new HashSet<Object>(Arrays.asList(list.getElementAt(0), list.getElementAt(1))));
    assertEquals("SYSTEM", monitor.getMonitoredContainer("system").getProcessName());
    // The process tree: the site's groups from the start/stop script, the containers attached.
    ProcessTreeModel tree = sClient.getBean(ProcessTreeModelProvider.class).getProcessTreeModel();
    // The root holds four groups read from the script's output; mcr is the second, index 1, and
    // holds system, systemClient and db in that order.
    assertEquals(4, tree.getChildCount(tree.getRoot()));
    GroupInfo mcr = (GroupInfo) tree.getChild(tree.getRoot(), 1);
    assertEquals("mcr", mcr.getName());
    ProcessInfo system = (ProcessInfo) tree.getChild(mcr, 0);
    assertEquals("system", system.getInstanceName());
    assertTrue(system.isAlive() && system.isRequired());
    assertEquals("systemClient", ((ProcessInfo) tree.getChild(mcr, 1)).getInstanceName());
    assertEquals("db", ((ProcessInfo) tree.getChild(mcr, 2)).getProcessName());

    // A stopped container is dead after the monitor's 2 s without its alive time, alive again
    // when it is back.
    sSystem.close();
    // Timed from the return of close; the accepted window of 1 s to under 6 s rejects a death
    // declared too early as well as one far too late.
    long stopped = System.currentTimeMillis();
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return !monitor.getMonitoredContainer("system").isAlive();
      }
    });
    long dead = System.currentTimeMillis() - stopped;
    assertTrue("dead after " + dead + " ms", dead >= 1000 && dead < 6000);
    // Only the stopped container is marked dead; the client stays alive meanwhile.
    assertTrue(monitor.getMonitoredContainer("systemClient").isAlive());
    // Reassigned so that later tests and the teardown use the new instance.
    sSystem = startSystem();
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return monitor.getMonitoredContainer("system").isAlive();
      }
    });
  }

  /**
   * The tree is read on the event thread while the monitor's thread adds a process: the read waits
   * for no change of the lists it walks.
   */
  @Test
  public void processTreeReadWhileAProcessIsAdded() throws Exception
  {
    // The two latches order the threads: the event thread counts down reading from inside isAlive
    // while walking the group, then waits up to 1 s for added, which the test thread counts down
    // after adding a process.
    final CountDownLatch reading = new CountDownLatch(1);
    final CountDownLatch added = new CountDownLatch(1);
    // compareAndSet lets only the first isAlive call after arming pause; every later call, in the
    // same walk or the second count, returns at once.
    final AtomicBoolean armed = new AtomicBoolean();
    final GroupInfo tcr = new DefaultGroupInfo("tcr");
    ProcessInfo session = new DefaultProcessInfo("tcr", "session", true)
    {
      @Override
      public boolean isAlive()
      {
        // the first read of the tree is still walking the group when the process is added
        if (armed.compareAndSet(true, false))
        {
          reading.countDown();
          try
          {
            added.await(1, TimeUnit.SECONDS);
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
          }
        }
        // Always reporting not alive makes session passive, so it is hidden while hidePassive is
        // set.
        return false;
      }
    };
    final ProcessTreeModel tree = new ProcessTreeModel();
    Map<GroupInfo, List<ProcessInfo>> processes = new HashMap<GroupInfo, List<ProcessInfo>>();
    // A LinkedList, which can grow, rather than the fixed-size list that Arrays.asList returns.
    processes.put(tcr, new LinkedList<ProcessInfo>(Arrays.asList(session, new DefaultProcessInfo("tcr", "ui", true))));
    tree.setProcesses(processes);
    tree.setHidePassive(true);
    // Armed only after setHidePassive(true), so no isAlive call made by that setter takes the
    // pause.
    armed.set(true);
    FutureTask<Integer> read = new FutureTask<Integer>(new Callable<Integer>()
    {
      public Integer call()
      {
        return tree.getChildCount(tcr);
      }
    });
    // The FutureTask runs the read on the event dispatch thread and lets this thread take its
    // result, or its exception, with get.
    SwingUtilities.invokeLater(read);
    assertTrue(reading.await(10, TimeUnit.SECONDS));
    tree.findOrCreateProcess(tcr, "extra");
    added.countDown();
    assertEquals(Integer.valueOf(2), read.get(10, TimeUnit.SECONDS));
    tree.setHidePassive(false);
    // With hidePassive cleared, the count is 3: session, ui and the added extra.
    assertEquals(3, tree.getChildCount(tcr));
  }

  @Test
  public void logLevelsOfAnotherContainer() throws Exception
  {
    LoggerService loggers = sClient.getBean(LoggerService.class);
    // Addressed by container name; the tree it returns is the system container's logger hierarchy
    // after the change.
    LoggerTree tree = loggers.updateLogger("system", "com.syvetia.remote.a", Level.WARN);
    // The loggers between the root and the one set are nodes of the tree, with the inherited level.
    assertTrue(tree.toString(), tree.toString().contains("......[com.syvetia.remote:WARN(true)]"
        + System.getProperty("line.separator") + "........[com.syvetia.remote.a:WARN(false)]"));
    try (JMXConnector jmx = jmx())
    {
      // Checked on the system container's own log4j manager, so the level did reach the other JVM.
      assertEquals("WARN", jmx.getMBeanServerConnection().invoke(new ObjectName("com.syvetia.icomp.Log4J:Name=Manager"),
          "getLoggerLevel", new Object[] {"com.syvetia.remote.a"}, new String[] {String.class.getName()}));
    }
    assertTrue(loggers.getLoggers("system").toString().contains("com.syvetia.remote.a"));
    // One access at a time holds the management channels of a container.
    sClient.getBean(DefaultLoggerAccess.class).destroy();
  }

  @Test
  public void restartableServicesOfAnotherContainer() throws Exception
  {
    final BlockingQueue<String> changes = new LinkedBlockingQueue<String>();
    // The Awaiting only hands out the client's componentQueue and a first timeout of 100; its
    // other callbacks do nothing.
    final ActiveEventQueue queue = (ActiveEventQueue) sClient.getBean("componentQueue");
    Awaiting awaiting = new Awaiting()
    {
      public void onLongCall(Callback pCallback, long pTimeout) { }
      public void setResult(Object pResult) { }
      public void setException(Exception pException) { }
      public ActiveEventQueue getQueue() { return queue; }
      public long getFirstTimeout() { return 100; }
    };
    // Each connection change is recorded as name=connected, so the test can read the states from
    // changes in the order they came.
    Collection<RestartableService> services = sClient.getBean(WrappedServiceAccess.class).getWrappedServices(awaiting,
        "system", (pName, pConnected) -> changes.add(pName + "=" + pConnected));
    assertEquals(1, services.size());
    assertEquals("smiSenderWrapper", services.iterator().next().getName());
    assertTrue(services.iterator().next().isConnected());
    // The SMI notif server goes away and comes back: the sender is restarted.
    sSmiServer.close();
    // poll gives null after 10 s without a change, which fails the equality.
    assertEquals("smiSenderWrapper=false", changes.poll(10, TimeUnit.SECONDS));
    // Restarted on the same port and reassigned, so the teardown closes the new server.
    sSmiServer = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + SMI_PORT);
    assertEquals("smiSenderWrapper=true", changes.poll(10, TimeUnit.SECONDS));
  }

  // ------------------------------------------------------------------------------------------------

  private static LaunchedContainer startSystem() throws Exception
  {
    // The container XML comes first, then SYSTEM_ARGS; Launcher is the main class, and SYSTEM_JMX
    // with the --add-opens and JMX properties goes in its own argument.
    List<String> args = new ArrayList<String>();
    args.add("config/icompx/system/container.xml");
    args.addAll(Arrays.asList(SYSTEM_ARGS));
    LaunchedContainer c = LaunchedContainer.run(null, SYSTEM_JMX, Launcher.class.getName(), args);
    // Waits up to 60 s for the start message; on failure the assertion message is the output
    // printed so far.
    assertTrue(c.getOutput(), c.waitForOutput("' started.", 60000));
    return c;
  }

  /**
   * Receives the SMI channel as its consumer does, the XML of each message in {@link #SMI}.
   */
  private static void listenToSmi() throws Exception
  {
    // The consumer identifies itself with ClientInfo before the thread starts reading.
    sSmiSocket = new Socket("127.0.0.1", SMI_PORT);
    final ProtocolHandler protocol = new ProtocolHandler(sSmiSocket.getInputStream(), sSmiSocket.getOutputStream());
    protocol.connect(new ClientInfo("SMI", "smiConsumer", "smiConsumer"));
    Thread t = new Thread("smiConsumer")
    {
      @Override
      public void run()
      {
        try
        {
          // read returning null ends the loop; keep-alive messages are dropped and every other
          // payload is decoded as UTF-8.
          for (Message m = protocol.read(); m != null; m = protocol.read())
          {
            if (!m.getType().equals(ProtocolHandler.KEEP_ALIVE))
            {
              SMI.add(new String(m.getData(), "UTF-8"));
            }
          }
        }
        catch (Exception e)
        {
          // closed
        }
      }
    };
    // A daemon thread, so it never keeps the JVM alive; the exception thrown when the socket
    // closes ends it quietly.
    t.setDaemon(true);
    t.start();
  }

  /**
   * @return the next SMI message that holds a text, the messages before it skipped.
   */
  private static String next(String pText) throws InterruptedException
  {
    // The 10 s deadline bounds the whole search as well as each poll; for example, 12 s of steady
    // non-matching traffic never makes poll time out, but the deadline still ends the loop and the
    // AssertionError follows.
    long end = System.currentTimeMillis() + 10000;
    for (String xml = SMI.poll(10, TimeUnit.SECONDS); xml != null && System.currentTimeMillis() < end;
        xml = SMI.poll(10, TimeUnit.SECONDS))
    {
      if (xml.contains(pText))
      {
        return xml;
      }
    }
    throw new AssertionError("No SMI message with " + pText);
  }

  private static JMXConnector jmx() throws Exception
  {
    // Port 17122 must match jmxremote.port in SYSTEM_JMX.
    return JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:17122/jmxrmi"));
  }

  private static void waitFor(Callable<Boolean> pCondition) throws Exception
  {
    long end = System.currentTimeMillis() + 10000;
    // The condition is checked before any sleep; while it stays false the loop sleeps 100 ms
    // between checks and fails once 10 s have passed.
    while (!pCondition.call())
    {
      assertTrue("condition not met in time", System.currentTimeMillis() < end);
      Thread.sleep(100);
    }
  }
}
