/*
 * Sorts a CheckManager's checks into sets keyed by enum constants, using a map from each set id to
 * check names. initializeCheckSet rebuilds every set in place when the manager reports a change in
 * check count or a name change. It also rebuilds when a single check's name changes. Result
 * changes of active checks are relayed to CheckResultListeners. Activation and deactivation
 * helpers listen for "active" events and call their callback at most once, when every check has
 * reached the target state.
 */
package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * The CheckSetManager allows to automize things like check activation according to a particular check set or to check the result of a particular set
 * of checks.
 */
public class CheckSetManager<CheckSetId extends Enum<CheckSetId>> implements CheckSource {

  public static final String CHECK_SET_CHANGED_PROPERTY = "checkSetChanged";

  public interface CheckResultListener {
    void onCheckResultChanged(String pCheckName, CheckResult pCheckResult);
  }

  public interface ChecksActivationCallback {
    void onChecksActivated();
  }

  /**
   * This type of callback is only notified after all requested checks are activated and have a result different of {@link CheckResult#UNKNOWN
   * Unknown}.<br>
   * This is mainly usefull to operate on specific check set for which you need to be sure to have a known result.
   */
  public interface ChecksActivationAndResultKnownCallback extends ChecksActivationCallback {

    @Override
    void onChecksActivated();
  }

  public interface ChecksDeactivationCallback {
    void onChecksDeactivated();
  }

  /**
   * A set is created for every enum constant before initializeCheckSet runs, because the rebuild
   * adds to mCheckSetMap.get(id) for each id in the names map.
   */
  public CheckSetManager(CheckManager pCheckManager, Class<CheckSetId> pCheckSetIdClass, Map<CheckSetId, Set<String>> pChecksNamesSetsMap) {
    mCheckManager = pCheckManager;
    mChecksNamesSetsMap = pChecksNamesSetsMap;
    for (CheckSetId checksSetId : pCheckSetIdClass.getEnumConstants()) {
      mCheckSetMap.put(checksSetId, new HashSet<Check>());
    }
    mCheckManager.addPropertyChangeListener(new NumberOfChecksPropertyChangeListener());
    initializeCheckSet();
  }

  public void addCheckResultListener(CheckResultListener pCheckResultListener) {
    mCheckResultListeners.add(pCheckResultListener);
  }

  public Set<Check> getChecks(CheckSetId pCheckSetId) {
    // Returns the live set, which initializeCheckSet clears and refills instead of replacing.
    return mCheckSetMap.get(pCheckSetId);
  }

  @Override
  public Set<Check> getChecks() {
    return mAllChecks;
  }

  @Override
  public int getNumberOfChecks() {
    return mAllChecks.size();
  }

  /**
   * Only active checks whose result is ERROR are listed, in the set's unordered iteration order.
   */
  public List<String> getFailedChecks(CheckSetId pCheckSetId) {
    List<String> list = new ArrayList<String>();

    for (Check check : mCheckSetMap.get(pCheckSetId)) {
      if (check.isActive() && check.getResult() == CheckResult.ERROR) {
        list.add(check.getName());
      }
    }

    return list;
  }

  public void removeCheckResultListener(CheckResultListener pCheckResultListener) {
    mCheckResultListeners.remove(pCheckResultListener);
  }

  /**
   * Returns <code>true</code> if all checks of the set have the result {@link CheckResult#OK Ok} or {@link CheckResult#WARNING Warning}.
   */
  public boolean areChecksNotFailed(CheckSetId pCheckSetId) {
    // UNKNOWN and ERROR both give false, whether or not the check is active; an empty set gives
    // true. For example, {OK, UNKNOWN} gives false.
    for (Check check : mCheckSetMap.get(pCheckSetId)) {
      switch (check.getResult()) {
      case OK:
      case WARNING:
        continue;
      default:
        return false;
      }
    }
    return true;
  }

  public boolean areChecksFailed(CheckSetId pCheckSetId) {
    // Inactive checks count here, unlike in getFailedChecks; an empty set gives false.
    for (Check check : mCheckSetMap.get(pCheckSetId)) {
      if (check.getResult() == CheckResult.ERROR) {
        return true;
      }
    }
    return false;
  }

  public void activateChecks(final CheckSetId pCheckSetId) {
    activateChecks(pCheckSetId, null);
  }

