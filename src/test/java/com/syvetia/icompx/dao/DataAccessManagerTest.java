package com.syvetia.icompx.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.launch.Launcher;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Creates and upgrades the schema of the container database on PostgreSQL, then lets the data
 * access manager, a service of the container, check it: the version the scripts leave is
 * accepted, with another one the container does not start.
 */
public class DataAccessManagerTest
{
  @Test
  public void upgradesThenChecksDriverAndSchemaVersion() throws Exception
  {
    // The first launch creates or upgrades the schema, and its log must report version 1.1.
    try (LaunchedContainer c = LaunchedContainer.start("config/test/database.xml", "-Dicomp.log.level=INFO"))
    {
      assertTrue(c.getOutput(), c.getOutput().contains("Current database for icompx version = 1.1"));
    }
    // Requiring version 2.0 against the 1.1 schema must make the container exit with code 1 within
    // 30 s, and the log names both versions.
    try (LaunchedContainer c = LaunchedContainer.run(null, Collections.<String> emptyList(), Launcher.class.getName(),
        Arrays.asList("config/test/database.xml", "-Ddb.version=2.0")))
    {
      assertEquals(c.getOutput(), Integer.valueOf(1), c.waitForExit(30000));
      assertTrue(c.getOutput(), c.getOutput().contains("Current version: 1.1 Required version: 2.0"));
    }
  }
}
