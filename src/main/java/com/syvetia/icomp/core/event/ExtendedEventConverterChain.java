/*
 * Uses the same first-success strategy as EventConverterChain, but over converters that produce
 * arrays. Each converter is tried in list order and the first array is returned unchanged. If all
 * of them refuse, their IllegalArgumentExceptions are grouped as the cause of the thrown
 * exception. The chain must be set before converting.
 */
package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.GroupedException;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExtendedEventConverterChain<T> implements ExtendedEventConverter<T> {
    @Override
    public T[] fromEvent(Event pEvent) {
        List<Throwable> causeList = null;
        // Runtime exceptions other than IllegalArgumentException escape at once, and the remaining
        // converters are not tried.
        for (ExtendedEventConverter<T> converter : mConverterChain) {
            try {
                return converter.fromEvent(pEvent);
            } catch (IllegalArgumentException e) {
                if (causeList == null) {
                    causeList = new ArrayList<Throwable>();
                }
                causeList.add(e);
            }
        }

        // A null causeList means the loop never ran, that is, the list is empty; a converter that
        // returns an empty array counts as success and ends the search.
        if (causeList == null) {
            throw new IllegalArgumentException("No converters to convert the event '" + toString(pEvent) + "'.");
        } else {
            throw new IllegalArgumentException("The event '" + toString(pEvent) + "' could not be converted.",
                    new GroupedException(causeList));
        }
    }

    @Override
    public Event[] toEvent(T pObject) {
        List<Throwable> causeList = null;
        for (ExtendedEventConverter<T> converter : mConverterChain) {
            try {
                return converter.toEvent(pObject);
            } catch (IllegalArgumentException e) {
                if (causeList == null) {
                    causeList = new ArrayList<Throwable>();
                }
                causeList.add(e);
            }
        }

        if (causeList == null) {
            throw new IllegalArgumentException("No converters to convert the object '" + toString(pObject) + "'.");
        } else {
            throw new IllegalArgumentException("The object '" + toString(pObject) + "' could not be converted.",
                    new GroupedException(causeList));
        }
    }


    /**
     * The wildcard lets a list typed with a concrete converter class, such as
     * List<EventConverterWrapper<T>>, be passed in directly; the list is kept, not copied, so
     * later changes to it affect conversions.
     */
    public void setEventConverterChain(List<? extends ExtendedEventConverter<T>> pConverterChain) {
        Assert.notNull(pConverterChain, "The converter chain may not be null.");

        mConverterChain = pConverterChain;
    }


    protected String toString(T pObject) {
        return (pObject == null) ? "null" : pObject.toString();
    }

    protected String toString(Event pEvent) {
        return (pEvent == null) ? "null" : pEvent.toString();
    }


    private List<? extends ExtendedEventConverter<T>> mConverterChain;

    protected static final Logger LOGGER = Logger.getLogger();
}