  public void activateChecks(final CheckSetId pCheckSetId, ChecksActivationCallback pCallback) {
    // The helper is not stored anywhere; it stays reachable through the listeners it registers on
    // the checks until update removes them.
    new ChecksActivationHelper(mCheckSetMap.get(pCheckSetId), pCallback).activate();
  }

  public void deactivateChecks(final CheckSetId pCheckSetId) {
    deactivateChecks(pCheckSetId, null);
  }

  public void deactivateChecks(final CheckSetId pCheckSetId, ChecksDeactivationCallback pCallback) {
    new ChecksDeactivationHelper(mCheckSetMap.get(pCheckSetId), pCallback).desactivate();
  }

  public void activateAllChecks() {
    activateAllChecks(null);
  }

  public void activateAllChecks(ChecksActivationCallback pCallback) {
    // Uses every check of the CheckManager, including checks that belong to no set.
    new ChecksActivationHelper(mCheckManager.getChecks(), pCallback).activate();
  }

  public void deactivateAllChecks() {
    deactivateAllChecks(null);
  }

  public void deactivateAllChecks(ChecksDeactivationCallback pCallback) {
    new ChecksDeactivationHelper(mCheckManager.getChecks(), pCallback).desactivate();
  }

  public boolean isCheckInSet(String pCheckName, CheckSetId pCheckSetId) {
    return mChecksNamesSetsMap.get(pCheckSetId).contains(pCheckName);
  }

  public boolean isCheckSetActive(CheckSetId pCheckSetId) {
    // Ids are present for every enum constant, so this is false only for ids such as null; an
    // empty set counts as active.
    if (!mCheckSetMap.containsKey(pCheckSetId)) {
      return false;
    }

    Iterator<Check> iter = (mCheckSetMap.get(pCheckSetId)).iterator();
    while (iter.hasNext()) {
      if (!iter.next().isActive()) {
        return false;
      }
    }
    return true;
  }

  private static final class ChecksActivationHelper implements PropertyChangeListener {

    private final Set<Check> mChecks;
    private ChecksActivationCallback mCallback;

    private ChecksActivationHelper(Set<Check> pChecks, ChecksActivationCallback pCallback) {
      mChecks = pChecks;
      mCallback = pCallback;
    }

    public void activate() {
      for (Check check : mChecks) {
        // The listener is registered before setActive so an "active" event fired during the call
        // is not missed. With a proxy check, setActive only sends a request, so completion arrives
        // later as an event.
        check.addPropertyChangeListener(this);
        check.setActive(true);
      }
      // synchronize it also when all checks are already active
      update();
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
      // "result" events matter only for the result-known callback, which must also wait for
      // results other than UNKNOWN.
      if (pEvt.getPropertyName().equals("active") || (mCallback instanceof ChecksActivationAndResultKnownCallback && pEvt.getPropertyName().equals("result"))) {
        update();
      }
    }

    private void update() {
      for (Check check : mChecks) {
        // This reads as !active || (resultKnown && UNKNOWN). With one check active and OK and
        // another inactive, it returns early, and a later "active" event runs the check again.
        if (!check.isActive() || mCallback instanceof ChecksActivationAndResultKnownCallback && check.getResult() == CheckResult.UNKNOWN) {
          return;
        }
      }

      // all checks are active --> release listeners and callback
      for (Check check : mChecks) {
        check.removePropertyChangeListener(this);
      }
      if (mCallback != null) {
        mCallback.onChecksActivated();
      }
      // Clearing the callback makes it run at most once per helper, even if update is reached
      // again.
      mCallback = null;
    }
  }

  private static final class ChecksDeactivationHelper implements PropertyChangeListener {

    private final Set<Check> mChecks;
    private ChecksDeactivationCallback mCallback;

    private ChecksDeactivationHelper(Set<Check> pChecks, ChecksDeactivationCallback pCallback) {
      mChecks = pChecks;
      mCallback = pCallback;
    }

    public void desactivate() {
      for (Check check : mChecks) {
        check.addPropertyChangeListener(this);
        // The listener goes on every check, but setActive(false) is only sent to checks that are
        // still active.
        if (check.isActive()) {
          check.setActive(false);
        }
      }
      // synchronize it also when all checks are already inactive
      update();
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
      if (pEvt.getPropertyName().equals("active")) {
        update();
      }
    }

