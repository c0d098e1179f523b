package com.syvetia.icomp.core.launch;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a program, by default a container, run in its own JVM on the test class path, its
 * output (standard output and error) kept in a temporary file for the test; {@link #close()} stops it with a SIGTERM,
 * which runs the container's shutdown hook.
 * <pre>
 * try (LaunchedContainer c = LaunchedContainer.start("config/x/container.xml", "-Dnotif.port=17001")) {
 *     assertTrue(c.waitForOutput("...", 10000));
 * }
 * </pre>
 */
public final class LaunchedContainer implements AutoCloseable
{
  /**
   * Up to 60 s to see the start line and, for a notif server, its open port.
   */
  private static final long START_TIME_OUT = 60000;
  /**
   * Applies to each stop stage: SIGTERM first, then the forcible kill.
   */
  private static final long STOP_TIME_OUT = 20000;

  private final Process mProcess;
  private final File mOutput;

  private LaunchedContainer(Process pProcess, File pOutput)
  {
    mProcess = pProcess;
    mOutput = pOutput;
  }

  /**
   * Launches a container from its XML and waits until it is started.
   *
   * @param pContainerXml the container XML (class path resource).
   * @param pArgs the launcher arguments that follow it, such as <code>-Dkey=value</code>.
   * @return the running container.
   */
  public static LaunchedContainer start(String pContainerXml, String... pArgs) throws IOException
  {
    return start(new ArrayList<String>(), pContainerXml, pArgs);
  }

  /**
   * Launches a container from its XML in a JVM with the given options and waits until it is started.
   */
  public static LaunchedContainer start(List<String> pJvmArgs, String pContainerXml, String... pArgs)
      throws IOException
  {
    List<String> args = new ArrayList<String>();
    args.add(pContainerXml);
    args.addAll(Arrays.asList(pArgs));
    // A null working directory keeps the current one.
    LaunchedContainer c = run(null, pJvmArgs, Launcher.class.getName(), args);
    // Either failed wait kills the process before the assertion, so no JVM is left running after a
    // failed start.
    if (!c.waitForOutput("' started.", START_TIME_OUT) || !notifPortOpen(pContainerXml, pArgs))
    {
      c.close();
      throw new AssertionError("Container " + pContainerXml + " did not start:\n" + c.getOutput());
    }
    return c;
  }

  /**
   * The notif server opens its port in its own thread once its container has started: waits until
   * the port of its <code>-Dnotif.port=</code> argument takes connections.
   */
  private static boolean notifPortOpen(String pContainerXml, String... pArgs)
  {
    for (String a : pArgs)
    {
      // Only a notif-server container gets the port check; any other returns true at once.
      if (pContainerXml.endsWith("notif-server.xml") && a.startsWith("-Dnotif.port="))
      {
        long end = System.currentTimeMillis() + START_TIME_OUT;
        while (true)
        {
          // 13 is the length of "-Dnotif.port=", so the rest is the port; a value that is no
          // number throws NumberFormatException.
          try (java.net.Socket s = new java.net.Socket("127.0.0.1", Integer.parseInt(a.substring(13))))
          {
            return true;
          }
          catch (IOException e)
          {
            if (System.currentTimeMillis() > end)
            {
              return false;
            }
            try
            {
              Thread.sleep(50);
            }
            catch (InterruptedException ie)
            {
              // An interrupted wait counts as not started.
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Runs a main class in its own JVM without waiting.
   *
   * @param pWorkDir the working directory, <code>null</code> for the current one.
   * @param pJvmArgs the JVM options.
   * @param pMainClass the main class.
   * @param pArgs its arguments.
   * @return the running program.
   */
  public static LaunchedContainer run(File pWorkDir, List<String> pJvmArgs, String pMainClass, List<String> pArgs)
      throws IOException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add("-cp");
    // Surefire's test class path comes first so the child sees the classes the test JVM sees;
    // java.class.path otherwise.
    cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
    // JVM options go before the main class; everything after it goes to main.
    cmd.addAll(pJvmArgs);
    cmd.add(pMainClass);
    cmd.addAll(pArgs);
    // The output goes to a file: a pipe read while the process ends may lose its last lines.
    File output = File.createTempFile("container", ".log");
    // The log file is removed when the test JVM ends.
    output.deleteOnExit();
    // Standard error goes to the same file, so the output holds both streams in the order they
    // were written.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(output);
    if (pWorkDir != null)
    {
      pb.directory(pWorkDir);
    }
    return new LaunchedContainer(pb.start(), output);
  }

  /**
   * @return the output so far.
   */
  public String getOutput()
  {
    try
    {
      return new String(Files.readAllBytes(mOutput.toPath()), "UTF-8");
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Waits until the output holds a text.
   *
   * @return whether it appeared in time; false as soon as the program has ended without it.
   */
  public boolean waitForOutput(String pText, long pTimeOut)
  {
    long end = System.currentTimeMillis() + pTimeOut;
    while (System.currentTimeMillis() < end)
    {
      if (getOutput().contains(pText))
      {
        return true;
      }
      if (!mProcess.isAlive())
      {
        // Reads once more after the end, as the last lines may have come after the previous read.
        return getOutput().contains(pText);
      }
      sleep(50);
    }
    return false;
  }

  /**
   * Waits until the program ends by itself.
   *
   * @return its exit code, or <code>null</code> if it still runs after the time-out.
   */
  public Integer waitForExit(long pTimeOut)
  {
    try
    {
      if (mProcess.waitFor(pTimeOut, TimeUnit.MILLISECONDS))
      {
        return mProcess.exitValue();
      }
      return null;
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag for the caller and answers null, as on a time-out.
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /**
   * Stops the program with a SIGTERM, and kills it if it is still there after 20 s.
   */
  @Override
  public void close()
  {
    // On a program that already ended this does nothing, so close() may be called twice.
    if (mProcess.isAlive())
    {
      // On Unix-like systems destroy() sends SIGTERM, which lets the container's shutdown hook
      // run.
      mProcess.destroy();
      if (waitForExit(STOP_TIME_OUT) == null)
      {
        // The kill comes after 20 s without exit; the second wait lets it go away before close
        // returns, up to 40 s in all.
        mProcess.destroyForcibly();
        waitForExit(STOP_TIME_OUT);
      }
    }
  }

  private static void sleep(long pMillis)
  {
    try
    {
      Thread.sleep(pMillis);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
