/*
 * Runs one external command through ProcessBuilder and publishes its outcome to waiting threads.
 * run() starts the process with stderr merged into stdout and hands that output to the
 * ProcessListener on a second daemon thread. It then waits for both, stores the result or
 * exception and sets mCompleted under this object's monitor with notifyAll. start() runs run() on
 * a new thread for asynchronous use, and a direct run() call also works, after which waitFor
 * returns at once. The waitFor methods block on the same monitor until mCompleted, then rethrow
 * the stored exception or return the result.
 */
package com.syvetia.icomp.core.util.system;

import com.syvetia.icomp.core.util.Assert;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Map;

public class DefaultCall<T>
     implements Call<T>, Runnable
{


  // Attributes ---------------------------------------------------------------------------------------------------------

  private final Path mDirectory;
  private final Map<String, String> mEnvironment;
  private final ProcessListener<T> mProcessor;
  private final String[] mArgs;

  /**
   * Set by start() and cleared when run() finishes, so isAlive and destroy see it only during an
   * asynchronous run. A direct run() call leaves it null.
   */
  private Thread mThread;

  /**
   * Set true at the end of run() on success or IOException. The waitFor methods wait for it.
   */
  private boolean mCompleted;
  private T mResult;
  private IOException mException;


  // Constructors -------------------------------------------------------------------------------------------------------

  public DefaultCall(Path pDirectory,
                     Map<String, String> pEnvironment,
                     ProcessListener<T> pProcessor,
                     String... pArgs)
  {
    mDirectory = pDirectory;
    mEnvironment = pEnvironment;
    mProcessor = pProcessor;
    mArgs = pArgs;
    mCompleted = false;
    mResult = null;
    mException = null;
  }


  // Operations ---------------------------------------------------------------------------------------------------------

  public void start()
  {
    // Because run() clears mThread when it finishes, a call can be started again, and each start
    // resets the stored outcome.
    Assert.state(mThread == null, "The process has already been started.");

    synchronized (this)
    {
      mCompleted = false;
      mResult = null;
      mException = null;

      mThread = new Thread(this);
      mThread.start();
    }
  }


  // Runnable Interface -------------------------------------------------------------------------------------------------

  public void run()
  {
    ProcessBuilder pb = new ProcessBuilder(mArgs);
    // With stderr merged, a single reader drains all output, so the process cannot stall on a full
    // error pipe. The listener sees both streams interleaved.
    pb.redirectErrorStream(true);

    if (mEnvironment != null)
    {
      Map<String, String> env = pb.environment();
      // A non-null map replaces the inherited environment entirely, while null keeps the parent
      // environment.
      env.clear();
      env.putAll(mEnvironment);
    }

    if (mDirectory != null)
    {
      pb.directory(new File(mDirectory.getPath()));
    }

    try
    {
      Process p = pb.start();

      // Closing stdin gives the process end-of-file at once if it reads input.
      p.getOutputStream().close();

      StreamProcessor<T> sp = new StreamProcessor<T>(p.getInputStream(), mProcessor);
      Thread spt = new Thread(sp);
      // Output is consumed on its own thread while this one waits for exit, so a process that
      // writes more than the pipe holds keeps running. The daemon flag stops that thread from
      // keeping the JVM alive.
      spt.setDaemon(true);
      spt.start();

      try
      {
        int status = p.waitFor();
        // Joining makes sure the listener has finished and its fields are set before they are read
        // below.
        spt.join();

        p.destroy();

        // A non-zero exit status becomes an IOException that discards any listener result. The
        // outer handler catches it and stores it.
        if (status != 0)
        {
          throw new IOException("Process failed with status "+status);
        }

        synchronized (this)
        {
          mResult = sp.getResult();
          // A listener failure is stored as the exception, so waitFor throws it even after a zero
          // exit status.
          mException = sp.getException();

          mCompleted = true;
          mThread = null;
          notifyAll();
        }
      }
      catch (InterruptedException e)
      {
        // Interruption, as sent by destroy(), kills the process. It is rethrown as
        // InterruptedIOException, an IOException, so the catch below stores it as the outcome.
        p.destroy();
        throw new InterruptedIOException(e.getMessage());
      }
    }
    catch (IOException e)
    {
      // Each IOException path ends here, so waiters are woken with mCompleted set and a null
      // result.
      synchronized (this)
      {
        mResult = null;
        mException = e;

        mCompleted = true;
        mThread = null;
        notifyAll();
      }
    }
  }


  // Call Interface -----------------------------------------------------------------------------------------------------

  public boolean isAlive()
  {
    synchronized (this)
    {
      return mThread != null;
    }
  }


  public T waitFor()
    throws IOException
  {
    synchronized (this)
    {
      try
      {
        // The loop re-checks the flag after spurious wakeups.
        while (!mCompleted)
        {
          wait();
        }
      }
      catch (InterruptedException e)
      {
        throw new InterruptedIOException(e.getMessage());
      }

      if (mException != null)
      {
        throw mException;
      }

      return mResult;
    }
  }


  public T waitFor(long pTime)
    throws IOException
  {
    synchronized (this)
    {
      try
      {
        // The remaining time is recomputed after each wakeup: with pTime 500 and a wakeup after
        // 200 ms, the next wait is about 300 ms. The loop condition keeps wait from being called
        // with 0, which would wait forever, so a pTime of zero or less returns at once.
        long currentTime = System.currentTimeMillis();
        long endTime = currentTime+pTime;

        while ((!mCompleted) && (endTime > currentTime))
        {
          wait(endTime-currentTime);

          currentTime = System.currentTimeMillis();
        }
      }
      catch (InterruptedException e)
      {
        throw new InterruptedIOException(e.getMessage());
      }

      if (!mCompleted)
      {
        // A timeout is reported as InterruptedIOException, separate from a failed call, which
        // rethrows its stored exception.
        throw new InterruptedIOException("Call not yet completed.");
      }
      else if (mException != null)
      {
        throw mException;
      }

      return mResult;
    }
  }


  public int pidOf()
    throws IOException
  {
    // PosixCall overrides this and signal.
    throw new IOException("Unsupported operation.");
  }


  public void signal(int pSignal)
    throws IOException
  {
    throw new IOException("Unsupported operation.");
  }


  public void destroy()
    throws IOException
  {
    Thread thread;

    // The thread is read under the lock but interrupted and joined outside it, because run() needs
    // the monitor to publish its outcome before its thread can end.
    synchronized (this)
    {
      thread = mThread;
    }

    // Null when the call was never started asynchronously or has already finished, and then
    // nothing happens.
    if (thread != null)
    {
      thread.interrupt();

      try
      {
        thread.join();
      }
      catch (InterruptedException e)
      {
        throw new InterruptedIOException(e.getMessage());
      }
    }
  }


  // Nested Classes -----------------------------------------------------------------------------------------------------

  private static class StreamProcessor<T>
       implements Runnable
  {


    // Attributes -------------------------------------------------------------------------------------------------------

    private final InputStream mInputStream;
    private final ProcessListener<T> mListener;

    /**
     * Written on the reader thread and read only after Thread.join, which makes the values visible
     * without extra locking.
     */
    private T mResult;
    private IOException mException;


    // Constructors -----------------------------------------------------------------------------------------------------

    public StreamProcessor(InputStream pInputStream,
                           ProcessListener<T> pListener)
    {
      mInputStream = pInputStream;
      mListener = pListener;
    }


    // Operations -------------------------------------------------------------------------------------------------------

    public T getResult()
    {
      return mResult;
    }


    public IOException getException()
    {
      return mException;
    }

    
    // Runnable Interface -----------------------------------------------------------------------------------------------

    public void run()
    {
      try
      {
        try
        {
          mResult = mListener.processOutput(mInputStream);
        }
        finally
        {
          // The stream is closed even when the listener fails.
          mInputStream.close();
        }
      }
      catch (IOException e)
      {
        mException = e;
      }
    }


  }


}
