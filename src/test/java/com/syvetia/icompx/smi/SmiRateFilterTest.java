/*
 * Checks two rate filters of SMI events: a single threshold fed nanosecond timestamps, and a
 * staged filter that keeps one count per tag and answers each event with a pair of flags.
 */
package com.syvetia.icompx.smi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.smi.SmiTag;
import com.syvetia.icomp.core.util.Pair;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The flood protection of the SMI publication: so many events of a tag in a time span, then none
 * until 120 % of the span after the first; the stages of the filter, per tag.
 */
public class SmiRateFilterTest
{
  /**
   * Nanoseconds in one millisecond, so i * MS is a timestamp i ms after zero.
   */
  private static final long MS = TimeUnit.MILLISECONDS.toNanos(1);

  @Test
  public void eventsOfATagAreCountedFromTheFirstAndRefusedUntilTheGuardBand()
  {
    EventRateThreshold threshold = new EventRateThreshold(500, 20);
    for (int i = 0; i < 20; i++)
    {
      assertTrue(threshold.onMessage(i * MS));
    }
    // The 21st event and any up to 599 ms are refused; 600 ms is 120 % of 500 after the first
    // event at 0 ms, so it passes.
    assertFalse(threshold.onMessage(100 * MS));
    assertFalse(threshold.onMessage(599 * MS));
    assertTrue(threshold.onMessage(600 * MS));
    assertTrue(threshold.onMessage(601 * MS));
  }

  @Test
  public void stagedFilterReportsTheChangesPerTag()
  {
    StagedEventRateFilter filter = new StagedEventRateFilter();
    SmiTag beam = new SmiTag("PTS", "mcr", "SYSTEM", "Beam", "1");
    Pair<Boolean, Boolean> first = filter.onMessage(event(beam));
    assertEquals(Boolean.TRUE, first.getFirst());
    assertEquals(Boolean.TRUE, first.getSecond());
    for (int i = 1; i < 20; i++)
    {
      assertEquals(Boolean.FALSE, filter.onMessage(event(beam)).getSecond());
    }
    // The tag's 21st event flips the first flag to FALSE; the second flag is TRUE only on this
    // change and on the tag's first event.
    Pair<Boolean, Boolean> flooded = filter.onMessage(event(beam));
    assertEquals(Boolean.FALSE, flooded.getFirst());
    assertEquals(Boolean.TRUE, flooded.getSecond());
    assertEquals(Boolean.FALSE, filter.onMessage(event(beam)).getSecond());
    // A tag differing only in its last field has its own count, so it passes while the first tag
    // is refused.
    assertEquals(Boolean.TRUE, filter.onMessage(event(new SmiTag("PTS", "mcr", "SYSTEM", "Beam", "2"))).getFirst());
  }

  private static SmiPropertiesValueEvent event(SmiTag pTag)
  {
    return new SmiPropertiesValueEvent("system", 1, System.currentTimeMillis(), "Beam", new SmiProperty<Integer>("Beam", "current", 1), pTag);
  }
}
