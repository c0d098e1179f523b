package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link HashMap} that maps key to {@link List}. Multiple mappings are allowed by design. This is
 * multi-map implemented as {@link Map} of {@link List}s. Provides {@link #setMap(Map)} method which accepts
 * {@link Map} of {@link Collection}s and {@link #setMaps(Collection)} accepting {@link Collection} of
 * {@link Map}s of {@link Collection}. The child collections are aggregated (added to) to the destination
 * multi-map.
 * <p>
 * Example:
 * 
 * <pre>
 * &lt;bean id="aggMap" class="com.syvetia.icomp.core.config.AggregatedListMap"&gt;
 * &lt;!-- the name is used in exception/warning message --&gt;
 *  &lt;property name="name" value="batch step mappings" /&gt;
 *  &lt;property name="map"&gt;
 *      &lt;map&gt;
 *          &lt;entry key="JOB100" value="reports/watermarker/step1" /&gt;
 *      &lt;/map&gt;
 *  &lt;/property&gt;
 *  &lt;property name="maps"&gt;
 *      &lt;list&gt;
 *          &lt;ref bean="aggMap.childMap1" /&gt;
 *      &lt;/list&gt;
 *  &lt;/property&gt;
 *  &lt;property name="maps"&gt;
 *      &lt;list&gt;
 *          &lt;ref bean="aggMap.childMap2" /&gt;
 *      &lt;/list&gt;
 *  &lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 */
public class AggregatedListMap<K, V> extends HashMap<K, List<V>> {
   private static final long serialVersionUID = 1L;
   private String mName;

   public AggregatedListMap() {
      this("unknown");
   }

   public AggregatedListMap(String pName) {
      mName = pName;
   }

   public void setName(String pName) {
      mName = pName;
   }

   /**
    * Lazily creates the value list for a new key. A value already in that key's list is logged and
    * skipped, so each list holds distinct values.
    */
   private void addToList(K pKey, V pValue) {
      Assert.notNull(pKey, "No resource may be null.");
      Assert.notNull(pValue, "No resource may be null.");
      List<V> l = super.get(pKey);
      if (l == null) {
         l = new ArrayList<V>();
         super.put(pKey, l);
      }
      if (l.contains(pValue)) {
         Logger.getLogger().info("Duplicate item %s found in value list %s of %s, ignored.", pValue, pKey, mName);
      } else {
         l.add(pValue);
      }
   }

   @SuppressWarnings("unchecked")
   public void setMap(Map<? extends K, ?> pMap) {
      Assert.notNull(pMap, "The list may not be null.");
      for (Map.Entry<? extends K, ?> e : pMap.entrySet()) {
         if (e.getValue() instanceof Collection) {
            // The element casts are unchecked, so a wrongly typed value only fails later when it
            // is read.
            for (Object v : (Collection<Object>) e.getValue()) {
               addToList(e.getKey(), (V) v);
            }
         } else {
            addToList(e.getKey(), (V) e.getValue());
         }
      }
   }

   /**
    * Unlike AggregatedMap, repeated keys across maps are merged, not rejected.
    */
   public void setMaps(Collection<? extends Map<? extends K, ?>> pMaps) {
      Assert.notNull(pMaps, "The maps may not be null.");
      for (Map<? extends K, ?> m : pMaps) {
         setMap(m);
      }
   }

}
