package com.syvetia.icomp.core.util.query;

/**
 * Interface for visitors of queries expressions.
 * 
 */
public interface QueryVisitor
{
  /**
   * Evaluates the given element to visit.
   * 
   * @param pQuery
   *          The visited element to interpret.
   * 
   * @return Whether the element visited is taken.
   */
  boolean evaluate(Query.Element pQuery);
}
