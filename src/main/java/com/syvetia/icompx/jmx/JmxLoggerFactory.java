/*
 * Creates JmxLogger instances and registers each with the configured exporter, using the Logger
 * class name as domain and key Name set to the logger name. The exporter must be set before
 * createLogger runs.
 */
package com.syvetia.icompx.jmx;

import com.syvetia.icomp.core.util.Logger;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.springframework.jmx.export.MBeanExportException;
import org.springframework.jmx.export.MBeanExportOperations;

/**
 * Factory for creating JmxLogger objects.
 * 
 */
public class JmxLoggerFactory implements Logger.Factory
{
	private MBeanExportOperations mMBeanExporter;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Logger createLogger(String pName)
	{
		JmxLogger logger = new JmxLogger(pName);
		try
		{
			mMBeanExporter.registerManagedResource(logger, new ObjectName(Logger.class.getName(),
					"Name", pName));
		}
		catch (MBeanExportException e)
		{
			// An existing registration under the same name is kept, and the new logger is still
			// returned unregistered.
			if (e.getCause() instanceof InstanceAlreadyExistsException)
			{
				//ignore
			}
			else
			{
				throw e;
			}
		} catch (MalformedObjectNameException e)
		{
			// Thrown when the logger name is not a legal ObjectName key value.
			throw new RuntimeException(e);
		}
		return logger;
	}
	
	
	public MBeanExportOperations getMBeanExporter()
	{
		return mMBeanExporter;
	}
	
	public void setMBeanExporter(MBeanExportOperations pMBeanExporter)
	{
		mMBeanExporter = pMBeanExporter;
	}

}
