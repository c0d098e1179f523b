/*
 * Exposes four boolean JMX attributes that read and shift the level of the wrapped logger. Each
 * setter does nothing when the level already matches the request, sets the named level when
 * enabling, or the next stricter level when disabling, then calls updateLoggerLevels.
 */
package com.syvetia.icompx.jmx;

import com.syvetia.icomp.core.util.Logger;

import org.apache.log4j.Level;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Adapter to make the com.syvetia.icomp.core.util.Logger jmx accessible.
 * 
 */
@ManagedResource(description="iComp logger")
public class JmxLogger extends Logger
{
	public JmxLogger(String pName)
	{
		super(pName);
	}
	
	@ManagedAttribute(description="debug level")
	public boolean isDebug()
	{
		return super.isDebugEnabled();
	}
	
	@ManagedAttribute(description="debug level")
	public void setDebug(boolean pVal)
	{
		// For example, with the level at ERROR, setDebug(false) returns here and keeps ERROR
		// instead of loosening the level to INFO.
		if (pVal == isDebugEnabled())
		{
			return;
		}
		if (pVal)
		{
			getInternalLogger().setLevel(Level.DEBUG);
		}
		else
		{
			// Disabling debug moves to INFO, the next stricter level, so info and above stay
			// enabled.
			getInternalLogger().setLevel(Level.INFO);
		}
		// Reached only after a real level change.
		updateLoggerLevels();
	}
	
	@ManagedAttribute(description="info level")
	public boolean isInfo()
	{
		return super.isInfoEnabled();
	}
	
	@ManagedAttribute(description="info level")
	public void setInfo(boolean pVal)
	{
		if (pVal == isInfoEnabled())
		{
			return;
		}
		if (pVal)
		{
			getInternalLogger().setLevel(Level.INFO);
		}
		else
		{
			getInternalLogger().setLevel(Level.WARN);
		}
		updateLoggerLevels();
	}
	
	@ManagedAttribute(description="warn level")
	public boolean isWarn()
	{
		return super.isWarnEnabled();
	}
	
	@ManagedAttribute(description="warn level")
	public void setWarn(boolean pVal)
	{
		if (pVal == isWarnEnabled())
		{
			return;
		}
		if (pVal)
		{
			getInternalLogger().setLevel(Level.WARN);
		}
		else
		{
			getInternalLogger().setLevel(Level.ERROR);
		}
		updateLoggerLevels();
	}
	
	@ManagedAttribute(description="error level")
	public boolean isError()
	{
		return super.isErrorEnabled();
	}
	
	@ManagedAttribute(description="error level")
	public void setError(boolean pVal)
	{
		if (pVal == isErrorEnabled())
		{
			return;
		}
		if (pVal)
		{
			getInternalLogger().setLevel(Level.ERROR);
		}
		else
		{
			getInternalLogger().setLevel(Level.OFF);
		}
		updateLoggerLevels();
	}
	
}
