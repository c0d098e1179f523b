package com.syvetia.icomp.core.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link HashMap} whose {@link #setMap(Map)} method checks for duplicate keys, null keys or values and
 * aggregates the map of maps given in {@link #setMaps(Collection)} method.
 * <p>
 * Example:
 * 
 * <pre>
 * &lt;bean id="aggTable" class="com.syvetia.icomp.core.config.AggregatedMap"&gt;
 * &lt;!-- the name is used in exception/warning message --&gt;
 *  &lt;property name="name" value="batch step mappings" /&gt;
 *  &lt;property name="map"&gt;
 *      &lt;map&gt;
 *          &lt;entry key="JOB100" value="reports/watermarker/step1" /&gt;
 *      &lt;/map&gt;
 *  &lt;/property&gt;
 *  &lt;property name="maps"&gt;
 *      &lt;list&gt;
 *          &lt;ref bean="aggTable.childMap1" /&gt;
 *      &lt;/list&gt;
 *  &lt;/property&gt;
 *  &lt;property name="maps"&gt;
 *      &lt;list&gt;
 *          &lt;ref bean="aggTable.childMap2" /&gt;
 *      &lt;/list&gt;
 *  &lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 */
public class AggregatedMap<K, V> extends HashMap<K, V> {
   private static final long serialVersionUID = 1L;
   private String mName;

   /**
    * The default name "unknown" only appears in duplicate-key error messages.
    */
   public AggregatedMap() {
      this("unknown");
   }

   public AggregatedMap(String pName) {
      mName = pName;
   }

   public void setName(String pName) {
      mName = pName;
   }

   /**
    * Rejects null keys, null values and keys already present. Unlike the LinkedHashMap variant,
    * iteration order is not preserved.
    */
   public void setMap(Map<? extends K, ? extends V> pMap) {
      AggregatedMapSupport.setMap(this, pMap, mName);
   }

   /**
    * A key repeated in a later map fails on that map, and entries from earlier maps remain.
    */
   public void setMaps(Collection<? extends Map<? extends K, ? extends V>> pMaps) {
      AggregatedMapSupport.setMaps(this, pMaps, mName);
   }

}
