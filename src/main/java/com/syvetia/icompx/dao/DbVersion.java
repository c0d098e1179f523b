package com.syvetia.icompx.dao;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Access class to table dbversions.
 */
public final class DbVersion {
  protected static final Logger LOGGER = Logger.getLogger();

  /**
   * Private constructor for utility class.
   */
  private DbVersion() {
    /*
     * nothing
     */
  }

  /**
   * Returns DBVersionInfo object for current component.
   * 
   * @param pConnection Connection to the DB to be used.
   * @param pComponent Name of this component in the DB.
   * @return The latest version info, or null if none was found or the query failed.
   */
  public static DbVersionInfo getCurrentVersionInfo(Connection pConnection, String pComponent) {
    Assert.notNull(pConnection, "The connection may not be null.");
    Assert.notNull(pComponent, "The component may not be null.");

    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      // Only the newest row by time counts. When several rows share that time, which one is
      // returned is not defined.
      stmt = pConnection.prepareStatement("SELECT * FROM DbVersions WHERE component = ? ORDER BY time DESC LIMIT 1");
      stmt.setString(1, pComponent);

      rs = stmt.executeQuery();

      // A missing row logs an error and returns null, just as a failed query does, so callers
      // cannot tell the two apart.
      if (!rs.next()) {
        LOGGER.error(String.format("Component %s not found in DbVersions table", pComponent));
        return null;
      }
      else {
        // getDate yields a java.sql.Date for the time column.
        return new DbVersionInfoImpl(rs.getInt("id"), rs.getString("component"),
          rs.getString("version"), rs.getDate("time"), rs.getString("who"), rs
            .getString("comment"));
      }
    }
    catch (SQLException e) {
      LOGGER.error("Fail to retrieve database version info.", e);
      return null;
    }
    finally {
      // Close failures are only logged at debug, so they never replace the result. The connection
      // stays open for the caller.
      try {
        if (rs != null) {
          rs.close();
        }

        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException e) {
        LOGGER.debug("Unable to close SQL resources.", e);
      }
    }

  }

}
