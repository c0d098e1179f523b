/*
 * Exposes a CheckSource's checks to Swing as a list model, held in a sorted snapshot that is
 * rebuilt when the source or its checks change. The constructor registers the model as a property
 * listener on the source and builds the first snapshot. propertyChange either repaints a single
 * row or calls refreshTree for a full re-sort with list events.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.algo.CollectionListenerHelper;
import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icomp.core.checks.CheckSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

public class CheckManagerListModel extends AbstractListModel implements
		PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Orders checks by name with String.compareTo, so the order is case-sensitive and a null name
	 * throws.
	 */
	private static final Comparator<Check> DEFAULT_COMPARATOR = new Comparator<Check>() {
		@Override
		public int compare(Check pO1, Check pO2) {
			return pO1.getName().compareTo(pO2.getName());
		}
	};

	public CheckManagerListModel(CheckSource pSource) {
		this(pSource, DEFAULT_COMPARATOR);
	}

	public CheckManagerListModel(CheckSource pSource,
			Comparator<? super Check> pComparator) {
		super();
		mComparator = pComparator;
		mSource = pSource;
		mSource.addPropertyChangeListener(this);
		// Field initializers have already run at this point, so mChecks is the empty list and the
		// first refresh reports every check as added.
		refreshTree();
	}

	public void setComparator(Comparator<? super Check> pComparator) {
		mComparator = pComparator;
		refreshTree();
	}

	@Override
	public int getSize() {
		return mChecks.size();
	}

	@Override
	public Object getElementAt(int pIndex) {
		return mChecks.get(pIndex);
	}

	public final void refreshTree() {
		int oldSize = mChecks == null ? 0 : mChecks.size();

		// Called before mChecks is replaced, so it receives the previous snapshot along with the
		// source's current checks.
		CollectionListenerHelper.registerListener(this, mSource.getChecks(),
				mChecks);

		mChecks = new ArrayList<Check>(mSource.getChecks());
		Collections.sort(mChecks, mComparator);
		int newSize = mChecks.size();

		// The common prefix is reported as changed, and the size difference as added or removed.
		// For example, 5 old and 3 new rows give changed 0..2 and removed 3..4. 2 old and 4 new
		// rows give changed 0..1 and added 2..3.
		if (oldSize > 0 && newSize > 0)
			fireContentsChanged(this, 0, Math.min(oldSize, newSize) - 1);
		if (oldSize < newSize)
			fireIntervalAdded(this, oldSize, newSize - 1);
		else if (oldSize > newSize)
			fireIntervalRemoved(this, newSize, oldSize - 1);
	}

	@Override
	public void propertyChange(PropertyChangeEvent pEvt) {
		// Under the default name order, only the listed properties can change which checks are
		// shown or their order, so they alone trigger a rebuild. With a custom comparator, any
		// property might affect the order, so every event rebuilds.
		if (mComparator == DEFAULT_COMPARATOR
				&& !"numberOfChecks".equals(pEvt.getPropertyName())
				&& !"group".equals(pEvt.getPropertyName())
				&& !"name".equals(pEvt.getPropertyName())) {
			if ("active".equals(pEvt.getPropertyName())
					|| "result".equals(pEvt.getPropertyName())) {
				// ordering is unaffected, only repaint the changed check
				int idx = mChecks.indexOf(pEvt.getSource());
				// indexOf uses equals on the event source; a check not in the snapshot gives -1
				// and fires nothing.
				if (idx > -1)
					fireContentsChanged(this, idx, idx);
			}
		} else {
			refreshTree();
		}
	}

	private List<Check> mChecks = new ArrayList<Check>();
	private final CheckSource mSource;
	private Comparator<? super Check> mComparator;

}
