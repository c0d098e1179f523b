/*
 * Starts the notif server container as a separate process and talks to it over plain sockets
 * through ProtocolHandler. Each Client connects and registers a channel, a container and a filter.
 * The first test covers refusal of a duplicate receiver, forwarding, keep-alives and the closing
 * of a receiver that does not read. The second reads the server's counters and MBean lifecycle
 * over JMX.
 */
package com.syvetia.icomp.comm.notif.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvetia.icomp.comm.notif.ClientInfo;
import com.syvetia.icomp.comm.notif.Message;
import com.syvetia.icomp.comm.notif.NotifConnectException;
import com.syvetia.icomp.comm.notif.ProtocolHandler;
import com.syvetia.icomp.core.launch.LaunchedContainer;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The notif server container with raw protocol clients.
 */
public class NotifServerTest
{
  /** A client connection of the test. */
  private static final class Client implements AutoCloseable
  {
    final Socket mSocket;
    final ProtocolHandler mProtocol;

    /**
     * The 5 s read timeout makes a missing message fail the test instead of hanging it. If connect
     * throws, the socket is closed before the exception is rethrown, and the duplicate case relies
     * on that exception reaching the caller.
     */
    Client(int pPort, String pChannel, String pContainer, String pFilter) throws Exception
    {
      mSocket = new Socket("127.0.0.1", pPort);
      mSocket.setSoTimeout(5000);
      mProtocol = new ProtocolHandler(mSocket.getInputStream(), mSocket.getOutputStream());
      try
      {
        mProtocol.connect(new ClientInfo(pChannel, pContainer, pFilter));
      }
      catch (Exception e)
      {
        mSocket.close();
        throw e;
      }
    }

    /** The next message that is not a keep-alive. */
    Message next() throws IOException
    {
      Message m;
      do
      {
        // A null from read means the stream ended, which ends the loop and is returned as is.
        m = mProtocol.read();
      }
      while (m != null && m.getType().equals(ProtocolHandler.KEEP_ALIVE));
      return m;
    }

    @Override
    public void close() throws IOException
    {
      mSocket.close();
    }
  }

  @Test
  public void broadcastsFiltersRefusesDuplicatesKeepsAliveAndClosesSlowReceivers() throws Exception
  {
    // The server is launched with a keep-alive period of 300 and a message limit of 4, so
    // keep-alives arrive quickly and the slow receiver's limit is soon passed.
    int port = 17010;
    try (LaunchedContainer server = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + port,
             "-Dnotif.keepAlivePeriod=300", "-Dnotif.messageLimit=4");
         Client own = new Client(port, "ch", "c1", "c1");
         Client other = new Client(port, "ch", "c2", "c2");
         Client slow = new Client(port, "ch", "c3", "c3");
         Client sender = new Client(port, "ch", "c1", ProtocolHandler.ANY_FILTER))
    {
      // a second receiver of c2 on the channel is refused
      try (Client duplicate = new Client(port, "ch", "c2", "c2"))
      {
        fail("A duplicate client was accepted.");
      }
      catch (NotifConnectException e)
      {
        // The refusal message must name the rejected client as "R:c2".
        assertTrue(e.getMessage(), e.getMessage().contains("R:c2"));
      }

      sender.mProtocol.send(new Message("c1", "hello".getBytes("utf-8")));
      Message m = other.next();
      assertEquals("c1", m.getType());
      assertEquals("hello", new String(m.getData(), "utf-8"));
      // the receiver of c1 gets only keep-alives: its filter drops the messages of c1
      Message k = own.mProtocol.read();
      assertEquals(ProtocolHandler.KEEP_ALIVE, k.getType());
      assertEquals("X", new String(k.getData(), "utf-8"));

      // a receiver that does not read is closed once its queue passes the limit
      byte[] big = new byte[1 << 20];
      // Thirty 1 MiB messages go out; other reads each one so it keeps up, while slow reads
      // nothing, so its queue passes the limit of 4.
      for (int i = 0; i < 30; i++)
      {
        sender.mProtocol.send(new Message("c1", big));
        other.next();
      }
      assertTrue("The slow receiver was not closed.", isClosed(slow));
    }
  }

  /** Reads what was sent to the client: whether its stream ends within 10 s. */
  private static boolean isClosed(Client pClient)
  {
    // Reads and discards until the stream ends (true). The deadline is checked only between reads,
    // and each read may block up to the 5 s socket timeout.
    long end = System.currentTimeMillis() + 10000;
    try
    {
      while (pClient.mProtocol.read() != null)
      {
        if (System.currentTimeMillis() > end)
        {
          return false;
        }
      }
      return true;
    }
    catch (IOException e)
    {
      // A read timeout means the connection is still open, so false; any other IOException, such
      // as a reset, counts as closed.
      return !(e instanceof java.net.SocketTimeoutException);
    }
  }

  @Test
  public void countersAreOnJmx() throws Exception
  {
    int port = 17030;
    int jmx = 17031;
    // The registry and RMI use the same port, 17031, and authentication and SSL are off so the
    // plain connector URL below works.
    try (LaunchedContainer server = LaunchedContainer.start(Arrays.asList(
             "-Dcom.sun.management.jmxremote.port=" + jmx, "-Dcom.sun.management.jmxremote.rmi.port=" + jmx,
             "-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Djava.rmi.server.hostname=127.0.0.1",
             "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false"),
             "config/icomp/notif-server.xml", "-Dnotif.port=" + port);
         Client receiver = new Client(port, "news", "c2", "c2");
         Client sender = new Client(port, "news", "c1", ProtocolHandler.ANY_FILTER);
         JMXConnector jmxc = JMXConnectorFactory.connect(
             new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmx + "/jmxrmi")))
    {
      // Three messages of 1, 2 and 3 bytes: counts of 3 and byte totals of 1 + 2 + 3 = 6 on the
      // inbound, per-sender, per-receiver and outbound counters.
      for (String text : new String[] {"a", "bb", "ccc"})
      {
        sender.mProtocol.send(new Message("c1", text.getBytes("utf-8")));
        receiver.next();
      }
      MBeanServerConnection mbs = jmxc.getMBeanServerConnection();
      assertEquals(1, mbs.getAttribute(name("server"), "NbSenders"));
      assertEquals(1, mbs.getAttribute(name("server"), "NbReceivers"));
      assertEquals(1, mbs.getAttribute(name("server"), "NbChannels"));
      assertEquals(3L, mbs.getAttribute(name("inbound"), "Count"));
      assertEquals(6L, mbs.getAttribute(name("received.news.c1"), "Bytes"));
      assertEquals(3L, mbs.getAttribute(name("sent.news.c2"), "Count"));
      assertEquals(6L, mbs.getAttribute(name("outbound"), "Bytes"));

      // The server notices the close asynchronously, so the per-receiver MBean is polled every 50
      // ms for up to 5 s before its absence is asserted.
      receiver.close();
      long end = System.currentTimeMillis() + 5000;
      while (mbs.isRegistered(name("sent.news.c2")) && System.currentTimeMillis() < end)
      {
        Thread.sleep(50);
      }
      assertTrue(!mbs.isRegistered(name("sent.news.c2")));
      assertEquals(0, mbs.getAttribute(name("server"), "NbReceivers"));
    }
  }

  private static ObjectName name(String pName) throws Exception
  {
    // Every counter MBean lives in the com.syvetia.notif domain under the key Name.
    return new ObjectName("com.syvetia.notif", "Name", pName);
  }

}
