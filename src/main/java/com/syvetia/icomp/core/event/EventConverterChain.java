/*
 * Tries a list of converters in order and returns the first result that does not throw
 * IllegalArgumentException. Each rejection is collected, and if none succeeds they are rethrown
 * together as the cause of one IllegalArgumentException. setEventConverterChain must be called
 * before either conversion, and the list is kept by reference, not copied.
 */
package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.GroupedException;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventConverterChain<T> implements EventConverter<T> {
    @Override
    public T fromEvent(Event pEvent) {
        List<Throwable> causeList = null;
        // An earlier converter that accepts the event shadows every later one; exceptions of any
        // other type are not caught and end the search at once.
        for (EventConverter<T> converter : mConverterChain) {
            try {
                return converter.fromEvent(pEvent);
            } catch (IllegalArgumentException e) {
                if (causeList == null) {
                    causeList = new ArrayList<Throwable>();
                }
                causeList.add(e);
            }
        }

        // causeList is still null only when the list was empty; with two converters that both
        // reject, the GroupedException holds both causes in list order.
        if (causeList == null) {
            throw new IllegalArgumentException("No converters to convert the event '" + toString(pEvent) + "'.");
        } else {
            throw new IllegalArgumentException("The event '" + toString(pEvent) + "' could not be converted.",
                    new GroupedException(causeList));
        }
    }

    @Override
    public Event toEvent(T pObject) {
        List<Throwable> causeList = null;
        for (EventConverter<T> converter : mConverterChain) {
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


    public void setEventConverterChain(List<EventConverter<T>> pConverterChain) {
        Assert.notNull(pConverterChain, "The converter chain may not be null.");

        mConverterChain = pConverterChain;
    }


    /**
     * These are protected so subclasses can change how values are rendered in the error messages;
     * null becomes the text null instead of throwing.
     */
    protected String toString(T pObject) {
        return (pObject == null) ? "null" : pObject.toString();
    }

    protected String toString(Event pEvent) {
        return (pEvent == null) ? "null" : pEvent.toString();
    }


    private List<EventConverter<T>> mConverterChain;

    protected static final Logger LOGGER = Logger.getLogger();
}
