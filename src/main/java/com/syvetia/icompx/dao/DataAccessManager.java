/*
 * Checks at service startup that the database behind a pooled data source can be used. Unless it
 * is an in-memory database whose check is switched off, it requires the PostgreSQL JDBC driver at
 * version 9.4, reads the newest schema version row for the configured component through DbVersion,
 * and aborts with a RuntimeException if that differs from the acceptable version. The version it
 * settles on is kept for getDbVersionNumber. setAcceptableDbVersion and setComponent must be set
 * before beforeStart runs; doStart and doStop do nothing.
 */
package com.syvetia.icompx.dao;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.sql.Connection;
import java.sql.Driver;

import org.apache.commons.dbcp.BasicDataSource;
import org.springframework.beans.factory.annotation.Required;

public class DataAccessManager extends AbstractService {
  protected static final Logger LOGGER = Logger.getLogger(DataAccessManager.class);

  /**
   * The expected Postgres JDBC driver version to be used.
   */
  public static final int EXPECTED_POSTGRES_MAJOR_VERSION = 9;
  public static final int EXPECTED_POSTGRES_MINOR_VERSION = 4;

  private BasicDataSource mDataSource = null;

  private String mAcceptableDbVersion;
  private String mDbVersionNumber;

  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------

  /**
   * C'tor.
   * 
   * @param pDataSource The data source of the database.
   */
  public DataAccessManager(

    BasicDataSource pDataSource) {

    mDataSource = pDataSource;

  }

  // -------------------------------------------------------------------------
  // Public functions
  // -------------------------------------------------------------------------

  /**
   * Checks if the expected driver version matches the deployed.
   */
  public void checkDriverVersion() {
    Driver dbDriver;

    try {
      // The driver class is loaded by name and instantiated only to read its reported version; any
      // loading or instantiation failure is rethrown unchecked.
      dbDriver = (Driver) Class.forName("org.postgresql.Driver").newInstance();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }

    // Major and minor versions are compared separately, so a driver reporting 9.5 or 10.4 fails;
    // the message shows the actual version.
    Assert.areEqual(EXPECTED_POSTGRES_MAJOR_VERSION, dbDriver.getMajorVersion(),
        "Expected Postgres JDBC driver version : 9.4 Actual : " + dbDriver.getMajorVersion() + "."
            + dbDriver.getMinorVersion());

    Assert.areEqual(EXPECTED_POSTGRES_MINOR_VERSION, dbDriver.getMinorVersion(),
        "Expected Postgres JDBC driver version : 9.4 Actual : " + dbDriver.getMajorVersion() + "."
            + dbDriver.getMinorVersion());
  }

  public boolean isMemoryDB() {
    // Decided only by the configured driver class name containing the lowercase text "hsql", so
    // "org.hsqldb.jdbcDriver" counts as in-memory.
    return mDataSource.getDriverClassName().contains("hsql");
  }

  @Override
  public Service.Category getCategory() {

    return Service.Category.FACTORY;
  }

  @Override
  protected void beforeStart() throws Exception {
    DbVersionInfo info;
    Connection connection;

    // Checking in-memory databases is off by default, so an in-memory database skips both the
    // driver and the schema checks unless setCheckInMemoryDatabase(true) was called.
    if ((!mCheckInMemoryDatabase) && isMemoryDB()) {
      mDbVersionNumber = "8000000"; // fixed version for an unchecked in-memory database
    }
    else {
      checkDriverVersion();

      connection = mDataSource.getConnection();

      // DbVersion returns null both when no row exists and when the query fails, so both cases end
      // in the exception below.
      info = DbVersion.getCurrentVersionInfo(connection, mComponent);

      connection.close();

      if (info == null) {
        throw new RuntimeException("Fail to find database schema information.");
      }

      LOGGER.info("Current database for " + mComponent + " version = " + info.getVersion());

      // Exact string comparison, so a newer schema version is rejected just like an older one.
      if (!mAcceptableDbVersion.equals(info.getVersion())) {
        throw new RuntimeException("Uncompatible database schema version. Current version: "
            + info.getVersion() + " Required version: " + mAcceptableDbVersion);
      }

      mDbVersionNumber = info.getVersion();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doStart() throws Exception {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doStop() throws Exception {
  }

  @Required
  public void setAcceptableDbVersion(String pAcceptableDbVersion) {
    mAcceptableDbVersion = pAcceptableDbVersion;
  }

  @Required
  public void setComponent(String pComponent) {
    mComponent = pComponent;
  }

  public void setCheckInMemoryDatabase(boolean pCheck) {
    mCheckInMemoryDatabase = pCheck;
  }

  /**
   * Null until beforeStart has completed.
   */
  public String getDbVersionNumber() {
    return mDbVersionNumber;
  }

  private boolean mCheckInMemoryDatabase = false;
  private String mComponent;
}
