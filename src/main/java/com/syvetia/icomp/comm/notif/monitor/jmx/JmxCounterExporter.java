/*
 * Publishes network message counters as JMX MBeans through a Spring MBeanExportOperations, all
 * under the domain "com.syvetia.notif". init() must run after both setters have been called. It
 * subscribes to the repository, then registers three fixed MBeans: server info, global inbound and
 * global outbound. After that, repository callbacks register or unregister one JmxMessageCounter
 * per counter. Each name's "Name" key is that counter's path joined with dots.
 */
package com.syvetia.icomp.comm.notif.monitor.jmx;

import com.syvetia.icomp.comm.notif.monitor.ManagedChannelRepository;
import com.syvetia.icomp.comm.notif.monitor.ManagedChannelRepositoryListener;
import com.syvetia.icomp.comm.notif.monitor.NetworkCounter;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jmx.export.MBeanExportOperations;

/**
 * This class exports the counters to JMX.
 */
public class JmxCounterExporter implements ManagedChannelRepositoryListener {
	/**
	 * Adds the exporter as a listener and exports the global counters.
	 */
	public void init() {
		mRepository.addListener(this);
		mGlobalInfo = new JmxGlobalInfo(mRepository);
		mInboundCounter = new JmxMessageCounter(mRepository.getGlobalInboundCounter());
		mOutboundCounter = new JmxMessageCounter(mRepository.getGlobalOutboundCounter());

		try {
			mMbeanExporter.registerManagedResource(mGlobalInfo, new ObjectName("com.syvetia.notif", "Name", "server"));
			mMbeanExporter.registerManagedResource(mInboundCounter, new ObjectName("com.syvetia.notif", "Name", "inbound"));
			mMbeanExporter
					.registerManagedResource(mOutboundCounter, new ObjectName("com.syvetia.notif", "Name", "outbound"));
		}
		catch (MalformedObjectNameException e) {
			// A name that ObjectName rejects is rethrown unchecked, so init fails instead of
			// running with some MBeans missing.
			throw new RuntimeException(e);
		}
	}

	@Override
	public synchronized void onAddedCounter(NetworkCounter pCounter, String[] pPath) {
		JmxMessageCounter jnc = new JmxMessageCounter(pCounter);
		try {
			// Path {"received", "chan", "c1"} becomes the name
			// "com.syvetia.notif:Name=received.chan.c1".
			mMbeanExporter.registerManagedResource(jnc,
					new ObjectName("com.syvetia.notif", "Name", StringUtils.join(pPath, '.')));
		}
		catch (MalformedObjectNameException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRemovedCounter(NetworkCounter pCounter, String[] pPath) {
		try {
			// The name is derived exactly as in onAddedCounter, so it only matches an earlier
			// registration if the same path array content is passed.
			mMbeanExporter.unregisterManagedResource(new ObjectName("com.syvetia.notif", "Name", StringUtils
					.join(pPath, '.')));
		}
		catch (MalformedObjectNameException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return The exporter
	 */
	public MBeanExportOperations getMbeanExporter() {
		return mMbeanExporter;
	}

	/**
	 * @param pMbeanExporter
	 *            The exporter to set
	 */
	@Required
	public void setMbeanExporter(MBeanExportOperations pMbeanExporter) {
		mMbeanExporter = pMbeanExporter;
	}

	/**
	 * @param pRepository
	 *            The repository to set.
	 */
	@Required
	public void setRepository(ManagedChannelRepository pRepository) {
		mRepository = pRepository;
	}

	private ManagedChannelRepository mRepository;
	private MBeanExportOperations mMbeanExporter;
	/**
	 * These three wrappers are created once in init and registered under fixed names.
	 */
	private JmxGlobalInfo mGlobalInfo;
	private JmxMessageCounter mInboundCounter;
	private JmxMessageCounter mOutboundCounter;
}
