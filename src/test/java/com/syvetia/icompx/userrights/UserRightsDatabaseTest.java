/*
 * Runs the user DAO against a live PostgreSQL database. Before each test the schema script is
 * applied, the test user is deleted and the DAO is built from the SQL map configuration; after
 * each test that user and its grants are deleted again. The tests create one user under a fixed
 * login name, change its rights through UserDialog.applyRights and its password, name and enabled
 * flag through the DAO. They then check the login results of UserAccessImpl for a map from session
 * to needed rights.
 */
package com.syvetia.icompx.userrights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvetia.icompx.userrights.api.BadCredentialException;
import com.syvetia.icompx.userrights.api.InsufficientRightsException;
import com.syvetia.icompx.userrights.api.LoginSession;
import com.syvetia.icompx.userrights.api.User;
import com.syvetia.icompx.userrights.impl.UserAccessImpl;
import com.syvetia.icompx.userrights.impl.UserDAOImpl;
import com.syvetia.icompx.userrights.ui.UserDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;

/**
 * The users and rights that the user manager edits, through the shipped schema and SQL map on
 * the database of the README; and the login rules of the user access.
 */
public class UserRightsDatabaseTest
{
  /**
   * The only login name the tests create; setUp and removeTestUser delete by it, so one test's
   * user never meets another's.
   */
  private static final String NAME = "uitest";

  private DriverManagerDataSource mDataSource;
  private UserDAOImpl mDao;

  @Before
  public void setUp() throws Exception
  {
    // Every test connects through this data source; without a reachable database setUp throws and
    // each test errors.
    mDataSource = new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
    ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
    schema.addScript(new ClassPathResource("config/icompx/userrights/schema.sql"));
    // The script runs before every test, so it has to succeed again on tables that already exist.
    DatabasePopulatorUtils.execute(schema, mDataSource);
    // Deletes a user left by an aborted run, since createUser returns null for a name that is
    // already taken.
    removeTestUser();
    SqlMapClientFactoryBean factory = new SqlMapClientFactoryBean();
    factory.setConfigLocation(new ClassPathResource("config/icompx/userrights/sql-map-config.xml"));
    factory.setDataSource(mDataSource);
    // Builds the SQL map client now, as a Spring container would, so getObject returns a ready
    // client.
    factory.afterPropertiesSet();
    mDao = new UserDAOImpl();
    mDao.setSqlMapClient(factory.getObject());
    mDao.afterPropertiesSet();
  }

  @After
  public void removeTestUser()
  {
    JdbcTemplate jdbc = new JdbcTemplate(mDataSource);
    // Grants are deleted before the user, so no grant row still refers to the user when it is
    // removed; an absent user deletes nothing.
    jdbc.update("DELETE FROM icompx_grant WHERE user_id IN (SELECT id FROM icompx_user WHERE login_name = ?)", NAME);
    jdbc.update("DELETE FROM icompx_user WHERE login_name = ?", NAME);
  }

  @Test
  public void createsUsersAndChangesTheirRights()
  {
    User user = mDao.createUser(NAME, "secret", "Test User", "made by a test");
    assertNotNull(user);
    assertTrue(user.isEnabled());
    assertTrue(user.isPasswordValid("secret"));
    assertFalse(user.isPasswordValid(""));
    // a second user of that name is refused
    assertNull(mDao.createUser(NAME, "other", "", ""));

    // the rights of the user manager's table, applied as its Apply button does
    assertTrue(UserDialog.applyRights(mDao, user, Arrays.asList("CLINICAL", "PHYSICS"), null, "userManager"));
    assertEquals(Arrays.asList("CLINICAL", "PHYSICS"), mDao.listUserRights(user.getId()));
    // applyRights replaces the rights instead of adding to them: after this second call CLINICAL
    // is gone and only PHYSICS is listed.
    assertTrue(UserDialog.applyRights(mDao, user, Collections.singletonList("PHYSICS"), null, "userManager"));
    assertEquals(Collections.singletonList("PHYSICS"), mDao.listUserRights(user.getId()));
    // The User object returned by createUser answers with the rights applied afterwards in the
    // database.
    assertTrue(user.isAllowed("PHYSICS"));
    assertFalse(user.isAllowed("CLINICAL"));

    // Each update returns true when it changed the user; the changes are read back through
    // findByName.
    assertTrue(mDao.updateUserPassword(user.getId(), "changed"));
    assertTrue(mDao.updateUserFullName(user.getId(), "Renamed"));
    User reread = mDao.findByName(NAME);
    assertTrue(reread.isPasswordValid("changed"));
    assertEquals("Renamed", reread.getFullName());

    // a disabled user holds no right
    assertTrue(mDao.enableUser(user.getId(), false));
    assertFalse(mDao.find(user.getId()).isEnabled());
    assertFalse(user.isAllowed("PHYSICS"));
  }

  @Test
  public void loginChecksPasswordAndTheRightsOfTheSession() throws Exception
  {
    User user = mDao.createUser(NAME, "secret", "Test User", "");
    mDao.grantRight(user.getId(), "CLINICAL");
    UserAccessImpl access = new UserAccessImpl();
    access.setUserDAO(mDao);
    // CLINICAL is granted below and USER_MANAGEMENT is not, so the two sessions lead to the two
    // different outcomes.
    Map<LoginSession, List<String>> needed = new java.util.HashMap<LoginSession, List<String>>();
    needed.put(LoginSession.CLINICAL, Collections.singletonList("CLINICAL"));
    needed.put(LoginSession.ADMINISTRATION, Collections.singletonList("USER_MANAGEMENT"));
    access.setNeededRights(needed);

    assertEquals(NAME, access.login(NAME, "secret", LoginSession.CLINICAL).getLoginName());
    try
    {
      // A wrong password is refused with BadCredentialException.
      access.login(NAME, "wrong", LoginSession.CLINICAL);
      fail("a wrong password logs in");
    }
    catch (BadCredentialException e)
    {
      // expected
    }
    try
    {
      // The right password without the session's right is refused with
      // InsufficientRightsException, a different type from a bad password.
      access.login(NAME, "secret", LoginSession.ADMINISTRATION);
      fail("a session without its right logs in");
    }
    catch (InsufficientRightsException e)
    {
      // expected
    }
    // the first user has the empty password and every right
    assertEquals("admin", access.login("admin", "", LoginSession.ADMINISTRATION).getLoginName());
  }

  @Test
  public void loginRefusesADisabledUser() throws Exception
  {
    User user = mDao.createUser(NAME, "secret", "Test User", "");
    assertTrue(mDao.enableUser(user.getId(), false));
    UserAccessImpl access = new UserAccessImpl();
    access.setUserDAO(mDao);
    // With no needed rights for any session, only the disabled flag can refuse this login, and it
    // gives the same BadCredentialException as a wrong password.
    access.setNeededRights(new java.util.HashMap<LoginSession, List<String>>());
    try
    {
      // the sign dialog's session needs no right
      access.login(NAME, "secret", LoginSession.SIGN);
      fail("a disabled user logs in");
    }
    catch (BadCredentialException e)
    {
      // expected
    }
  }
}
