package com.syvetia.icompx.dao;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.core.io.Resource;

/**
 * Bean that performs database upgrades. Given a list of scripts it runs then in sequence.
 */
public class DatabaseUpgrade {
  /**
   * Size of the buffer used to read the script files.
   */
  private static final int BUFFER_SIZE = 1024;

  /**
   * The data source.
   */
  private DataSource mSource;

  /**
   * Scripts run in list order; each is sent as one statement string and committed on its own.
   */
  private List<Resource> mScripts;

  /**
   * Default constructor.
   */
  public DatabaseUpgrade() {
    // Default c'tor.
  }

  /**
   * Constructor.
   * 
   * @param pSource The database source.
   * @param pScripts Resources pointing to the files with the migration scripts.
   */
  public DatabaseUpgrade(DataSource pSource, Resource... pScripts) {
    setSource(pSource);
    // Arrays.asList gives a fixed-size list backed by the varargs array.
    setScripts(Arrays.asList(pScripts));
  }

  /**
   * @param pSource the Database-Source to set.
   */
  public void setSource(DataSource pSource) {
    mSource = pSource;
  }

  /**
   * @param pScript the script to set.
   */
  public void setScript(Resource pScript) {
    mScripts = Arrays.asList(pScript);
  }

  /**
   * @param pScripts the scripts to set.
   */
  public void setScripts(List<Resource> pScripts) {
    mScripts = pScripts;
  }

  /**
   * Runs the scripts sequentially in the given order.
   * 
   * @throws IOException If the upgrade script can't be read.
   * @throws SQLException If something bad happen while executing the SQL sentences.
   */
  public void upgrade() throws IOException, SQLException {
    Connection connection = mSource.getConnection();

    try {
      boolean autoCommit = connection.getAutoCommit();
      // Autocommit is off so executeScript can commit or roll back each script as a unit. The
      // original setting is restored before the connection closes.
      connection.setAutoCommit(false);

      try {
        // A failing script stops the loop. Scripts that ran before it stay committed; the failing
        // one is rolled back.
        for (Resource script : mScripts) {
          executeScript(connection, readScript(script));
        }
      }
      finally {
        connection.setAutoCommit(autoCommit);
      }
    }
    finally {
      connection.close();
    }
  }

  /**
   * Reads the script to be executed.
   * 
   * @param pResource A resource pointing to the file with the migration script.
   */
  private String readScript(Resource pResource) throws IOException {
    StringBuilder b = new StringBuilder();
    char[] buffer = new char[BUFFER_SIZE];
    InputStream is = pResource.getInputStream();
    Reader r = null;

    try {
      // Decoded as UTF-8 whatever the platform default is.
      r = new InputStreamReader(is, "UTF-8");

      int count;

      // read returns -1 at end of stream. A count of 0 appends nothing.
      while ((count = r.read(buffer)) > -1) {
        b.append(buffer, 0, count);
      }

      return b.toString();
    }
    finally {
      if (r != null) {
        r.close();
      }

      is.close();
    }
  }

  /**
   * Runs a single SQL script with a transaction.
   * 
   * @param pConnection The connection to be used.
   * @param pScript A SQL code with the migration statements.
   * @throws SQLException If something bad happen while executing the SQL sentences.
   */
  private void executeScript(Connection pConnection, String pScript) throws SQLException {
    Statement statement = pConnection.createStatement();

    try {
      // The whole script goes to the driver in one executeUpdate call, so multi-statement scripts
      // depend on the driver accepting them.
      statement.executeUpdate(pScript);
      pConnection.commit();
    }
    catch (SQLException e) {
      // Rolls back only this script's partial changes, then rethrows.
      pConnection.rollback();
      throw e;
    }
    finally {
      statement.close();
    }
  }
}
