/*
 * Merges entries from one or more source maps into a target map. Null keys, null values and keys
 * already in the target are rejected. The name only labels the failure message.
 */
package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.Assert;

import java.util.Collection;
import java.util.Map;

public final class AggregatedMapSupport {

   private AggregatedMapSupport() {
   }

   public static <K, V> void setMap(Map<K, V> pTarget, Map<? extends K, ? extends V> pMap, String pName) {
      Assert.notNull(pMap, "The list may not be null.");

      for (Map.Entry<? extends K,? extends V> e : pMap.entrySet()) {
         Assert.notNull(e.getKey(), "No resource may be null.");
         Assert.notNull(e.getValue(), "No resource may be null.");
         // The check runs against the target, so a key from an earlier source map also fails, and
         // entries copied before it stay.
         Assert.isTrue(!pTarget.containsKey(e.getKey()), "Duplicated key %s is not allowed in AggregatedHashMap %s.", e.getKey(), pName);
         pTarget.put(e.getKey(), e.getValue());
      }
   }

   public static <K, V> void setMaps(Map<K, V> pTarget, Collection<? extends Map<? extends K, ? extends V>> pMaps, String pName) {
      Assert.notNull(pMaps, "The maps may not be null.");
      for (Map<? extends K, ? extends V> m : pMaps) {
         setMap(pTarget, m, pName);
      }
   }

}
