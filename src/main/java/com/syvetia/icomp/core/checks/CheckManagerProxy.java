/*
 * Mirrors a remote check manager as a local list of CheckProxy entries and answers every query
 * from that list. Slot 0 of the list is a placeholder that queries skip by identity, so check
 * number i sits at list index i. Commands such as reset, activate, deactivate and resetChecks are
 * not applied locally; they go out as proxyRequest calls carrying check names. State comes back in
 * through the annotated indexed setters, which grow the list on demand through checkAt.
 * setNumberOfChecks resizes the list and fires "numberOfChecks".
 */
package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.ComponentPropertySetter;
import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@ComponentDictionary(classpaths = "classpath:com/syvetia/icomp/core/checks/check-manager-dictionary.xml")
public class CheckManagerProxy extends AbstractProxy implements CheckManager {

  /**
   * Index 0 holds the placeholder, so real checks start at index 1 and the property arrays line up
   * with check numbers.
   */
  private final List<CheckProxy> mChecks = new ArrayList<CheckProxy>();

  /**
   * Every query below calls mChecks.get(0), so the placeholder must be added before any query
   * runs.
   */
  public CheckManagerProxy() {
    // please mind the "null-object" pattern
    mChecks.add(new CheckProxy());
  }

  @ComponentProperty(definition = "CheckManager.Operational")
  private boolean mOperational;

  /** {@inheritDoc} */
  @Override
  public boolean isOperational() {
    return mOperational;
  }

  /** {@inheritDoc} */
  @Override
  public void reset() {
    proxyRequest("reset");
  }

  /** {@inheritDoc} */
  @Override
  public Set<String> getCheckGroups() {
    // The TreeSet sorts group names and drops duplicates; checks in groups B, A and B give [A, B].
    Set<String> groups = new TreeSet<String>();
    CheckProxy zero = mChecks.get(0);
    for (CheckProxy cp : mChecks)
      if (cp != zero) {
        groups.add(cp.getGroup());
      }
    return groups;
  }

