/*
 * Builds a ProcessTreeModel from the processes a ProcessInfoProvider expects and the live
 * containers of a ContainerMonitor. It also records formal status reported by a
 * ClinicalProcessMonitor. resetModel clears the monitor's unlisted containers, loads the expected
 * processes, then attaches each listed container to the process found or created for its place and
 * process name. Later unlisted-container events attach newly found containers the same way.
 * Setting the provider or the monitor each runs resetModel.
 */
package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.container.ClinicalProcessMonitor;
import com.syvetia.icomp.core.container.ClinicalProcessMonitorListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultProcessTreeModelProvider implements ProcessTreeModelProvider, ClinicalProcessMonitorListener
{
	private final static Logger LOGGER = Logger.getLogger(DefaultProcessTreeModelProvider.class);

	private ClinicalProcessMonitor mClinicalProcessMonitor;

	private ProcessInfoProvider mProvider;

	private ContainerMonitor mMonitor;

	private final ProcessTreeModel mTreeModel = new ProcessTreeModel();

	public void setProcessInfoProvider(final ProcessInfoProvider pProvider)
	{
		mProvider = pProvider;
		resetModel();
	}

	public void setContainerMonitor(final ContainerMonitor pMonitor)
	{
		if (mMonitor != null)
		{
			mMonitor.removePropertyChangeListener(mMonitorListener);
		}
		mMonitor = pMonitor;
		// pMonitor must be non-null; the old monitor's listener is removed first so its events no
		// longer reach this model.
		mMonitor.addPropertyChangeListener(mMonitorListener);
		resetModel();
	}

	@Override
	public ProcessTreeModel getProcessTreeModel()
	{
		return mTreeModel;
	}

	private void attachContainerToProcessInfo(final MonitoredContainer pContainer)
	{
		LOGGER.debug("   attachContainerToProcessInfo " + pContainer.getInstanceName()); //$NON-NLS-1$

		// The container's place becomes the group and its process name picks the process within
		// it; the host name is only logged.
		final String group = getGroup(pContainer);
		final String hostName = getHostName(pContainer);
		final String processName = getProcessName(pContainer);

		GroupInfo groupInfo = new DefaultGroupInfo(group);
		// The tree model must return a DefaultProcessInfo here, or the cast fails.
		final DefaultProcessInfo processInfo = (DefaultProcessInfo) mTreeModel.findOrCreateProcess(groupInfo, processName);
		// Only the first container for a place and process name is attached, so offering it again
		// on each unlisted event leaves existing attachments unchanged.
		if (processInfo.getMonitoredContainer() == null)
		{
			LOGGER.info("      attaching to " + processInfo); //$NON-NLS-1$
			processInfo.setMonitoredContainer(pContainer);
			LOGGER.info("      After attachment: " + processInfo); //$NON-NLS-1$
			LOGGER.info("      Container alive: " + pContainer.isAlive()); //$NON-NLS-1$
			LOGGER.info("      Container host: " + hostName); //$NON-NLS-1$
		}
	}

	@Override
	public void onPlaceStatusChanged(String pPlace, Boolean pFormalClassPathStatus, Boolean pClinicalProcessStatus, ClinicalProcessMonitor pClinicalProcessMonitor)
	{
		// Null flags do not count; the status is the AND of the flags given, e.g. (true, null)
		// gives true, (true, false) gives false, (null, null) gives true.
		Boolean formalStatus = true;

		if (pFormalClassPathStatus != null)
			formalStatus = formalStatus && pFormalClassPathStatus;

		if (pClinicalProcessStatus != null)
			formalStatus = formalStatus && pClinicalProcessStatus;
		
		mTreeModel.setFormalStatusForGroup(pPlace, formalStatus);
	}

	@Override
	public void onProcessStatusChanged(String pPlace, String pProcess, Boolean pFormalClassPathStatus, Boolean pClinicalProcessStatus, ClinicalProcessMonitor pClinicalProcessMonitor)
	{
		// Same combination as for places, applied to one process of the place.
		Boolean formalStatus = true;

		if (pFormalClassPathStatus != null)
			formalStatus = formalStatus && pFormalClassPathStatus;

		if (pClinicalProcessStatus != null)
			formalStatus = formalStatus && pClinicalProcessStatus;

		mTreeModel.setFormalStatusForProcess(pPlace, pProcess, formalStatus, pClinicalProcessMonitor);
	}

	public void setClinicalProcessMonitor(ClinicalProcessMonitor pMonitor)
	{
		if (mClinicalProcessMonitor != null)
		{
			// Unregisters from the previous monitor so only the current one reports here; null
			// just detaches.
			mClinicalProcessMonitor.removeListener(this);
		}
		mClinicalProcessMonitor = pMonitor;

		if (mClinicalProcessMonitor != null)
		{
			mClinicalProcessMonitor.addListener(this);
		}
	}
	
	private String getProcessName(final MonitoredContainer pContainer)
	{
		return pContainer.getProcessName();
	}

	private String getGroup(final MonitoredContainer pContainer)
	{
		/* The group name is the place of the container */
		return pContainer.getPlace();
	}
	
	private String getHostName(final MonitoredContainer pContainer)
	{
		return pContainer.getHostName();
	}

	@Override
	public void resetModel()
	{
		if (mMonitor != null)
		{
			// Clearing fires an unlisted event when the list is already empty, so the listener
			// attaches nothing during the reset.
			mMonitor.clearUnlistedMonitoredContainers();
		}

		if (mProvider != null)
		{
			final Map<GroupInfo, List<ProcessInfo>> allProcesses = mProvider.getProcesses();
			mTreeModel.setProcesses(allProcesses);
		}

		if (mMonitor != null)
		{
			// Runs after setProcesses so containers are attached to the freshly loaded process
			// entries.
			for (MonitoredContainer container : mMonitor.getMonitoredContainers())
			{
				attachContainerToProcessInfo(container);
			}
		}
	}

	public void setContainerName(final String pContainerName)
	{
		mTreeModel.setContainerName(pContainerName);
	}

	private final PropertyChangeListener mMonitorListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(final PropertyChangeEvent pEvt)
		{
			if (pEvt.getPropertyName().equals(ContainerMonitor.UNLISTED_MONITORED_CONTAINERS_PROPERTY))
			{
				LOGGER.debug("UNLISTED_MONITORED_CONTAINERS_PROPERTY"); //$NON-NLS-1$
				// Reads the monitor's current unlisted array instead of the event values, so every
				// unlisted container is offered again on each change.
				for (MonitoredContainer container : mMonitor.getUnlistedMonitoredContainers())
				{
					attachContainerToProcessInfo(container);
				}
			}
		}
	};
}
