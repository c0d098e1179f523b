package com.syvetia.icomp.core.util.query;

/**
 * Interface of types accepting queries.
 * 
 */
public interface QueryAble
{
  /**
   * Visits the queryable by passing all elements of this able to the provided
   * visitor.
   * 
   * @param pVisitor
   *          The visitor to feed this queryable with.
   * 
   * @return Whether this query able satisfies the conditions expressed by the
   *         visitor.
   */
  boolean visit(QueryVisitor pVisitor);
}