    /**
     * Like the activation helper, the callback is cleared once called, so a late "active" event
     * cannot call it again.
     */
    private void update() {
      for (Check check : mChecks) {
        if (check.isActive()) {
          return;
        }
      }

      // release listeners when all checks are deactivated
      for (Check check : mChecks) {
        check.removePropertyChangeListener(this);
      }
      if (mCallback != null) {
        mCallback.onChecksDeactivated();
      }
      mCallback = null;
    }
  }

  protected final Logger mLogger = Logger.getLogger(getClass());
  private final CheckManager mCheckManager;
  /**
   * Shared with the caller, not copied.
   */
  private Map<CheckSetId, Set<String>> mChecksNamesSetsMap = new HashMap<CheckSetId, Set<String>>();
  private final Map<CheckSetId, Set<Check>> mCheckSetMap = new HashMap<CheckSetId, Set<Check>>();
  private final Set<Check> mAllChecks = new HashSet<Check>();
  private final List<CheckResultListener> mCheckResultListeners = new ArrayList<CheckSetManager.CheckResultListener>();
  /**
   * A single instance is shared by all checks, so the remove-then-add in initializeCheckSet leaves
   * exactly one registration per check.
   */
  private final CheckSetManager<CheckSetId>.CheckResultPropertyChangeListener mCheckResultPropertyChangeListener = new CheckResultPropertyChangeListener();

  private final PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);

  private class CheckResultPropertyChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
      Check check = (Check) pEvt.getSource();

      // Result changes of inactive checks are dropped. A name change on any check triggers a full
      // rebuild.
      if (check.isActive() && pEvt.getPropertyName().equals("result")) {
        String checkName = check.getName();
        CheckResult checkResult = (CheckResult) pEvt.getNewValue();

        // Iterates over a copy so that a listener can add or remove listeners during notification
        // without a ConcurrentModificationException.
        for (CheckResultListener listener : new ArrayList<CheckResultListener>(mCheckResultListeners)) {
          listener.onCheckResultChanged(checkName, checkResult);
        }
      }
      else if (pEvt.getPropertyName().equals("name")) {
        initializeCheckSet();
      }
    }
  }

  private class NumberOfChecksPropertyChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent pEvent) {
      // The CheckManager's events trigger the same rebuild as a single check's name change.
      if (pEvent.getPropertyName().equals("numberOfChecks") || (pEvent.getPropertyName().equals("name"))) {
        initializeCheckSet();
      }
    }
  }

  private void initializeCheckSet() {
    int oldSize = mAllChecks.size();
    mAllChecks.clear();
    for (Set<Check> checksSet : mCheckSetMap.values()) {
      checksSet.clear();
    }

    for (Check check : mCheckManager.getChecks()) {
      // Removing before adding keeps repeated rebuilds from stacking listeners. Checks that are in
      // no set are still listened to.
      check.removePropertyChangeListener(mCheckResultPropertyChangeListener);
      check.addPropertyChangeListener(mCheckResultPropertyChangeListener);

      for (Map.Entry<CheckSetId, Set<String>> entry : mChecksNamesSetsMap.entrySet()) {
        CheckSetId checksSetId = entry.getKey();
        Set<String> checksNamesSet = entry.getValue();

        // mAllChecks collects only checks named in at least one set. With sets A={x,y}, B={y} and
        // checks x, y, z, the result is A={x,y}, B={y} and all={x,y}.
        if (checksNamesSet.contains(check.getName()) && mCheckSetMap.get(checksSetId).add(check)) {
          mAllChecks.add(check);
        }
      }

    }

    mLogger.debug("CheckSetManager initialized. Current checks are : %s", StringUtils.join(mAllChecks, ','));
    // Fires only when the size changed, since equal old and new values are suppressed.
    mPropertyChangeSupport.firePropertyChange("numberOfChecks", oldSize, mAllChecks.size());
    // The false-to-true pair fires on every rebuild, even when the count is unchanged.
    mPropertyChangeSupport.firePropertyChange(CHECK_SET_CHANGED_PROPERTY, false, true);
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener pListener) {
    mPropertyChangeSupport.addPropertyChangeListener(pListener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener pListener) {
    mPropertyChangeSupport.removePropertyChangeListener(pListener);
  }
}
