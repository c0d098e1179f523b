/*
 * An ArrayList that refuses duplicates. Each single-item add checks contains first, then either
 * logs and skips the item or throws IllegalArgumentException, depending on mIgnoreDuplicates.
 * setList and setLists let configuration fill the list from several collections in order and
 * reject null items. Both addAll methods throw UnsupportedOperationException. The name appears
 * only in log and error messages.
 */
package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A {@link ArrayList} whose {@link #setList(Collection)} method checks for duplicate and
 * aggregates collections of items given in {@link #setLists(Collection)} method.
 * <p>
 * Example:
 * 
 * <pre>
 * &lt;bean id="aggList" class="com.syvetia.icomp.core.config.AggregatedList"&gt;
 * &lt;!-- the name is used in exception/warning message --&gt;
 *  &lt;property name="name" value="batch step mappings" /&gt;
 *  &lt;property name="list"&gt;
 *      &lt;list&gt;
 *          &lt;ref bean="job1"/&gt;
 *      &lt;/list&gt;
 *  &lt;/property&gt;
 *  &lt;property name="lists"&gt;
 *      &lt;list&gt;
 *          &lt;ref bean="aggList.childList1"/&gt;
 *      &lt;/list&gt;
 *  &lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 */
public class AggregatedList<T> extends ArrayList<T> {
   private static final long serialVersionUID = 1L;
   private String mName;
   /**
    * When true, duplicates are logged and dropped; when false, they raise
    * IllegalArgumentException. The one- and zero-argument constructors set it to true.
    */
   private boolean mIgnoreDuplicates;

   public AggregatedList() {
      this("unknown", true);
   }

   public AggregatedList(String pName) {
      this(pName, true);
   }

   /**
    * pAutoMerge is stored as mIgnoreDuplicates.
    */
   public AggregatedList(String pName, boolean pAutoMerge) {
      mName = pName;
      mIgnoreDuplicates = pAutoMerge;
   }

   public void setName(String pName) {
      mName = pName;
   }

   public void setList(Collection<? extends T> pList) {
      Assert.notNull(pList, "The list may not be null.");

      // Items are added in the collection's order, and nothing is rolled back when a later item
      // fails. With duplicates ignored, [a, b, a] leaves the list as [a, b].
      for (T r : pList) {
         Assert.notNull(r, "No resource may be null.");
         if (!contains(r)) {
            add(r);
         } else if (mIgnoreDuplicates) {
            Logger.getLogger().info("Duplicate item %s found in list %s, ignored.", r, mName);
         } else {
            throw new IllegalArgumentException("Duplicate item " + r + " found in list [" + mName + "]");
         }
      }
   }

   public void setLists(Collection<? extends Collection<? extends T>> pList) {
      Assert.notNull(pList, "The list may not be null.");
      for (Collection<? extends T> c : pList) {
         // Each collection goes through setList, so duplicates across collections are treated the
         // same as duplicates within one.
         setList(c);
      }
   }

   @Override
   public boolean add(T e) {
      if (super.contains(e)) {
         if (mIgnoreDuplicates) {
            Logger.getLogger().info("Duplicate item %s found in list %s, ignored.", e, mName);
            // Returns false, as Collection.add does when the collection is left unchanged.
            return false;
         } else {
            throw new IllegalArgumentException("Duplicate item " + e + " found in list [" + mName + "]");
         }
      } else {
         return super.add(e);
      }
   }

   @Override
   public void add(int index, T e) {
      // An ignored duplicate leaves the list unchanged without checking index, so an out-of-range
      // index fails only for new items.
      if (super.contains(e)) {
         if (mIgnoreDuplicates) {
            Logger.getLogger().info("Duplicate item %s found in list %s, ignored.", e, mName);
         } else {
            throw new IllegalArgumentException("Duplicate item " + e + " found in list [" + mName + "]");
         }
      } else {
         super.add(index, e);
      }
   }

   @Override
   public boolean addAll(Collection<? extends T> c) {
      // Bulk additions are unsupported; setList checks each item instead.
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean addAll(int index, Collection<? extends T> c) {
      throw new UnsupportedOperationException();
   }

}
