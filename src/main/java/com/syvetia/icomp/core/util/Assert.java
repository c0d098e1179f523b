/*
 * Groups argument and state checks so that notNull, isNull, isFalse, isInstanceOf, areEqual and
 * notEmpty all reduce to isTrue, and only state throws the other exception type. This puts the
 * message building in one place through format.
 */
package com.syvetia.icomp.core.util;

import java.util.Collection;

/**
 * Assertions on arguments and state. A failed check throws an
 * {@link IllegalArgumentException} (or an {@link IllegalStateException} for
 * {@link #state}) whose message is built by <code>String.format()</code> from
 * the given message and arguments.
 */
public final class Assert
{
  /**
   * Private default constructor.
   */
  private Assert()
  {
    super();
  }

  public static void notNull(Object pObject, String pMessage, Object... pArguments)
  {
    isTrue(pObject != null, pMessage, pArguments);
  }

  public static void isNull(Object pObject, String pMessage, Object... pArguments)
  {
    isTrue(pObject == null, pMessage, pArguments);
  }

  public static void isTrue(boolean pExpression, String pMessage, Object... pArguments)
  {
    if (!pExpression)
    {
      // The message is formatted only here, after a check has failed, so passing checks cost no
      // formatting.
      throw new IllegalArgumentException(format(pMessage, pArguments));
    }
  }

  public static void isFalse(boolean pExpression, String pMessage, Object... pArguments)
  {
    isTrue(!pExpression, pMessage, pArguments);
  }

  public static void state(boolean pExpression, String pMessage, Object... pArguments)
  {
    if (!pExpression)
    {
      throw new IllegalStateException(format(pMessage, pArguments));
    }
  }

  public static void isInstanceOf(Object pObject, Class<?> pClass, String pMessage, Object... pArguments)
  {
    // isInstance is false for a null object, so a null value fails this check.
    isTrue(pClass.isInstance(pObject), pMessage, pArguments);
  }

  public static void areEqual(Object pExpected, Object pActual, String pMessage, Object... pArguments)
  {
    // Two nulls count as equal, and otherwise equals of the expected value decides. So
    // areEqual("a", null, ...) fails rather than throwing a NullPointerException.
    isTrue(pExpected == null ? pActual == null : pExpected.equals(pActual), pMessage, pArguments);
  }

  public static void notEmpty(Collection<?> pCollection, String pMessage, Object... pArguments)
  {
    isTrue(pCollection != null && !pCollection.isEmpty(), pMessage, pArguments);
  }

  private static String format(String pMessage, Object... pArguments)
  {
    // With no arguments the message is kept as given, so a literal '%' in it cannot break the
    // throw. With arguments, notNull(null, "No %s", "host") gives "No host".
    return pArguments == null || pArguments.length == 0 ? pMessage : String.format(pMessage, pArguments);
  }
}
