/*
 * Checks an int-to-int table that reports Integer.MAX_VALUE for an absent key. One hundred keys,
 * far more than the 3 given to the constructor, go in first. A replace, lookups, both enumerations
 * and a removal then show that no entry was lost or doubled.
 */
package com.garberex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The int to int table, through its growth, its enumerations and removal.
 */
public class IntHashtableTest
{
  @Test
  public void keysAndValuesSurviveGrowthAndRemoval()
  {
    IntHashtable table = new IntHashtable(3);
    // Keys run from -50 to 49, so negatives are included and there are exactly 100 of them, each
    // mapped to ten times itself.
    for (int key = -50; key < 50; key++)
    {
      assertEquals(Integer.MAX_VALUE, table.put(key, key * 10));
    }
    // Replacing key -50 returns its old value of -50 * 10 = -500, and the count stays at 100.
    assertEquals(-500, table.put(-50, 7));
    assertEquals(100, table.getCount());
    assertEquals(490, table.get(49));
    assertTrue(table.containsValue(7));
    Set<Object> keys = new HashSet<Object>();
    for (Enumeration e = table.keys(); e.hasMoreElements();)
    {
      keys.add(e.nextElement());
    }
    assertEquals(100, keys.size());
    assertTrue(keys.contains(Integer.valueOf(-50)));
    assertEquals(10, table.remove(1));
    assertFalse(table.containsKey(1));
    assertEquals(Integer.MAX_VALUE, table.get(1));
    int values = 0;
    for (Enumeration e = table.elements(); e.hasMoreElements(); e.nextElement())
    {
      values++;
    }
    // 99 values remain once key 1 is removed.
    assertEquals(99, values);
  }
}
