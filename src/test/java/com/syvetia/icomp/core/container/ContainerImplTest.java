package com.syvetia.icomp.core.container;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The clinical-process rule: a process is clinical unless its name, less the instance after the
 * last dash, is a stand-alone BMS.
 */
public class ContainerImplTest
{
  @Test
  public void aProcessIsClinicalUnlessItIsAStandAloneBms()
  {
    assertEquals(false, clinical("BMS-STD-ALONE-1"));
    assertEquals(true, clinical("UI"));
    assertEquals(true, clinical("AB-1"));
  }

  private static boolean clinical(String pProcessName)
  {
    ContainerImpl container = new ContainerImpl("host");
    container.setProcessName(pProcessName);
    return container.isClinicalProcess();
  }
}
