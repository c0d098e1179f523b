/*
 * Collects the processes placed in tcr 1 from the text process list and runs them through two
 * starters: the fake one returns, per group, the command line it would launch, and the default
 * one, pointed at the stub script, returns the script's output per process.
 */
package com.syvetia.icompx.system.starter;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.util.Pair;
import com.syvetia.icompx.system.monitor.GroupInfo;
import com.syvetia.icompx.system.monitor.ProcessInfo;
import com.syvetia.icompx.system.monitor.Startable;
import com.syvetia.icompx.system.monitor.TextBasedProcessInfoProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Starts and stops the processes of the site's process list through the start/stop script: the
 * fake starter only builds the command line, the default one runs the script (here the stand-in
 * of stubs/).
 */
public class StarterTest
{
  @Test
  public void commandLinePerGroupAndScriptRun() throws Exception
  {
    TextBasedProcessInfoProvider provider = new TextBasedProcessInfoProvider();
    provider.setFile("config/icompx/system/processes.txt");
    List<Startable> room1 = new ArrayList<Startable>();
    // Groups are matched by place; every process of a tcr 1 group is kept, in the provider's
    // order.
    for (Map.Entry<GroupInfo, List<ProcessInfo>> group : provider.getProcesses().entrySet())
    {
      if (group.getKey().getPlace().equals("tcr 1"))
      {
        room1.addAll(group.getValue());
      }
    }
    DefaultStarterSettings settings = new DefaultStarterSettings();
    settings.setVerbose(true);
    settings.setRemoteDebug(true);
    settings.setRemoteDebugPort(8000);
    settings.setDisplay(":1");

    // One entry for the whole group, named by its place; the settings above show up in the line as
    // DISPLAY and REMOTE_DEBUG_PORT.
    List<Pair<String, InputStream>> fake = new FakeStarter().execute(Starter.Action.RESTART, room1, settings);
    assertEquals(1, fake.size());
    assertEquals("tcr 1", fake.get(0).getFirst());
    assertEquals("**FAKE** launch of '/TCS/runtime/renovated/start_stop.sh tcr1-session tcr1-ui TR_NB=1 -vr"
        + " DISPLAY=:1 REMOTE_DEBUG_PORT=8000  -sss' from folder .", read(fake.get(0).getSecond()));

    // An absolute path, resolved from the test's working folder.
    final String script = new File("stubs/start_stop.sh").getAbsolutePath();
    DefaultStarter starter = new DefaultStarter()
    {
      @Override
      protected String getScript()
      {
        return script;
      }
    };
    // Only the second process, tcr1-ui, is stopped, and the result is named by the process rather
    // than the place.
    List<Pair<String, InputStream>> out = starter.execute(Starter.Action.STOP, room1.subList(1, 2), new DefaultStarterSettings());
    assertEquals("tcr1-ui", out.get(0).getFirst());
    assertEquals("option 'TR_NB=1'\noption ''\nstop tcr1-ui\n", read(out.get(0).getSecond()));
  }

  /**
   * Reads the whole stream as UTF-8 and closes it in finally, even when reading fails.
   */
  private static String read(InputStream pStream) throws Exception
  {
    try
    {
      return IOUtils.toString(pStream, StandardCharsets.UTF_8);
    }
    finally
    {
      pStream.close();
    }
  }
}
