/*
 * Collects safety parameter violations under group tags, each violation holding a translation tag
 * and its message parameters. It merges results from several checkers and renders them as one
 * localized text. Groups live in a HashMap, so their order in the text is unspecified, while
 * violations inside a group keep insertion order. It is Serializable and is passed as a request
 * parameter by SafetyParameterCheckerComponent.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ParameterCompatible(GZIPConverter.class)
public final class SafetyParameterCheckerResult implements Serializable {
  
  private static final long serialVersionUID = 1L;
  
  
  public void addViolation(String pGroupTag, String pTranslationTag, Object... pParameters) {
    // Creates the group's list on first use; a repeated tag appends to the existing list.
    if (!mViolations.containsKey(pGroupTag)) {
      mViolations.put(pGroupTag, new LinkedList<Violation>());
    }
    mViolations.get(pGroupTag).add(new Violation(pTranslationTag, pParameters));
  }
  
  public boolean isEmpty() {
    return mViolations.isEmpty();
  }
  
  public Set<String> getGroupTags() {
    return mViolations.keySet();
  }
  
  public List<Violation> getViolations(String pGroupTag) {
    // Returns null for an unknown group tag.
    return mViolations.get(pGroupTag);
  }
  
  
  public void add(SafetyParameterCheckerResult pResult) {
    // merge per group so that violations already present under the same group are kept
    for (Map.Entry<String, List<Violation>> entry : pResult.mViolations.entrySet()) {
      if (!mViolations.containsKey(entry.getKey())) {
        mViolations.put(entry.getKey(), new LinkedList<Violation>());
      }
      mViolations.get(entry.getKey()).addAll(entry.getValue());
    }
  }
  
  public String translate(ResourceDictionary pResourceDictionary) {
    StringBuilder buffer = new StringBuilder();
    
    // Layout: intro, blank line, then for each group its translated label with a colon, one "- "
    // line per violation, and a closing blank line.
    buffer.append(pResourceDictionary.getString("bms.dialog.intro"));
    buffer.append("\n\n");
    
    for (String groupTag : getGroupTags()) {
      buffer.append(pResourceDictionary.getString(groupTag)).append(":\n");
      for (SafetyParameterCheckerResult.Violation violation : getViolations(groupTag)) {
        buffer.append("- ");
        // The translation tag is looked up in the given dictionary after filterParameters has
        // turned doubles into text.
        buffer.append(pResourceDictionary.getStringEx(violation.getTranslationTag(), filterParameters(violation.getParameters())));
        buffer.append("\n");
      }
      buffer.append("\n");
      
    }
    
    return buffer.toString();
  }
  
  /**
   * Example: {0.5, new double[]{1.0, 2.5}, "A"} becomes {"0.5", "[1.0, 2.5]", "A"}. Nulls and
   * other types pass through unchanged, and the input array is left unmodified.
   */
  public static Object[] filterParameters(Object[] pParameters) {
    Object[] res = new Object[pParameters.length];
    for (int i = 0; i < pParameters.length; i++) {
      if (pParameters[i] instanceof Double) {
        res[i] = ((Double) pParameters[i]).toString();
      }
      else
        if (pParameters[i] instanceof double[]) {
          res[i] = Arrays.toString((double[]) pParameters[i]);
        }
        else {
          res[i] = pParameters[i];
        }
    }
    return res;
  }
  private final Map<String, List<Violation>> mViolations = new HashMap<String, List<Violation>>();
  
  
  public static class Violation implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    
    public Violation(String pTranslationTag, Object... pParameters) {
      mTranslationTag = pTranslationTag;
      // Keeps the parameter array as given, without copying it.
      mParameters = pParameters;
    }
    
    public String getTranslationTag() {
      return mTranslationTag;
    }
    
    public Object[] getParameters() {
      return mParameters;
    }    
    private final String mTranslationTag;
    private final Object[] mParameters;
  }
}
