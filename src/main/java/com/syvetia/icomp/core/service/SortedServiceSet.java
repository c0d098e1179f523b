package com.syvetia.icomp.core.service;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * This set makes only sense for services, because it compares the services first
 * by the category of the service, and secondly by the identityHashcode of the service.
 */
public class SortedServiceSet extends TreeSet<Service> {

    private static final long serialVersionUID = 1L;

    /**
     * Orders by category first, so iterating the set groups services by category.
     */
    static class ServiceComparator implements Comparator<Service> {

        @Override
        public int compare(Service pO1, Service pO2) {
            if (pO1 == pO2) {
                return 0;
            }
            int ret = pO1.getCategory().compareTo(pO2.getCategory());
            if (ret != 0) {
                return ret;
            }
            // Services of the same category are ordered by identity hash, so two distinct services
            // never compare equal merely for sharing a category; two distinct objects with the
            // same identity hash would still collapse into one entry. The subtraction can overflow
            // for far-apart hashes, which may flip the sign and break the ordering.
            return System.identityHashCode(pO2) - System.identityHashCode(pO1);
        }

    }

    public SortedServiceSet() {
        super(new ServiceComparator());
    }

    /**
     * Each element goes through add(), so the comparator decides duplicates and a service already
     * present is stored only once.
     */
    public SortedServiceSet(Collection<? extends Service> pServices) {
        this();
        for (Service s : pServices) {
            add(s);
        }
    }
}
