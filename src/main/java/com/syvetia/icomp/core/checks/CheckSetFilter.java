/*
 * Presents a single check set of a CheckSetManager as a CheckSource of its own. It re-reads the
 * set whenever the manager reports "numberOfChecks" and re-announces that to its own listeners.
 */
package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.property.WeakPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Set;
import java.util.TreeSet;

public class CheckSetFilter<CheckSetId extends Enum<CheckSetId>> implements CheckSource, PropertyChangeListener {

  private final CheckSetManager<CheckSetId> mCheckSetManager;
  private final CheckSetId mCheckSetId;

  public CheckSetFilter(CheckSetManager<CheckSetId> pCheckSetManager, CheckSetId pCheckSetId) {
    mCheckSetManager = pCheckSetManager;
    mCheckSetManager.addPropertyChangeListener(new WeakPropertyChangeListener(this));
    mCheckSetId = pCheckSetId;
    refreshChecks();
  }

  private void refreshChecks() {
    // Stores the manager's own set object, which the manager refills in place on every rebuild, so
    // this view follows later changes to the set's contents.
    mChecks = mCheckSetManager.getChecks(mCheckSetId);
    // Using -1 as the old value makes the event fire even when the size is unchanged, because
    // PropertyChangeSupport skips events whose old and new values are equal.
    mSupport.firePropertyChange("numberOfChecks", -1, mChecks.size());
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener pListener) {
    mSupport.addPropertyChangeListener(pListener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener pListener) {
    mSupport.removePropertyChangeListener(pListener);
  }

  @Override
  public int getNumberOfChecks() {
    return mChecks.size();
  }

  @Override
  public Set<Check> getChecks() {
    return mChecks;
  }

  @Override
  public void propertyChange(PropertyChangeEvent pEvt) {
    if (pEvt.getPropertyName() == "numberOfChecks") {
      refreshChecks();
    }
  }

  /**
   * Field initializers run before the constructor body, so mSupport already exists when the
   * constructor calls refreshChecks.
   */
  private Set<Check> mChecks = new TreeSet<Check>();
  private final PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

}
