/*
 * DefaultCall that can find and signal its own process. The PID comes from running ps, which lists
 * each process's PID and command line, and matching each line against this call's arguments joined
 * by spaces. signal then runs kill with that PID. Both commands run as separate synchronous calls
 * through the supplied External.
 */
package com.syvetia.icomp.core.util.system;

import com.syvetia.icomp.core.util.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class PosixCall<T>
     extends DefaultCall<T>
{


  // Attributes ---------------------------------------------------------------------------------------------------------

  private final String mCommandLine;
  private final External mExternal;


  // Constructors -------------------------------------------------------------------------------------------------------

  
  public PosixCall(External pExternal,
                   Path pDirectory,
                   Map<String, String> pEnvironment,
                   ProcessListener<T> pProcessor,
                   String... pArgs)
  {
    super(pDirectory, pEnvironment, pProcessor, pArgs);

    mExternal = pExternal;
    // Built once, because pidOf compares it against every ps line.
    mCommandLine = Strings.join(' ', pArgs);
  }


  // DefaultCall Overrides ----------------------------------------------------------------------------------------------

  public int pidOf()
    throws IOException
  {
    // 'args=_' gives the command column the header '_', which PidProcessListener uses to find
    // where that column starts.
    return mExternal.call(null, null, new PidProcessListener(mCommandLine), "ps", "-eo", "pid,args=_");
  }


  public void signal(int pSignal)
    throws IOException
  {
    int pid = pidOf();
    // -1 means no matching process or more than one.
    if (pid == -1)
    {
      throw new IOException("Process does not exist anymore.");
    }

    // This call collects the output and discards it. A non-zero exit from kill surfaces as
    // IOException.
    mExternal.call("kill", "-s", Integer.toString(pSignal), Integer.toString(pid));
  }


  /**
   * The pid process listener.
   */
  public static class PidProcessListener
       implements ProcessListener<Integer>
  {


    // Attributes -------------------------------------------------------------------------------------------------------

    private final String mCommandLine;


    // Constructors -----------------------------------------------------------------------------------------------------

    public PidProcessListener(String pCommandLine)
    {
      mCommandLine = pCommandLine;
    }


    // Operations -------------------------------------------------------------------------------------------------------

    public Integer processOutput(InputStream pOutput)
      throws IOException
    {
      BufferedReader br = new BufferedReader(new InputStreamReader(pOutput, "UTF-8"));
      String line = br.readLine();

      if (line == null)
      {
        throw new IOException("Expected header line.");
      }

      // The '_' marks the column where the command starts. With the header '  PID _', idx is 6 and
      // each line's command is substring(6).
      int idx = line.indexOf('_');
      if (idx == -1)
      {
        throw new IOException("Wrong format.");
      }

      int pid = -1;
      boolean duplicate = false;

      while ((line = br.readLine()) != null)
      {
        // Each line is split at that fixed column, and the part before it, trimmed of padding, is
        // the PID.
        if (mCommandLine.equals(line.substring(idx)))
        {
          // A second match makes the result ambiguous. The last matching PID is kept, but -1 is
          // returned.
          duplicate = pid != -1;
          pid = Integer.parseInt(line.substring(0, idx).trim());
        }
      }

      return duplicate ? -1 : pid;
    }


  }


}
