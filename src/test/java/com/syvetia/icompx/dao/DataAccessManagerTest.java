package com.syvetia.icompx.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.config.RecursivePropertyPlaceholderConfigurer;

import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Creates and upgrades the schema of the container database on PostgreSQL, then lets the data
 * access manager check it: the version the scripts leave is accepted, another one is refused.
 */
public class DataAccessManagerTest
{
  @Test
  public void upgradesThenChecksDriverAndSchemaVersion()
  {
    assertTrue(start("1.1").isStarted());
    assertFalse(start("2.0").isStarted());
  }

  private static DataAccessManager start(String pVersion)
  {
    GenericXmlApplicationContext context = new GenericXmlApplicationContext();
    try
    {
      // as the launcher does, the container properties are system properties
      System.setProperty("db.version", pVersion);
      context.registerBeanDefinition("placeholders", new RootBeanDefinition(RecursivePropertyPlaceholderConfigurer.class));
      context.load("classpath:config/icompx/db/database.xml");
      context.refresh();
      DataAccessManager manager = context.getBean(DataAccessManager.class);
      manager.start();
      if (manager.isStarted())
      {
        assertEquals("1.1", manager.getDbVersionNumber());
      }
      return manager;
    }
    finally
    {
      System.clearProperty("db.version");
      context.close();
    }
  }
}
