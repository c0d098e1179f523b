package com.syvetia.icomp.core.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link LinkedHashMap} whose {@link #setMap(Map)} method checks for duplicate keys, null keys or values and
 * aggregates the map of maps given in {@link #setMaps(Collection)} method.
 * <p>
 * Example:
 * 
 * <pre>
 * &lt;bean id="aggTable" class="com.syvetia.icomp.core.config.AggregatedLinkedMap"&gt;
 * &lt;!-- the name is used in exception/warning message --&gt;
 *  &lt;property name="name" value="batch step mappings" /&gt;
 *  &lt;property name="map"&gt;
 *      &lt;map&gt;
 *          &lt;entry key="/step1.jsp" value="reports/watermarker/step1" /&gt;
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
public class AggregatedLinkedMap<K, V> extends LinkedHashMap<K, V> {
   private static final long serialVersionUID = 1L;
   private String mName;

   /**
    * The default name "unknown" only appears in duplicate-key error messages.
    */
   public AggregatedLinkedMap() {
      this("unknown");
   }

   public AggregatedLinkedMap(String pName) {
      mName = pName;
   }

   public void setName(String pName) {
      mName = pName;
   }

   /**
    * Adds the entries and rejects null keys, null values and keys already present. Insertion order
    * is kept, so earlier maps come first.
    */
   public void setMap(Map<? extends K, ? extends V> pMap) {
      AggregatedMapSupport.setMap(this, pMap, mName);
   }

   /**
    * Each map is added in turn with the same checks, so a key repeated across maps fails on its
    * second occurrence.
    */
   public void setMaps(Collection<? extends Map<? extends K, ? extends V>> pMaps) {
      AggregatedMapSupport.setMaps(this, pMaps, mName);
   }
}
