package com.syvetia.icompx.dicom;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: one of Debian's dcmtk programs (the DICOM peers of the tests) run until closed.
 */
public final class Dcmtk implements AutoCloseable
{
  private final Process mProcess;

  private Dcmtk(Process pProcess)
  {
    mProcess = pProcess;
  }

  /**
   * Starts a server program and waits until it listens on the port.
   */
  public static Dcmtk server(int pPort, String... pCommand) throws IOException, InterruptedException
  {
    // Output goes to a temporary file, so the server never blocks on a full pipe. The file is
    // deleted at JVM exit.
    File log = File.createTempFile("dcmtk", ".log");
    log.deleteOnExit();
    Dcmtk server = new Dcmtk(new ProcessBuilder(pCommand).redirectErrorStream(true).redirectOutput(log).start());
    // Polls up to 100 times, 100 ms apart (about 10 s). A successful connect is the only sign of
    // readiness.
    for (int i = 0; i < 100; i++)
    {
      try
      {
        new Socket("127.0.0.1", pPort).close();
        return server;
      }
      catch (IOException notYet)
      {
        Thread.sleep(100);
      }
    }
    // The process is stopped before the failure is thrown, so no server outlives the test.
    server.close();
    throw new IOException(Arrays.toString(pCommand) + " does not listen on " + pPort);
  }

  /**
   * Starts dcmqrscp as the PACS "QRSCP", its storage in the directory, with one move destination.
   */
  public static Dcmtk pacs(int pPort, File pDirectory, String pDestinationTitle, int pDestinationPort)
      throws IOException, InterruptedException
  {
    File db = new File(pDirectory, "db");
    db.mkdirs();
    File config = new File(pDirectory, "dcmqrscp.cfg");
    // The host table maps the move destination's title to its port. The AE table gives the title
    // QRSCP its storage directory, read-write, for any peer.
    String text = "NetworkTCPPort = " + pPort + "\nMaxPDUSize = 16384\nMaxAssociations = 16\n"
        + "HostTable BEGIN\ndestination = (" + pDestinationTitle + ", 127.0.0.1, " + pDestinationPort + ")\nHostTable END\n"
        + "VendorTable BEGIN\nVendorTable END\n"
        + "AETable BEGIN\nQRSCP " + db.getPath() + " RW (100, 64mb) ANY\nAETable END\n";
    java.nio.file.Files.write(config.toPath(), text.getBytes("US-ASCII"));
    return server(pPort, "dcmqrscp", "-c", config.getPath(), "" + pPort);
  }

  /**
   * Runs a client program.
   *
   * @return its exit code
   */
  public static int run(String... pCommand) throws IOException, InterruptedException
  {
    List<String> command = new ArrayList<String>(Arrays.asList(pCommand));
    // Output is discarded to /dev/null, which only exists on Unix-like systems. Only the exit code
    // counts.
    return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start().waitFor();
  }

  @Override
  public void close()
  {
    mProcess.destroy();
    try
    {
      mProcess.waitFor();
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag for the caller. In that case the process may not have ended
      // yet.
      Thread.currentThread().interrupt();
    }
  }
}
