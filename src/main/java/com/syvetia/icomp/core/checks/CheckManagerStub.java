/*
 * Keeps its checks in the list inherited from AbstractCheckManager and exposes them through
 * indexed getters and setters. setCheckMap builds that list from a map of group names to check
 * names. The CheckStub checks do no work when performed; activating one copies its internal result
 * into its reported result.
 */
package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckManagerStub extends AbstractCheckManager {

  protected CheckStub checkAt(int pIndex) {
    // The cast holds when the list was built by setCheckMap, which only creates CheckStub entries.
    return (CheckStub) super.checkAt(pIndex);
  }

  public String getCheckName(int pIndex) {
    return checkAt(pIndex).getName();
  }

  public void setCheckName(int pIndex, String pValue) {
    CheckStub ci = checkAt(pIndex);
    // Setting the current name again skips the duplicate check, so rewriting an unchanged name
    // does not trip the assertion.
    if (!ci.getName().equals(pValue)) {
      Assert.isNull(getCheck(pValue), "The check '%s' has already been registered.", pValue);
      ci.setName(pValue);
    }
  }

  public String getCheckGroup(int pIndex) {
    return checkAt(pIndex).getGroup();
  }

  public void setCheckGroup(int pIndex, String pValue) {
    checkAt(pIndex).setGroup(pValue);
  }

  public boolean isCheckActive(int pIndex) {
    return checkAt(pIndex).isActive();
  }

  public void setCheckActive(int pIndex, boolean pValue) {
    checkAt(pIndex).setActive(pValue);
  }

  public CheckResult getCheckResult(int pIndex) {
    return checkAt(pIndex).getResult();
  }

  public void setCheckResult(int pIndex, CheckResult pValue) {
    checkAt(pIndex).setResult(pValue);
  }

  /**
   * Each name in each entry's list becomes one CheckStub in that entry's group, in the map's
   * iteration order. The list is then handed to createCheckList.
   */
  public void setCheckMap(Map<String, List<String>> pCheckMap) {
    List<InternalCheck> checks = new ArrayList<InternalCheck>();
    for (Map.Entry<String, List<String>> cs : pCheckMap.entrySet()) {
      for (String c : cs.getValue()) {
        CheckStub ci = new CheckStub();
        ci.setGroup(cs.getKey());
        ci.setName(c);
        Logger.getLogger(CheckManagerStub.class).warn("Check %s has initial state of %s", ci.getName(), ci.getResult());
        checks.add(ci);
      }
    }
    createCheckList(checks);
  }

  protected class CheckStub extends AbstractInternalCheck {

    @Override
    protected void doPerform(long pTime) {
      // nothing to do
    }

    @Override
    public void setActive(boolean pActive) {
      // Activation publishes the internal result; deactivation leaves the last published result in
      // place.
      super.setActive(pActive);
      if (pActive) {
        setResult(getInternalResult());
      }
    }

  }

}
