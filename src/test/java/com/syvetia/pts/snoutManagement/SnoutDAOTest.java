package com.syvetia.pts.snoutManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvetia.pts.snoutManagement.api.SnoutType;
import com.syvetia.pts.snoutManagement.impl.AdvancedSnoutDAO;
import com.syvetia.pts.snoutManagement.impl.Snout;
import com.syvetia.pts.snoutManagement.stub.SnoutDAOStub;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * The snout DAO on the PostgreSQL database "test", through its SQL map, and its in-memory stub.
 */
public class SnoutDAOTest
{
  @Test
  public void createsFindsListsAndDeletesSnouts()
  {
    // The try-with-resources closes the context and its beans before the stub part runs.
    try (GenericXmlApplicationContext context = new GenericXmlApplicationContext("classpath:config/test/snouts.xml"))
    {
      AdvancedSnoutDAO dao = context.getBean(AdvancedSnoutDAO.class);
      // Id and code come from the clock, so each run creates a snout that no row left in the
      // shared database already holds.
      String id = "S" + System.nanoTime();
      long code = System.nanoTime();
      Snout created = dao.createSnout(SnoutType.DN_SNOUT_M, id, code, "tester");
      assertEquals(id, created.getId());
      assertEquals(code, created.getEbuttonCode());
      assertEquals(SnoutType.DN_SNOUT_M, dao.getSnoutTypeById(id));
      assertEquals(SnoutType.DN_SNOUT_M, dao.getSnoutTypeByEbuttonCode(code));
      assertTrue(dao.listAllSnouts().stream().anyMatch(s -> s.getId().equals(id)));
      // a second snout with the same id and code is refused
      assertNull(dao.createSnout(SnoutType.UN_SNOUT_S, id, code, "tester"));
      // no snout, or an unknown one, is an error
      assertEquals(SnoutType.ERROR, dao.getSnoutTypeById(""));
      assertEquals(SnoutType.ERROR, dao.getSnoutTypeByEbuttonCode(0));

      // Deleting takes both the id and the code; a second delete finds nothing and answers false.
      assertTrue(dao.deleteSnout(id, code));
      assertFalse(dao.deleteSnout(id, code));
      assertEquals(SnoutType.ERROR, dao.getSnoutTypeById(id));
    }
    // the stub keeps one type per id and per code
    SnoutDAOStub stub = new SnoutDAOStub();
    assertTrue(stub.addSnout("A", 1, SnoutType.CN_SNOUT_S));
    // Id "A" is refused again even with another code, and the first type stays, as the next line
    // checks.
    assertFalse(stub.addSnout("A", 2, SnoutType.CN_SNOUT_M));
    assertEquals(SnoutType.CN_SNOUT_S, stub.getSnoutTypeByEbuttonCode(1));
  }
}
