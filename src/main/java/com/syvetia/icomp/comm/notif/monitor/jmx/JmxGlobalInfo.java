package com.syvetia.icomp.comm.notif.monitor.jmx;

import com.syvetia.icomp.comm.notif.monitor.ManagedChannelRepository;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * This class implements the global JMX counters.
 */
@ManagedResource(description = "Notif server")
public class JmxGlobalInfo {
	/**
	 * Constructor.
	 * 
	 * @param pRepository
	 *            The repository
	 */
	public JmxGlobalInfo(ManagedChannelRepository pRepository) {
		// Values are read from the repository on each JMX access, never cached.
		mRepository = pRepository;
	}

	/**
	 * @return The number of connected receivers
	 */
	@ManagedAttribute(description = "Number of receivers")
	public int getNbReceivers() {
		return mRepository.getNbReceivers();
	}

	/**
	 * @return The number of connected senders
	 */
	@ManagedAttribute(description = "Number of senders")
	public int getNbSenders() {
		return mRepository.getNbSenders();
	}

	/**
	 * @return The number of channels
	 */
	@ManagedAttribute(description = "Number of channels")
	public int getNbChannels() {
		return mRepository.getNbChannels();
	}

	private final ManagedChannelRepository mRepository;
}
