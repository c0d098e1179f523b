/*
 * Presents the checks of a CheckSource as a three-level Swing tree. The source is the root, group
 * names are its children in natural string order, and each group's checks follow in the order of a
 * replaceable comparator. The groups live in a map of sorted sets that is rebuilt from the source.
 * The model listens to the source's property changes and answers each one with a full structure
 * refresh, a resort, or a single node change.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.algo.CollectionListenerHelper;
import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icomp.core.checks.CheckSource;
import com.syvetia.icomp.core.property.WeakPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class implements a {@link javax.swing.tree.TreeModel} that contains checks, dispatched in groups.
 * <p>
 * Note: this class does not use {@link Check#getOwner()} to build the tree.
 */
public class CheckManagerTreeModel implements TreeModel, PropertyChangeListener {
    /**
     * Sorts by name; propertyChange compares the current comparator to this instance by identity
     * to detect a custom order.
     */
    private static final Comparator<Check> DEFAULT_COMPARATOR = new Comparator<Check>() {
        @Override
        public int compare(Check pO1, Check pO2) {
            return pO1.getName().compareTo(pO2.getName());
        }
    };

    /**
     * Create a new {@link CheckManagerTreeModel} that groups the checks of pSource, sorted by name.
     * 
     * @param pSource
     *            the root of that {@link TreeModel}, providing the checks.
     */
    public CheckManagerTreeModel(CheckSource pSource) {
        this(pSource, DEFAULT_COMPARATOR);
    }

    public CheckManagerTreeModel(CheckSource pSource, Comparator<? super Check> pComparator) {
        // The comparator, listener list and group map are set before refreshTree, because
        // buildGroups and the event firing use them.
        mComparator = pComparator;
        mListeners = new ArrayList<TreeModelListener>();
        mGroupNodes = new TreeMap<String, Set<Check>>();
        mSource = pSource;
        mSource.addPropertyChangeListener(new WeakPropertyChangeListener(this));
        refreshTree();
    }

    public void setComparator(Comparator<? super Check> pComparator) {
        mComparator = pComparator;
        refreshTree();
    }

    @Override
    public Object getRoot() {
        return mSource;
    }

    @Override
    public boolean isLeaf(Object pNode) {
        return getChildCount(pNode) == 0;
    }

    @Override
    public int getChildCount(Object pParent) {
        if (pParent == mSource) {
            return mGroupNodes.size();
        }
        if (pParent instanceof String) {
            return mGroupNodes.get(pParent).size();
        }
        return 0;
    }

    /**
     * Get the element at index pIndex in pSet.
     */
    private <T> T get(Set<T> pSet, int pIndex) {
        // Walks the set in iteration order, so for a TreeSet the index follows the sort order; for
        // example, index 2 returns the third element. An index outside 0 to size-1 throws
        // NoSuchElementException.
        int i = 0;
        for (T element : pSet) {
            if (i == pIndex) {
                return element;
            }
            i++;
        }
        throw new NoSuchElementException();
    }

    @Override
    public Object getChild(Object pParent, int pIndex) {
        if (pParent == mSource) {
            return get(mGroupNodes.keySet(), pIndex);
        }
        return get(mGroupNodes.get(pParent), pIndex);
    }

    /**
     * Return the index of pElement in pSet.
     */
    private int indexOf(Set<?> pSet, Object pElement) {
        // Matches by equals and throws NoSuchElementException when the element is absent.
        int i = 0;
        for (Object element : pSet) {
            if (element.equals(pElement)) {
                return i;
            }
            i++;
        }
        throw new NoSuchElementException();
    }

    @Override
    public int getIndexOfChild(Object pParent, Object pChild) {
        if (pParent == mSource) {
            return indexOf(mGroupNodes.keySet(), pChild);
        }
        return indexOf(mGroupNodes.get(pParent), pChild);
    }

    @Override
    public void valueForPathChanged(TreePath pPath, Object pNewValue) {
    }

    /** Set up mGroupNodes and register listeners to the checks in mSource */
    public final void refreshTree() {
        // Called while mChecks still holds the previous list, so the helper gets both the old and
        // the current checks. On the first call, mChecks is the empty list from its initializer.
        CollectionListenerHelper.registerListener(this, mSource.getChecks(), mChecks);

        // Dispatch checks in their groups
        mChecks = new ArrayList<Check>(mSource.getChecks());
        buildGroups();

        fireTreeStructureChanged(mSource);
    }

