/*
 * Possible check outcomes; UNKNOWN marks a result that is not yet known.
 */
package com.syvetia.icomp.core.checks;

public enum CheckResult {

  UNKNOWN, OK, WARNING, ERROR
}
