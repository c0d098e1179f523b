/*
 * Gives a named HashSet type for LoggerData replies. LoggerData equality uses only the name, so
 * each logger name is held once.
 */
package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.util.HashSet;

/**
 * Just a hash set of LoggerData objects.
 *
 */
@ParameterCompatible(XStreamCompatible.class)
public class LoggerDataSet extends HashSet<LoggerData>
{
  private static final long serialVersionUID = 1L;
}