    private void buildGroups() {
        // Starts from an empty map, so a group disappears once its last check leaves it. Checks
        // that the comparator finds equal are kept only once in a group's TreeSet.
        mGroupNodes.clear();
        for (Check c : mSource.getChecks()) {
            Set<Check> group = mGroupNodes.get(c.getGroup());
            if (group == null) {
                group = new TreeSet<Check>(mComparator);
                mGroupNodes.put(c.getGroup(), group);
            }
            group.add(c);
        }
    }

    private static int[] indices(int pSize) {
        int[] val = new int[pSize];
        for (int i = 0; i < pSize; i++) {
            // For example, pSize 3 gives {0, 1, 2}, the indices of every child of a group.
            val[i] = i;
        }
        return val;
    }

    private void sortGroups() {
        // The sets are rebuilt rather than reordered, because a TreeSet fixes an element's
        // position when it is inserted. Each group is then reported with all its children,
        // followed by each check on its own.
        buildGroups();
        for (Map.Entry<String, Set<Check>> group : mGroupNodes.entrySet()) {
            fireTreeNodesChanged(group.getKey(), indices(group.getValue().size()), group.getValue().toArray());
        }
        for (Check c : mChecks) {
            fireTreeNodesChanged(c);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        // refresh the groups when the checks change
        if ("numberOfChecks".equals(pEvt.getPropertyName())
                || "group".equals(pEvt.getPropertyName())
                || "name".equals(pEvt.getPropertyName())) {
            // These properties change which checks exist or where they sit, so the whole structure
            // is rebuilt.
            refreshTree();
        } else if (mComparator != DEFAULT_COMPARATOR) {
            // With a custom comparator, any other property, such as a result, may move a check, so
            // the groups are rebuilt and every node is reported.
            sortGroups();
        } else if ("active".equals(pEvt.getPropertyName())
                || "result".equals(pEvt.getPropertyName())) {
            // With the name comparator, these properties only alter how a check is drawn, so only
            // its node is reported.
            fireTreeNodesChanged(pEvt.getSource());
        }
    }

    public Object[] pathOf(Object pNode) {
        if (pNode instanceof Check) {
            // For example, a check in group "io" gives {source, "io", check}; anything that is
            // neither a check nor a String maps to the root path.
            return new Object[] { mSource, ((Check) pNode).getGroup(), pNode };
        }
        if (pNode instanceof String) {
            return new Object[] { mSource, pNode };
        }
        return new Object[] { mSource };
    }

    @Override
    public void addTreeModelListener(TreeModelListener pL) {
        mListeners.add(pL);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener pL) {
        mListeners.remove(pL);
    }

    private TreeModelListener[] getListeners() {
        // Dispatch iterates over this copy, so a listener may add or remove listeners while an
        // event is being delivered.
        return mListeners.toArray(new TreeModelListener[mListeners.size()]);
    }

    /**
     * Notify the listeners that the structure below pNode has changed.
     */
    public void fireTreeStructureChanged(Object pNode) {
        TreeModelEvent e = new TreeModelEvent(this, pathOf(pNode));
        for (TreeModelListener l : getListeners()) {
            l.treeStructureChanged(e);
        }
    }

    void fireTreeNodesChanged(Object pNode) {
        TreeModelEvent e = new TreeModelEvent(this, pathOf(pNode));
        for (TreeModelListener l : getListeners()) {
            l.treeNodesChanged(e);
        }
    }

    private void fireTreeNodesChanged(Object pNode, int[] pIndices, Object[] pChildren) {
        TreeModelEvent e = new TreeModelEvent(this, pathOf(pNode), pIndices, pChildren);
        for (TreeModelListener l : getListeners()) {
            l.treeNodesChanged(e);
        }
    }

    private final List<TreeModelListener> mListeners;
    private final CheckSource mSource;
    private final Map<String, Set<Check>> mGroupNodes;
    /**
     * The check list as of the last refreshTree, used to resend node changes after a resort and
     * handed to the listener helper on the next refresh.
     */
    private List<Check> mChecks = new ArrayList<Check>();
    private Comparator<? super Check> mComparator;
}
