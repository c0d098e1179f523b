/*
 * Runs Eval.main with System.out pointed at a UTF-8 buffer and compares the printed text. A single
 * -EVAL argument prints the bare value; several print name=value lines.
 */
package com.syvetia.icomp.core.launch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Eval prints container properties, read as the launcher reads them.
 */
public class EvalTest
{
  private static String eval(String... pArgs) throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true, "UTF-8"));
    try
    {
      Eval.main(pArgs);
    }
    finally
    {
      // The real standard output is restored even when main throws, so later tests still print
      // normally.
      System.setOut(out);
    }
    // Platform line separators become "\n", so the expected strings hold on any system.
    return buffer.toString("UTF-8").replace(System.lineSeparator(), "\n");
  }

  @Test
  public void printsOneValueOrNameValueLines() throws Exception
  {
    assertEquals("Test Room\n", eval("-EVAL=container.place", "config/test/launch.xml"));
    // The lower-case -eval is accepted too, the -D argument overrides the file's container.name,
    // and an unknown key prints as null.
    assertEquals("container.name=fromArgs\ncontainer.processName=LAUNCH-TEST\nunknown=null\n",
        eval("-EVAL=container.name", "config/test/launch.xml", "-eval=container.processName", "-EVAL=unknown",
            "-Dcontainer.name=fromArgs"));
  }
}
