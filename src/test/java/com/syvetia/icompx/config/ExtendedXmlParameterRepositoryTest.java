/*
 * Builds an ExtendedXmlParameterRepository over an in-memory XML resource with /site/beam as base,
 * then reads typed values by XPath relative to it. Each typed getter's parsing, the choice between
 * text and XML for a node, and the failures as ParameterException, with or without a
 * NumberFormatException cause, are checked.
 */
package com.syvetia.icompx.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;

/**
 * Reads typed parameters by XPath below a base node, as a container bean built from a resource.
 */
public class ExtendedXmlParameterRepositoryTest
{
  /**
   * The values test parsing edge cases: " TRUE " has spaces around it, pulses exceeds the int
   * range, name is empty, count has a leading space, and map has a child element.
   */
  private static final String XML = "<site><beam><energy>105.5</energy><layers>12</layers>"
      + "<pulses>9000000000</pulses><gated> TRUE </gated><name></name>"
      + "<since>2015-03-02T10:00:00.000+0100</since><count> 4</count><map><a>1</a></map></beam>"
      + "<other><layers>3</layers></other></site>";

  @Test
  public void typedParametersByXPathBelowTheBase() throws Exception
  {
    ExtendedXmlParameterRepository repository = new ExtendedXmlParameterRepository(
        new ByteArrayResource(XML.getBytes(StandardCharsets.UTF_8)), "/site/beam");
    assertEquals(105.5, repository.getDoubleParameter("energy"), 0.0);
    assertEquals(12, repository.getIntegerParameter("layers"));
    assertEquals(9000000000L, repository.getLongParameter("pulses"));
    // The spaces around TRUE do not stop it reading as true.
    assertTrue(repository.getBooleanParameter("gated"));
    assertEquals("", repository.getStringParameter("name"));
    // The offset in the text is applied, giving milliseconds since the epoch in UTC.
    assertEquals(1425286800000L, repository.getDateParameter("since").getTime());
    // Keys are relative to the base node, so "../" reaches the sibling other element.
    assertEquals(3, repository.getIntegerParameter("../other/layers"));
    // a node with child elements comes back as XML, and only so
    assertEquals("<map><a>1</a></map>", repository.getParameter("map"));
    // Boolean.FALSE asks for text only: a node with child elements then gives null.
    assertNull(repository.getParameter("map", Boolean.FALSE));
    // Boolean.TRUE asks for XML even for a leaf node.
    assertEquals("<layers>12</layers>", repository.getParameter("layers", Boolean.TRUE));

    // Failures in order: no such node, " 4" whose leading space makes integer parsing throw, a
    // node with children, and an XPath that does not compile; only the parse failure carries a
    // NumberFormatException cause.
    expectFailure(repository, "missing", false);
    expectFailure(repository, "count", true);
    expectFailure(repository, "map", false);
    expectFailure(repository, "[bad xpath", false);
  }

  /**
   * Expects getIntegerParameter to throw ParameterException and checks whether its cause is a
   * NumberFormatException.
   */
  private static void expectFailure(ParameterRepository pRepository, String pKey, boolean pWithCause)
  {
    try
    {
      pRepository.getIntegerParameter(pKey);
      fail("No exception for " + pKey);
    }
    catch (ParameterException e)
    {
      assertEquals(pWithCause, e.getCause() instanceof NumberFormatException);
    }
  }
}
