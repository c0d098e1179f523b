package com.syvetia.icompx.jmx;

import com.syvetia.icomp.core.util.LoggerManager;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.log4j.Level;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.naming.SelfNaming;

/**
 * Self naming jmx bean for reading and setting log4j logger levels.
 * 
 */
public class Log4jMBean implements SelfNaming
{
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ObjectName getObjectName() throws MalformedObjectNameException
	{
		// Fixed name, so only one instance can be registered per MBean server.
		return new ObjectName("com.syvetia.icomp.Log4J", "Name", "Manager");
	}
	
	/**
	 * Sets the level for a specified logging category
	 * 
	 * @param pCategory
	 *            The logger category
	 * @param pLevel
	 *            The logging level as string
	 */
	@ManagedOperation(description = "Set the logging level for a category")
	@ManagedOperationParameters( {
	@ManagedOperationParameter(name = "category", description = "Logger category"),
	@ManagedOperationParameter(name = "level", description = "Logging level") })
	public void setLoggerLevel(String pCategory, String pLevel)
	{
		// Null default makes unknown level strings detectable instead of falling back to DEBUG.
		Level level = Level.toLevel(pLevel, null);
		if (level == null)
		{
			throw new IllegalArgumentException("The log4j level " + pLevel + " does not exist.");
		}
		LoggerManager.setLoggerLevel(pCategory, level);
	}

	/**
	 * Get the level for the specified logger category.
	 * @param pLoggerName The name of the logger.
	 * @return The logging level as string.
	 */
	@ManagedOperation(description = "Get the logging level for a category")
	@ManagedOperationParameters(
			@ManagedOperationParameter(name="logger name", description="Logger name")
	)
	public String getLoggerLevel(String pLoggerName) throws IllegalArgumentException
	{
		// Throws NullPointerException if the manager returns no level for the name.
		return LoggerManager.getLoggerLevel(pLoggerName).toString();
	}
}
