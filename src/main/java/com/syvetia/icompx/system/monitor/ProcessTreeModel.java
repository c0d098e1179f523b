package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.container.ClinicalProcessMonitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Data-model for the Process-Display
 */
public class ProcessTreeModel implements TreeModel {
	//------------------------------------------------------------------------------
	// Private implementation of ProcessInfoListener
	//------------------------------------------------------------------------------
	private final class MyProcessInfoListener implements PropertyChangeListener {
		//------------------------------------------------------------------------------
		@Override
		public void propertyChange(final PropertyChangeEvent pEvt) {
			// A process reports its changes on its own thread while the tree reads the model on the
			// event thread, so the lists and the filter cache are used under the model's lock.
			synchronized (ProcessTreeModel.this) {
				// Fires on any property change of a registered process; the source is assumed to be a
				// ProcessInfo because this listener is only added to ProcessInfo instances.
				final ProcessInfo process = (ProcessInfo) pEvt.getSource();
				// Linear search over all groups, so a process listener left on a process no longer in
				// mProcesses lands here and is only logged.
				final GroupInfo group = findGroup(process);
				if (group == null) {
					LOGGER.warn("PROBLEM: UNABLE to find group for process " + process);
					return;
				}

				// A change of "alive" or "required" can move a process in or out of the passive filter, so the
				// cached filtered list for its group is dropped and rebuilt on the next getChildren
				// call.
				if (impactFiltering(pEvt)) {
					mFilteredProcesses.remove(group);
					// With filtering on, the group's child list may have grown or shrunk, so the whole
					// group subtree is reported as restructured rather than as one changed node.
					if (mHidePassive) {
						final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT, group });
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {

								for (final TreeModelListener listener : mListeners) {
									listener.treeStructureChanged(event);
								}
							}
						});
					}
				}
				// Read after the cache is cleared so the index matches what listeners will see; a
				// process just hidden by the filter gives -1 and no node change is sent.
				final List<?> children = getChildren(group);

				final int index = children.indexOf(process);
				if (index == -1) {
					LOGGER.debug("PROBLEM: UNABLE to find index for process " + process + " in group " + group);
					return;
				}

				final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT, group }, new int[] { index }, new Object[] { process });
				// Listeners are always notified on the Swing event thread, while the model itself may
				// be changed from the caller's thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						for (final TreeModelListener listener : mListeners) {
							listener.treeNodesChanged(event);
						}
					}
				});
			}
		}

		private boolean impactFiltering(final PropertyChangeEvent pEvt) {
			// Both "alive" and "required" affect filtering, so either one invalidates the cached
			// filtered list.
			return pEvt.getPropertyName().equals("alive") || pEvt.getPropertyName().equals("required");
		}

	}

	/**
	 * Root is compared by identity in isRoot, so only this exact String instance counts as the
	 * root.
	 */
	private static final String ROOT = "Site";

	//------------------------------------------------------------------------------
	// Overrides TreeModel
	//------------------------------------------------------------------------------
	@Override
	public Object getRoot() {
		return ROOT;
	}

	@Override
	public synchronized Object getChild(final Object pParent, final int pIndex) {
		return getChildren(pParent).get(pIndex);
	}

	@Override
	public synchronized int getChildCount(final Object pParent) {
		return getChildren(pParent).size();
	}

	@Override
	public boolean isLeaf(final Object pNode) {
		// Groups with no (visible) processes are shown as leaves, not as empty folders.
		return getChildCount(pNode) == 0;
	}

	@Override
	public void valueForPathChanged(final TreePath pPath, final Object pNewValue) {
		throw new UnsupportedOperationException("ProcessTree is not editable by user");
	}

	@Override
	public synchronized int getIndexOfChild(final Object pParent, final Object pChild) {
		return getChildren(pParent).indexOf(pChild);
	}

	@Override
	public void addTreeModelListener(final TreeModelListener pL) {
		mListeners.add(pL);
	}

	@Override
	public void removeTreeModelListener(final TreeModelListener pL) {
		mListeners.remove(pL);
	}

	//------------------------------------------------------------------------------
	// Public API
	//------------------------------------------------------------------------------

	/**
	 * Return true if pNode is the virtual root node
	 *
	 * @param pNode
	 * @return True if pNode is root, false otherwise
	 */
	public boolean isRoot(final Object pNode) {
		// Identity comparison on purpose: a group or process whose text is "Site" is never taken
		// for the root.
		return pNode == ROOT;
	}

	/**
	 * Return true if pNode is a subgroup.
	 *
	 * @param pNode
	 * @return True if pNode is a group, false otherwise.
	 */
	public boolean isGroup(final Object pNode) {
		// Anything that is neither the root nor a ProcessInfo is treated as a group, including
		// unknown objects.
		return !isRoot(pNode) && !isProcess(pNode);
	}

	/**
	 * Return all "clinical places" known to the model.
	 */
	public List<GroupInfo> getGroups() {
		return Collections.unmodifiableList(mGroups);
	}

	/**
	 * Return GroupInfo for clinical place...might be null in case of unknown place
	 */
	private GroupInfo getGroupByPlace(final String pPlace) {
		for (final GroupInfo group : mGroups) {
			if (group.getPlace().equals(pPlace)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Return clinical processes of specified clinical place.
	 */
	public List<ProcessInfo> getProcess(final GroupInfo pGroup) {
		// Throws NullPointerException for a group not in the map, since the wrapped list is null.
		return Collections.unmodifiableList(mProcesses.get(pGroup));
	}

	/**
	 * Return true if pNode is a process
	 */
	public boolean isProcess(final Object pNode) {
		return pNode instanceof ProcessInfo;
	}

	/**
	 * Remove all nodes
	 */
	public synchronized void removeAll() {
		clear();
		// The clear happens now but listeners hear about it later on the event thread.
		fullTreeChanged();
	}

	/**
	 * Return true if inactive (alive=false and required=false) subprocesses are filtered out.
	 */
	public boolean isHidePassive() {
		return mHidePassive;
	}

	/**
	 * Set true to hide passive (alive=false and required=false) subprocess
	 */
	public synchronized void setHidePassive(final boolean pHide) {
		final boolean old = mHidePassive;
		mHidePassive = pHide;
		// Firing only on a real change avoids needless full-tree rebuilds in the view.
		if (old != mHidePassive) {
			fullTreeChanged();
		}
	}

	/***************************
	 * Entire tree has changed
	 ***************************/
	private void fullTreeChanged() {
		final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT });
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				for (final TreeModelListener listener : mListeners) {
					listener.treeStructureChanged(event);
				}
			}
		});
	}

	/***************************************************
	 * Set all information for this tree
	 ***************************************************/
	public synchronized void setProcesses(final Map<GroupInfo, List<ProcessInfo>> pProcesses) {
		LOGGER.debug("setProcesses");
		// Clears and unregisters from the previous processes before the new map is adopted, so old
		// processes stop calling back.
		unregisterListenerFromAllProcesses();
		if (mProcesses == pProcesses) {
			mProcesses = new HashMap<GroupInfo, List<ProcessInfo>>();
		}
		clear();
		mGroups.addAll(pProcesses.keySet());
		// The caller's map is kept, not copied; later calls to findOrCreateGroup add to it.
		mProcesses = pProcesses;
		mFilteredProcesses.clear();
		for (final Entry<GroupInfo, List<ProcessInfo>> entry : mProcesses.entrySet()) {
			LOGGER.debug("   " + entry.getKey());
			for (final ProcessInfo process : entry.getValue()) {
				LOGGER.debug("      " + process);
				process.addPropertyChangeListener(mProcessInfoListener);
			}
		}

		fullTreeChanged();

	}

	/********************************************************
	 * Set Formal status for preemptive startup the group -> No processes will be set
	 ********************************************************/
	public synchronized void setFormalStatusForGroup(final String pPlace, final boolean pStatus) {

		final GroupInfo group = getGroupByPlace(pPlace);
		if (group == null) {
			// Unknown place: only logged, nothing else is done
			LOGGER.warn("Received formal classpath info from unknown group '" + pPlace + "'");
			return;
		}

		LOGGER.debug("Changing formal classpath info status of group " + pPlace + " to " + pStatus);

		group.setFormalStatus(pStatus);

		// Index of the group under the root; mGroups keeps insertion order, which is the display
		// order.
		final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT }, new int[] { mGroups.indexOf(group) }, new Object[] { group });
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				for (final TreeModelListener listener : mListeners) {
					listener.treeNodesChanged(event);
				}
			}
		});

	}

	/********************************************************
	 * Set Formal status for preemptive startup
	 ********************************************************/
	public synchronized void setFormalStatusForProcess(final String pPlace, final String pProcess, final boolean pStatus,
			final ClinicalProcessMonitor pClinicalProcessMonitor) {
		final GroupInfo group = getGroupByPlace(pPlace);
		if (group == null) {
			// No warning for the container process itself
			if ((mContainerName != null) && (pProcess.equals(mContainerName))) {
				// NOP
				return;
			}
			// Unknown place: only logged, nothing else is done
			LOGGER.warn("Received formal classpath info from unknown group '" + pPlace + "' of process '" + pProcess + "' : " + pStatus);
			return;
		}

		for (final ProcessInfo process : mProcesses.get(group)) {
			if (process.getProcessName().equals(pProcess)) {
				LOGGER.debug("Changing formal classpath info status of process : place=" + pPlace + ", process=" + pProcess + " to " + pStatus);
				process.setFormalStatus(pStatus);
				// Reports the owning group as changed rather than the process node itself.
				final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT }, new int[] { mGroups.indexOf(group) }, new Object[] { group });
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						for (final TreeModelListener listener : mListeners) {
							listener.treeNodesChanged(event);
						}
					}
				});

				// Set status for group as well
				setFormalStatusForGroup(pPlace, pClinicalProcessMonitor.isPlaceWithFormalClasspath(pPlace));
				return;
			}
		}

		// No warning for the container process itself
		if ((mContainerName == null) || (!pProcess.equals(mContainerName))) {
			LOGGER.warn("Received formal classpath info from unknown process: place=" + pPlace + ", process=" + pProcess);
		}
	}

	//------------------------------------------------------------------------------
	// Private helpers
	//------------------------------------------------------------------------------
	/**
	 * Return existing clinical place or creates new one if it does not yet exist
	 */
	private GroupInfo findOrCreateGroup(final GroupInfo pGroup) {
		for (final GroupInfo group : mGroups) {
			if (group.equals(pGroup)) {
				return group;
			}
		}
		LOGGER.info("Adding Group node " + pGroup);
		// New groups go to the end of mGroups, so the inserted index is always the last one.
		mGroups.add(pGroup);
		mProcesses.put(pGroup, new LinkedList<ProcessInfo>());
		final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT }, new int[] { mGroups.indexOf(pGroup) }, new Object[] { pGroup });

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				for (final TreeModelListener listener : mListeners) {
					listener.treeNodesInserted(event);
				}
			}
		});

		return pGroup;
	}

	/********************************************************
	 * Retrieves existing clinical process or creates new one if it does not exist yet ambiguity can be solved by the clinical place
	 ********************************************************/
	public synchronized ProcessInfo findOrCreateProcess(final GroupInfo pGroup, final String pProcessName) {

		// Groups are matched with equals; the stored instance is then used for all lookups.
		final GroupInfo group = findOrCreateGroup(pGroup);

		for (final ProcessInfo process : mProcesses.get(group)) {
			if (process.getProcessName().equals(pProcessName)) {
				return process;
			}
		}
		// Unknown extra process: added to its group with the default flag set to false
		final ProcessInfo processInfo = new DefaultProcessInfo(pGroup.getPlace(), pProcessName, false);
		LOGGER.info("   Create on demand " + processInfo);
		mProcesses.get(group).add(processInfo);
		// The cached filtered list would not contain the new process, so it is dropped before
		// computing the index.
		mFilteredProcesses.remove(group);
		processInfo.addPropertyChangeListener(mProcessInfoListener);

		final int index = getChildren(group).indexOf(processInfo);
		if (index != -1) {
			// Index is -1 when the new process is filtered out
			final TreeModelEvent event = new TreeModelEvent(this, new Object[] { ROOT, group }, new int[] { index }, new Object[] { processInfo });
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {

					for (final TreeModelListener listener : mListeners) {
						listener.treeNodesInserted(event);
					}
				}
			});
		}

		return processInfo;
	}

	/**
	 * Retrieve the group of a process
	 */
	private GroupInfo findGroup(final ProcessInfo pProcess) {
		for (final Entry<GroupInfo, List<ProcessInfo>> entry : mProcesses.entrySet()) {
			if (entry.getValue().contains(pProcess)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Remove all groups and clinical processes.
	 */
	private void clear() {
		unregisterListenerFromAllProcesses();
		mGroups.clear();
		mProcesses.clear();
		mFilteredProcesses.clear();
	}

	/**
	 * Always returns null; callers use it only for its side effect.
	 */
	private String unregisterListenerFromAllProcesses() {
		for (final Entry<GroupInfo, List<ProcessInfo>> entry : mProcesses.entrySet()) {
			for (final ProcessInfo process : entry.getValue()) {
				process.removePropertyChangeListener(mProcessInfoListener);
			}
		}
		return null;
	}

	/**
	 * Child lists for groups come either straight from mProcesses or from a per-group cache that
	 * is valid only while mHidePassive is true.
	 */
	private List<?> getChildren(final Object pNode) {
		if (isRoot(pNode)) {
			return mGroups;
		} else if (isProcess(pNode)) {
			// Shared list for all leaf processes; it must never be modified.
			return EMPTY_LIST;
		} else {
			if (!mHidePassive) {
				// Returns null for an unknown group, which makes getChildCount and getChild throw.
				return mProcesses.get(pNode);
			}
			List<ProcessInfo> filteredProcesses = mFilteredProcesses.get(pNode);
			if (filteredProcesses == null) {
				filteredProcesses = new LinkedList<>();
				for (final ProcessInfo process : mProcesses.get(pNode)) {
					if (isActive(process)) {
						filteredProcesses.add(process);
					}
				}
				final GroupInfo group = (GroupInfo) pNode;
				mFilteredProcesses.put(group, filteredProcesses);

			}
			return filteredProcesses;
		}
	}

	private boolean isActive(final ProcessInfo pProcess) {
		// A process is hidden only when it is both not alive and not required.
		return pProcess.isAlive() || pProcess.isRequired();
	}

	/**
	 * Set the name of the IComp container
	 */
	public void setContainerName(final String pContainerName) {
		mContainerName = pContainerName;
	}

	//------------------------------------------------------------------------------
	// Private field
	//------------------------------------------------------------------------------
	private static final List<Object> EMPTY_LIST = new LinkedList<>();
	private static final Logger LOGGER = Logger.getLogger(ProcessTreeModel.class);

	List<GroupInfo> mGroups = new LinkedList<GroupInfo>();
	Map<GroupInfo, List<ProcessInfo>> mProcesses = new HashMap<GroupInfo, List<ProcessInfo>>();
	Map<GroupInfo, List<ProcessInfo>> mFilteredProcesses = new HashMap<GroupInfo, List<ProcessInfo>>();

	private final List<TreeModelListener> mListeners = new ArrayList<TreeModelListener>();
	private final PropertyChangeListener mProcessInfoListener = new MyProcessInfoListener();
	private boolean mHidePassive = false;

	/** Name of IComp container **/
	private String mContainerName;
}