  /** {@inheritDoc} */
  @Override
  public Check getCheck(String pCheckName) {
    CheckProxy zero = mChecks.get(0);
    for (CheckProxy cp : mChecks) {
      // Returns the first match in list order, and never the placeholder even if its name matches;
      // a null name throws NullPointerException from equals.
      if (pCheckName.equals(cp.getName()) && cp != zero) {
        return cp;
      }
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public Set<Check> getChecks() {
    // subList(1, size) drops the placeholder, and the result is a new HashSet separate from
    // mChecks.
    return new HashSet<Check>(mChecks.subList(1, mChecks.size()));
  }

  /** {@inheritDoc} */
  @Override
  public Set<Check> getChecks(String pCheckGroup) {
    Set<Check> checks = new HashSet<Check>();
    CheckProxy zero = mChecks.get(0);
    for (CheckProxy cp : mChecks)
      if (pCheckGroup.equals(cp.getGroup()) && cp != zero) {
        checks.add(cp);
      }
    return checks;
  }

  /** {@inheritDoc} */
  @Override
  public Set<Check> getActiveChecks() {
    Set<Check> checks = new HashSet<Check>();
    CheckProxy zero = mChecks.get(0);
    for (CheckProxy cp : mChecks)
      if (cp.isActive() && cp != zero) {
        checks.add(cp);
      }
    return checks;
  }

  /** {@inheritDoc} */
  @Override
  public Set<Check> getActiveChecks(String pCheckGroup) {
    Set<Check> checks = new HashSet<Check>();
    CheckProxy zero = mChecks.get(0);
    for (CheckProxy cp : mChecks) {
      if (cp.isActive() && pCheckGroup.equals(cp.getGroup()) && cp != zero) {
        checks.add(cp);
      }
    }
    return checks;
  }

  private Check[] toArray(Collection<? extends Check> pChecks) {
    return pChecks.toArray(new Check[pChecks.size()]);
  }

  /** {@inheritDoc} */
  @Override
  public void activateChecks(String pCheckGroup, Check... pChecks) {
    // Each check must belong to pCheckGroup or the assertion fails before any request is sent. The
    // TreeSet sorts and de-duplicates the names. Unlike requestCheckOperation, this sends the
    // request even when no checks are given.
    Set<String> active = new TreeSet<String>();
    for (Check c : pChecks) {
      Assert.isTrue(pCheckGroup.equals(c.getGroup()), "The check is not owned by the given group.");
      active.add(c.getName());
    }
    proxyRequest("activateChecks", pCheckGroup, active.toArray(new Object[active.size()]));
  }

  /**
   * Shared path for the name-only operations: it collects the sorted, de-duplicated check names
   * and sends them under pOperation.
   */
  private void requestCheckOperation(String pOperation, Check... pChecks) {
    Set<String> names = new TreeSet<String>();
    for (Check c : pChecks)
      names.add(c.getName());
    if (!names.isEmpty()) {
      // Wrapping the name array in a one-element Object[] passes it as a single argument; when no
      // checks are given, no request is sent.
      proxyRequest(pOperation, new Object[] { names.toArray(new Object[names.size()]) });
    }

  }

  /** {@inheritDoc} */
  @Override
  public void activateChecks(String pCheckGroup, Collection<? extends Check> pChecks) {
    activateChecks(pCheckGroup, toArray(pChecks));
  }

  /** {@inheritDoc} */
  @Override
  public void activateChecks(Check... pChecks) {
    requestCheckOperation("activateChecks", pChecks);
  }

  /** {@inheritDoc} */
  @Override
  public void activateChecks(Collection<? extends Check> pChecks) {
    activateChecks(toArray(pChecks));
  }

  /** {@inheritDoc} */
  @Override
  public void deactivateChecks(Check... pChecks) {
    requestCheckOperation("deactivateChecks", pChecks);
  }

  /** {@inheritDoc} */
  @Override
  public void deactivateChecks(Collection<? extends Check> pChecks) {
    deactivateChecks(toArray(pChecks));
  }

  /** {@inheritDoc} */
  @Override
  public void resetChecks(Check... pChecks) {
    requestCheckOperation("resetChecks", pChecks);
  }

  /** {@inheritDoc} */
  @Override
  public void resetChecks(Collection<? extends Check> pChecks) {
    resetChecks(toArray(pChecks));
  }

  @ComponentPropertyGetter(definition = "CheckManager.NumberOfChecks")
  public int getNumberOfChecks() {
    // With two checks the list has size 3, so this returns 2.
    return mChecks.size() - 1;
    // subtract the null-object value
  }

  @ComponentPropertySetter
  protected void setNumberOfChecks(int pCheckNumber) {
    // The list ends up with pCheckNumber + 1 entries. With two checks (size 3), a value of 4
    // appends two new proxies (size 5), and a value of 1 removes from the end (size 2). Entries at
    // lower indexes keep their state. The change event carries the old and new counts.
    int oldNumber = mChecks.size() - 1; // remember "null-object" pattern
    while (mChecks.size() <= pCheckNumber) {
      mChecks.add(new CheckProxy());
    }
    while (mChecks.size() > pCheckNumber + 1) {
      mChecks.remove(mChecks.size() - 1); // remember "null-object" pattern
    }
    firePropertyChange("numberOfChecks", oldNumber, pCheckNumber);
  }

  /**
   * Reading or writing an index past the end enlarges the list. With size 3 and index 5,
   * setNumberOfChecks(5) brings the size to 6 and fires "numberOfChecks".
   */
  private CheckProxy checkAt(int pIndex) {
    if (mChecks.size() <= pIndex) {
      setNumberOfChecks(pIndex);
    }
    return mChecks.get(pIndex);
  }

  @ComponentPropertyGetter(definition = "CheckManager.CheckName")
  protected String[] getCheckName() {
    // The array includes the placeholder at index 0, so array index i matches check number i; the
    // same holds for the group, active and result arrays below.
    String[] names = new String[mChecks.size()];
    for (int i = 0; i < mChecks.size(); ++i) { // remember "null-object" pattern
      names[i] = mChecks.get(i).getName();
    }
    return names;
  }

  protected String getCheckName(int pIndex) {
    return checkAt(pIndex).getName();
  }

  @ComponentPropertySetter
  protected void setCheckName(int pIndex, String pValue) {
    checkAt(pIndex).setName(pValue);
  }

  @ComponentPropertyGetter(definition = "CheckManager.CheckGroup")
  protected String[] getCheckGroup() {
    String[] groups = new String[mChecks.size()];
    for (int i = 0; i < mChecks.size(); ++i) { // remember "null-object" pattern
      groups[i] = mChecks.get(i).getGroup();
    }
    return groups;
  }

  protected String getCheckGroup(int pIndex) {
    return checkAt(pIndex).getGroup();
  }

  @ComponentPropertySetter
  protected void setCheckGroup(int pIndex, String pValue) {
    checkAt(pIndex).setGroup(pValue);
  }

  @ComponentPropertyGetter(definition = "CheckManager.CheckActive")
  protected boolean[] getCheckActive() {
    boolean[] active = new boolean[mChecks.size()];
    for (int i = 0; i < mChecks.size(); ++i) { // remember "null-object" pattern
      active[i] = mChecks.get(i).isActive();
    }
    return active;
  }

  protected boolean isCheckActive(int pIndex) {
    return checkAt(pIndex).isActive();
  }

  @ComponentPropertySetter
  protected void setCheckActive(int pIndex, boolean pValue) {
    // Uses updateActive rather than setActive so that incoming state is stored locally and is not
    // sent back as an activation request.
    checkAt(pIndex).updateActive(pValue);
  }

  @ComponentPropertyGetter(definition = "CheckManager.CheckResult")
  protected CheckResult[] getCheckResult() {
    CheckResult[] results = new CheckResult[mChecks.size()];
    for (int i = 0; i < mChecks.size(); ++i) { // remember "null-object" pattern
      results[i] = mChecks.get(i).getResult();
    }
    return results;
  }

  protected CheckResult getCheckResult(int pIndex) {
    return checkAt(pIndex).getResult();
  }

  @ComponentPropertySetter
  protected void setCheckResult(int pIndex, CheckResult pValue) {
    checkAt(pIndex).setResult(pValue);
  }

  /**
   * A non-static inner class, so its overrides reach the enclosing manager's request methods.
   */
  private class CheckProxy extends AbstractCheck {

    public CheckProxy() {

    }

    /** {@inheritDoc} */
    @Override
    public void setActive(boolean pActive) {
      // Only sends a request; the local flag changes later, when setCheckActive calls
      // updateActive.
      if (pActive) {
        activateChecks(this);
      }
      else {
        deactivateChecks(this);
      }
    }

    @Override
    public void reset() {
      resetChecks(this);
    }

    /**
     * Changes the local flag through the inherited setActive without sending any request.
     */
    public void updateActive(boolean pActive) {
      super.setActive(pActive);
    }

  }

}
